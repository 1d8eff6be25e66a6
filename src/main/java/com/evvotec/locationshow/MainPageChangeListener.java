/*
 * Maps each ViewPager page selection to a tab in MainActivity. Pages 0, 1 and 2 select the first,
 * second and third tabs, and any other index selects the fourth. The scroll callbacks are left
 * empty.
 */
package com.evvotec.locationshow;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class MainPageChangeListener implements OnPageChangeListener {

	final MainActivity activity;

	MainPageChangeListener(MainActivity activity) {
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
		if (index == 0) {
			activity.selectTab(R.id.tab_first);
		} else if (index == 1) {
			activity.selectTab(R.id.tab_second);
		} else if (index == 2) {
			activity.selectTab(R.id.tab_third);
		} else {
			activity.selectTab(R.id.tab_fourth);
		}
	}

}
