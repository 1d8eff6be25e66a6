/*
 * On click, dismisses MainActivity's popup window and then opens the about dialog, so the popup is
 * gone before the dialog appears.
 */
package com.evvotec.locationshow;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissPopupListener implements OnClickListener {

	final MainActivity activity;

	DismissPopupListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.showAboutDialog(activity);
	}
}
