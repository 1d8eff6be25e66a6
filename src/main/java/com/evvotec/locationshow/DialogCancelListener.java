/*
 * Closes the activity's current dialog when the attached view is clicked.
 */
package com.evvotec.locationshow;

import android.view.View;
import android.view.View.OnClickListener;

final class DialogCancelListener implements OnClickListener {

	final MainActivity activity;

	DialogCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.currentDialog.dismiss();
	}

}
