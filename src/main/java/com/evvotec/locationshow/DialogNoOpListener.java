/*
 * Dialog click listener with an empty body, for a button that should take no action beyond the
 * dialog's default handling.
 */
package com.evvotec.locationshow;

import android.content.DialogInterface;

final class DialogNoOpListener implements DialogInterface.OnClickListener{

	final MainActivity activity;

	DialogNoOpListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
