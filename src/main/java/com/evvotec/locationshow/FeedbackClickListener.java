/*
 * On click, dismisses MainActivity's popup window and then calls a_2.a with the activity.
 */
package com.evvotec.locationshow;

import android.view.View;
import android.view.View.OnClickListener;

import com.feedback.a_2;

final class FeedbackClickListener implements OnClickListener {

	final MainActivity activity;
	
	FeedbackClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		a_2.a(activity);
	}
	
}
