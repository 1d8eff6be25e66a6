/*
 * Shows a text tip in a system overlay window; its position, text size, colors and background come
 * from settings read through AppUtil. One shared instance is created lazily and keeps the
 * application context. Each showText call first removes every overlay tracked in the static views
 * list, then builds a new TextView, tracks it and adds it to the WindowManager. The views list
 * also serves as the lock for clearing and tracking.
 */
package com.evvotec.locationshow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.LinkedList;

import com.app.lib.base.util.AppUtil;
import com.app.lib.base.util.DensityUtil;
import com.haier.TipTracker;

/**
 * 以悬浮窗显示提示文字
 */
public final class FloatTipManager {

	/**
	 * The tip view created by the latest showText call; each call replaces it.
	 */
	public static TextView tipView = null;
	/**
	 * Overlay views that have been added and not yet removed; clearViews empties the list.
	 */
	public static LinkedList<TextView> views = new LinkedList<TextView>();
	WindowManager windowManager;
	public Context context;

	private static FloatTipManager instance;

	public FloatTipManager() {
	}

	/**
	 * Keeps the application context, so the shared instance does not hold on to an activity that
	 * was passed in.
	 */
	private FloatTipManager(Context context) {
		super();
		this.context = context.getApplicationContext();
	}

	/**
	 * Creates the instance on the first call only; later calls ignore their context argument.
	 */
	public static FloatTipManager getInstance(Context context) {
		if (instance == null) {
			instance = new FloatTipManager(context);
		}
		return instance;
	}

	/**
	 * Removes tracked views one at a time until the list is empty. A view whose removal throws,
	 * for example one that was never attached, is still dropped from the list.
	 */
	public void clearViews() {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		synchronized (views) {
			TextView v = views.poll();
			while (v != null) {
				try {
					windowManager.removeView(v);
				} catch (Exception e) {
				}
				v = views.poll();
			}
		}
	}

	public void showText(String text) {
		WindowManager.LayoutParams params;
		synchronized (views) {
			// clearViews locks views again here, which is allowed because Java monitors are
			// reentrant.
			clearViews();
			int left = AppUtil.getInt(context, "left");
			int top = AppUtil.getInt(context, "top");
			boolean isCenter = AppUtil.getBoolean(context, "isShowCenter");
			int textSize = AppUtil.getInt(context, "textSize");

			tipView = new TextView(context);
			tipView.setText(text);
			tipView.setBackgroundResource(AppUtil.getTextBackground(context));
			tipView.setTextSize(textSize);
			tipView.setPadding(DensityUtil.dipToPx(context, 20.0F),
					DensityUtil.dipToPx(context, 10.0F), DensityUtil.dipToPx(
							context, 20.0F), DensityUtil.dipToPx(context,
							18.0F));
			tipView.setTextColor(AppUtil.getTextColor(context));
			tipView.getBackground().setAlpha(AppUtil.getBackgroundAlpha(context));
			views.add(tipView);
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			params = new WindowManager.LayoutParams();
			// TYPE_SYSTEM_ALERT draws the tip above other apps. NOT_FOCUSABLE together with
			// NOT_TOUCH_MODAL lets key presses and touches outside the tip reach the windows
			// underneath.
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			params.format = PixelFormat.RGBA_8888;
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			// A negative left value, or the center setting, centers the tip horizontally. For
			// example, left=30 with isCenter false gives LEFT|TOP gravity with x=30, while left=-1
			// gives TOP|CENTER_HORIZONTAL with x left at 0.
			if (left >= 0 && !isCenter) {
				params.gravity = Gravity.LEFT | Gravity.TOP;
				params.x = left;
			} else {
				params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			}
			params.y = top;
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		// If adding fails, the tracked views are cleared and the add is tried once more, tracking
		// the tip again. A second failure propagates to the caller.
		try {
			windowManager.addView(tipView, params);
		} catch (Exception e) {
			clearViews();
			windowManager.addView(tipView, params);
			views.add(tipView);
		}
		// Reached only after an add succeeds, whether on the first try or on the retry.
		TipTracker.getInstance(context).onTipShown();
	}

}
