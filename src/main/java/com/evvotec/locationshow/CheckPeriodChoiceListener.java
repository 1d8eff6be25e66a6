/*
 * Dialog choice handler: stores the chosen index as the check period, closes the activity's
 * alertDialog, then reloads the update items.
 */
package com.evvotec.locationshow;

import android.content.DialogInterface;

import com.app.lib.base.util.AppUtil;

final class CheckPeriodChoiceListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	/**
	 * The choice index is the stored period, so the item texts are not needed.
	 */
	CheckPeriodChoiceListener(MainActivity activity, String[] items) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtil.setCheckPeriod(activity, which);
		activity.alertDialog.dismiss();
		// The reload follows the write, so the rebuilt items show the period just stored.
		activity.loadUpdateItems();
	}

}
