/*
 * Submit handler for the error-report dialog: it closes the current dialog, then uses the trimmed
 * text of the input field.
 */
package com.evvotec.locationshow;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

final class ErrorSubmitListener implements OnClickListener {

	final MainActivity activity;
	final EditText input;

	ErrorSubmitListener(MainActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		// A typed number is posted in the background; an empty field opens the list to pick
		// numbers from instead.
		activity.currentDialog.dismiss();
		// Trimming means a field holding only spaces counts as empty and opens ChooseActivity.
		String number = input.getText().toString().trim();
		if (number.length() > 0) {
			// The progress dialog is kept in activity.progressDialog and shown before the
			// background thread starts.
			activity.progressDialog = ProgressDialog.show(activity, null, "正在提交...");
			new Thread(new ShowTextRunnable(activity, number)).start();
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, ChooseActivity.class);
			activity.startActivity(intent);
		}
	}

}
