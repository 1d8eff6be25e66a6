/*
 * Builds a dialog with one row of eight fixed colour swatches. Tapping a swatch reports its colour
 * through OnColorChangedListener and closes the dialog.
 */
package com.app.lib.base.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 八个色块的颜色选择对话框，点选即回调并关闭
 */
public final class ColorPickerDialog extends Dialog implements View.OnClickListener {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	/**
	 * The array order is the left-to-right order of the swatches.
	 */
	static final int[] COLORS = { 0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFDD835,
			0xFF43A047, 0xFF1E88E5, 0xFF8E24AA, 0xFFFB8C00 };

	private final OnColorChangedListener listener;

	public ColorPickerDialog(Context context, int initialColor, String title, OnColorChangedListener listener) {
		super(context);
		this.listener = listener;
		setTitle(title);
		LinearLayout layout = new LinearLayout(context);
		// The 36dp squares and 4dp margins are converted to pixels so the swatches keep their size
		// across screen densities.
		int size = DensityUtil.dipToPx(context, 36);
		int margin = DensityUtil.dipToPx(context, 4);
		for (int color : COLORS) {
			View swatch = new View(context);
			swatch.setBackgroundColor(color);
			// The colour is kept as the view's tag, a boxed Integer, so the shared onClick can
			// recover it without a lookup table.
			swatch.setTag(color);
			swatch.setOnClickListener(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(margin, margin, margin, margin);
			layout.addView(swatch, params);
		}
		setContentView(layout);
	}

	@Override
	public void onClick(View view) {
		listener.colorChanged((Integer) view.getTag());
		// The listener runs before dismiss, so it gets the colour while the dialog is still
		// showing.
		dismiss();
	}
}
