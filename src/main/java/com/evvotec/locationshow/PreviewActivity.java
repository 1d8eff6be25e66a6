/*
 * Shows a sample tip styled from the saved preferences and lets the user drag it, keeping the
 * position in marginLeft and marginTop. onCreate loads the saved margins and wires PreviewHandler,
 * PreviewDragListener, PreviewToggleListener and the close listeners. Those call back into
 * prepareDrag, resetLayout, refreshPreview and releaseResources. The margins reach preferences
 * only through releaseResources, so closing without it discards a drag.
 */
package com.evvotec.locationshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.lib.base.util.AppUtil;
import com.app.lib.base.util.DensityUtil;

/**
 * 悬浮提示预览：拖动确定位置，关闭时保存
 */
public final class PreviewActivity extends Activity {
	/**
	 * The sample tip that is styled, dragged and measured.
	 */
	TextView previewView;
	/**
	 * The tip's width in pixels, assigned by code outside this class and read by resetLayout.
	 */
	int width;
	int height;
	/**
	 * Last touch position during a drag, used by the drag listener.
	 */
	int lastX;
	int lastY;
	/**
	 * Current left and top margins in pixels; these are the values that are saved.
	 */
	int marginLeft;
	int marginTop;
	/**
	 * Screen size in pixels, filled only by prepareDrag.
	 */
	int screenWidth;
	int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		previewView = (TextView) findViewById(R.id.preview_view);
		CheckBox centerCheck = (CheckBox) findViewById(R.id.check_center);
		centerCheck.setChecked(AppUtil.getBoolean(this, "isShowCenter"));
		centerCheck.setOnClickListener(new PreviewToggleListener(this));
		findViewById(R.id.button_close).setOnClickListener(new CloseClickListener(this));
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		previewView.setOnTouchListener(new PreviewDragListener(this, this, metrics));
		marginLeft = AppUtil.getInt(this, "left");
		marginTop = AppUtil.getInt(this, "top");
		// The margins are loaded before the handler is posted to, so its work sees the saved
		// position.
		new PreviewHandler(this).sendEmptyMessage(232);
	}

	final void prepareDrag() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	/**
	 * 水平居中
	 */
	final void resetLayout() {
		// Needs screenWidth from prepareDrag and width already set; for example, a 1080 px screen
		// and a 300 px tip give marginLeft 390. That value is stored, so a later save keeps the
		// centred spot.
		marginLeft = (screenWidth - width) / 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = marginLeft;
		params.topMargin = marginTop;
		previewView.setLayoutParams(params);
	}

	/**
	 * 按保存的样式和位置显示预览，与来电时的悬浮提示一致
	 */
	final void refreshPreview() {
		previewView.setTextSize(AppUtil.getInt(this, "textSize"));
		previewView.setTextColor(AppUtil.getTextColor(this));
		previewView.setBackgroundResource(AppUtil.getTextBackground(this));
		// The alpha is set on the background drawable only, so the text itself keeps full opacity.
		previewView.getBackground().setAlpha(AppUtil.getBackgroundAlpha(this));
		previewView.setPadding(DensityUtil.dipToPx(this, 20), DensityUtil.dipToPx(this, 10),
				DensityUtil.dipToPx(this, 20), DensityUtil.dipToPx(this, 18));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = marginTop;
		// With centring on, gravity stands in for the left margin; marginLeft is not applied but
		// keeps its loaded value for saving.
		if (AppUtil.getBoolean(this, "isShowCenter")) {
			params.gravity = Gravity.CENTER_HORIZONTAL;
		} else {
			params.leftMargin = marginLeft;
		}
		previewView.setLayoutParams(params);
	}

	/**
	 * 保存当前位置
	 */
	final void releaseResources() {
		AppUtil.putInt(this, "left", marginLeft);
		AppUtil.putInt(this, "top", marginTop);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("是否保存当前位置？")
					.setPositiveButton("保存", new ConfirmCloseListener(this))
					.setNegativeButton("不保存", new CancelCloseListener(this)).create().show();
			// Returning true consumes Back, so the activity stays until one of the dialog's
			// listeners acts.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
