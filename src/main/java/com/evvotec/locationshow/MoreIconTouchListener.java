/*
 * Records the raw screen position of each press on the more icon in MainActivity's upX and upY and
 * compares it with downX and downY, which the activity fills elsewhere. A match sets popupOpen.
 * The listener never consumes the event, so the view's click handling still follows.
 */
package com.evvotec.locationshow;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class MoreIconTouchListener implements OnTouchListener {

	final MainActivity activity;

	MoreIconTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch at the same place as the outside touch that just closed the popup marks it as
		// open, so the click that follows does not open it again.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.upX = event.getRawX();
			activity.upY = event.getRawY();
			if (activity.upX == activity.downX && activity.upY == activity.downY) {
				activity.popupOpen = true;
			}
		}
		return false;
	}

}
