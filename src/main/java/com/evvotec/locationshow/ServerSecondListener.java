package com.evvotec.locationshow;

import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

final class ServerSecondListener implements OnClickListener {

	final MainActivity activity;
	final SharedPreferences.Editor editor;
	final TextView firstCheck;
	final TextView secondCheck;
	final TextView thirdCheck;

	ServerSecondListener(MainActivity activity, SharedPreferences.Editor editor, TextView firstCheck,
			TextView secondCheck, TextView thirdCheck) {
		this.activity = activity;
		this.editor = editor;
		this.firstCheck = firstCheck;
		this.secondCheck = secondCheck;
		this.thirdCheck = thirdCheck;
	}

	@Override
	public void onClick(View v) {
		editor.putInt("ip", 2).commit();
		MainActivity.setVisibilities(firstCheck, secondCheck, thirdCheck, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
		activity.currentDialog.dismiss();
	}

}
