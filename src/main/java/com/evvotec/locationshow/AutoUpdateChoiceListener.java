/*
 * Dialog choice handler: stores the chosen index as the auto-update mode, closes the activity's
 * alertDialog, then reloads the update items.
 */
package com.evvotec.locationshow;

import android.content.DialogInterface;

import com.app.lib.base.util.AppUtil;

final class AutoUpdateChoiceListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	/**
	 * The choice index is the stored mode, so the item texts are not needed.
	 */
	AutoUpdateChoiceListener(MainActivity activity, String[] items) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtil.setAutoUpdateMode(activity, which);
		activity.alertDialog.dismiss();
		// The reload comes after the mode is stored, so the rebuilt items read the new value.
		activity.loadUpdateItems();
	}

}
