/*
 * Saves the size picked in a choice dialog under textSize, closes MainActivity's alertDialog and
 * then reapplies the text style.
 */
package com.evvotec.locationshow;

import android.content.DialogInterface;

import com.app.lib.base.util.AppUtil;

final class TextSizeChoiceListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	private final int[] textSizes;

	TextSizeChoiceListener(MainActivity activity, int[] textSizes) {
		this.activity = activity;
		this.textSizes = textSizes;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the clicked row's index, so textSizes must list its sizes in the same order as
		// the dialog's items.
		AppUtil.putInt(activity, "textSize", textSizes[which]);
		activity.alertDialog.dismiss();
		activity.applyTextStyle();
	}

}
