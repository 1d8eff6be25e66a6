/*
 * On confirm, shows a progress dialog and runs UpdateUtil.updateDatabase with activity.dbUpdater
 * on a new thread, keeping the update off the main thread.
 */
package com.evvotec.locationshow;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.areaquery.core.base.util.UpdateUtil;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	UpdateConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The download runs in the background; the handler's message 1 closes the progress dialog.
		activity.progressDialog = ProgressDialog.show(activity, null, "正在更新数据...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				UpdateUtil.updateDatabase(activity, activity.dbUpdater);
			}
		}).start();
	}

}
