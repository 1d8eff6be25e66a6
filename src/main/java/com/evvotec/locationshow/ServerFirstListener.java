/*
 * Click listener for one row of MainActivity's server dialog. The short constructor fixes ip at 1,
 * and subclasses pass 2 or 3. A click commits the number under key ip, toggles the three check
 * views and dismisses activity.currentDialog, which must be set before any click.
 */
package com.evvotec.locationshow;

import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/**
 * Stores the chosen server (ip 1 to 3), shows only that row's check and closes the dialog. The
 * second and third rows' listeners pass their own number.
 */
class ServerFirstListener implements OnClickListener {

	final MainActivity activity;
	final SharedPreferences.Editor editor;
	final TextView firstCheck;
	final TextView secondCheck;
	final TextView thirdCheck;
	/**
	 * Any value other than 1, 2 or 3 is still stored, but all three checks are hidden.
	 */
	private final int ip;

	ServerFirstListener(MainActivity activity, SharedPreferences.Editor editor, TextView firstCheck,
			TextView secondCheck, TextView thirdCheck) {
		this(activity, editor, firstCheck, secondCheck, thirdCheck, 1);
	}

	ServerFirstListener(MainActivity activity, SharedPreferences.Editor editor, TextView firstCheck,
			TextView secondCheck, TextView thirdCheck, int ip) {
		this.activity = activity;
		this.editor = editor;
		this.firstCheck = firstCheck;
		this.secondCheck = secondCheck;
		this.thirdCheck = thirdCheck;
		this.ip = ip;
	}

	@Override
	public final void onClick(View v) {
		// commit writes synchronously, so the choice is stored before the dialog closes.
		editor.putInt("ip", ip).commit();
		// For example, ip 2 gives INVISIBLE, VISIBLE and INVISIBLE, so exactly one row shows its
		// check.
		MainActivity.setVisibilities(firstCheck, secondCheck, thirdCheck, ip == 1 ? View.VISIBLE : View.INVISIBLE,
				ip == 2 ? View.VISIBLE : View.INVISIBLE, ip == 3 ? View.VISIBLE : View.INVISIBLE);
		activity.currentDialog.dismiss();
	}

}
