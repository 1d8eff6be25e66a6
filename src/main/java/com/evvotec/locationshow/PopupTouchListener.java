/*
 * Dismisses MainActivity's popup on a touch outside it, and stores the raw screen coordinates of
 * every event in downX and downY. Returning false leaves the event for other handlers.
 */
package com.evvotec.locationshow;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class PopupTouchListener implements OnTouchListener {

	final MainActivity activity;
	
	PopupTouchListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			activity.popupWindow.dismiss();
		}
		activity.downX = event.getRawX();
		activity.downY = event.getRawY();
		return false;
	}
	
}
