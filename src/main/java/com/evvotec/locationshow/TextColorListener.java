/*
 * Stores the colour picked in ColorPickerDialog with AppUtil.setTextColor and then has
 * MainActivity reapply its text style, so the new colour shows at once.
 */
package com.evvotec.locationshow;

import com.app.lib.base.util.AppUtil;
import com.app.lib.base.util.ColorPickerDialog;

final class TextColorListener implements ColorPickerDialog.OnColorChangedListener {

	final MainActivity activity;

	TextColorListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void colorChanged(int color) {
		AppUtil.setTextColor(activity, color);
		activity.applyTextStyle();
	}

}
