/*
 * Passes each ViewPager page selection to ChooseActivity.selectPage with the new page index. The
 * scroll and scroll-state callbacks are left empty, so those events are ignored.
 */
package com.evvotec.locationshow;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class ChoosePageChangeListener implements OnPageChangeListener {

	final ChooseActivity activity;
	
	ChoosePageChangeListener(ChooseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int index) {
		activity.selectPage(index);
	}

}
