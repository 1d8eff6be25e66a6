/*
 * Finishes the owning ChooseActivity when the bound view is clicked, and does nothing else.
 */
package com.evvotec.locationshow;

import android.view.View;
import android.view.View.OnClickListener;

final class ChooseCloseListener implements OnClickListener {

	final ChooseActivity activity;
	
	ChooseCloseListener(ChooseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
