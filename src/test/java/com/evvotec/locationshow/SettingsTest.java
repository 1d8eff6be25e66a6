/*
 * Tests the settings page, which setUp selects as pager index 2, and the draggable
 * PreviewActivity. Each row is tapped, the list or picker it opens is answered, and the test
 * checks the value AppUtil stores and what the page shows. click idles the main looper after every
 * tap so posted work and dialogs are in place. touch sends synthetic finger events through the
 * preview window's decor view, offset from where previewView stood at touch-down. The drag tests
 * read the activity's margin and size fields directly.
 */
package com.evvotec.locationshow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.app.lib.base.util.AppUtil;
import com.areaquery.core.base.util.UpdateUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	MainActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(MainActivity.class);
		// Row ids are used as they stand. layout_text_size_small opens the size list and
		// layout_text_size_large opens the colour picker. layout_text_color_red and
		// layout_text_color_green step the background, and layout_text_color_blue opens the server
		// dialog.
		activity.viewPager.setCurrentItem(2);
	}

	/**
	 * Idles the main looper after the tap so a dialog it shows, or work it posts, has happened
	 * before the assertions run.
	 */
	void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void textSizeChoiceIsStoredAndShown() {
		click(R.id.layout_text_size_small);
		// Item 4 of the size list must store 32 as textSize, close the list and show 32 in
		// auto_text_size.
		shadowOf(activity.alertDialog).clickOnItem(4);
		assertEquals(32, AppUtil.getInt(activity, "textSize"));
		assertFalse(activity.alertDialog.isShowing());
		assertEquals("32", ((TextView) activity.findViewById(R.id.auto_text_size)).getText().toString());
	}

	@Test
	public void colourChoiceIsStoredAndShown() {
		click(R.id.layout_text_size_large);
		// Each swatch is found by its tag, the ARGB colour boxed as an Integer, inside the
		// picker's first content child; tapping it stores the colour, paints text_style_color and
		// closes the picker.
		Dialog picker = ShadowDialog.getLatestDialog();
		((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0).findViewWithTag(0xFFE53935).performClick();
		assertEquals(0xFFE53935, AppUtil.getTextColor(activity));
		assertEquals(0xFFE53935, ((ColorDrawable) activity.findViewById(R.id.text_style_color).getBackground()).getColor());
		assertFalse(picker.isShowing());
	}

	@Test
	public void backgroundsCycleWithWrapAround() {
		// From the starting background, one red tap lands on text_bg_9 and two green taps from
		// there land on text_bg_1, which the test takes as the cycle wrapping at its end.
		click(R.id.layout_text_color_red);
		assertEquals(R.drawable.text_bg_9, AppUtil.getTextBackground(activity));
		click(R.id.layout_text_color_green);
		click(R.id.layout_text_color_green);
		assertEquals(R.drawable.text_bg_1, AppUtil.getTextBackground(activity));
	}

	@Test
	public void alphaSeekBarIsStoredAndShown() {
		((SeekBar) activity.findViewById(R.id.seek_bar_alpha)).setProgress(100);
		// setProgress makes no touch, yet the alpha must be stored and applied to preview_text's
		// background, so the listener has to act on changes that don't come from the user.
		assertEquals(100, AppUtil.getBackgroundAlpha(activity));
		assertEquals(100, activity.findViewById(R.id.preview_text).getBackground().getAlpha());
	}

	@Test
	public void serverChoiceIsStoredAndUsed() throws Exception {
		// With the local server up and the default server choice, a version can be fetched.
		TestSupport.server();
		assertNotNull(UpdateUtil.getLatestVersion(activity));
		click(R.id.layout_text_color_blue);
		// Picking the second server stores ip 2, moves the tick to that row and closes the dialog;
		// after that the version fetch gives null.
		activity.currentDialog.findViewById(R.id.layout_server_second).performClick();
		assertEquals(2, activity.getSharedPreferences("SharePreferencesIp", 0).getInt("ip", 0));
		assertEquals(View.INVISIBLE, activity.currentDialog.findViewById(R.id.check_server_first).getVisibility());
		assertEquals(View.VISIBLE, activity.currentDialog.findViewById(R.id.check_server_second).getVisibility());
		assertFalse(activity.currentDialog.isShowing());
		assertNull(UpdateUtil.getLatestVersion(activity));
	}

	/**
	 * Written only on ACTION_DOWN, so the MOVE events that follow are offset from the same origin
	 * even after the view has moved.
	 */
	static final int[] origin = new int[2];

	/** A finger through the preview's window, at (x, y) from where the tip stands at touch-down. */
	static void touch(PreviewActivity preview, int action, float x, float y) {
		if (action == MotionEvent.ACTION_DOWN) {
			// Advances the main looper 100 ms so pending posted work has run before the view's
			// window position is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			preview.previewView.getLocationInWindow(origin);
		}
		// Dispatching at the decor view sends the event through the window's own hit testing, the
		// way a real finger reaches previewView.
		preview.getWindow().getDecorView().dispatchTouchEvent(
				MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, origin[0] + x, origin[1] + y, 0));
	}

	@Test
	public void previewOpensInStoredStyleAndKeepsDraggedPlace() {
		// Stores size 28 before the preview starts; the expected pixel size is 28 times
		// scaledDensity, within 0.1.
		AppUtil.putInt(activity, "textSize", 28);
		click(R.id.preview_text);
		assertEquals(PreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Only the recorded intent's class is checked; the preview under test is built separately
		// with a default intent.
		PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, preview.previewView.getVisibility());
		assertEquals(28f * preview.getResources().getDisplayMetrics().scaledDensity, preview.previewView.getTextSize(), 0.1);
		// Down at (10,10) and a move to (40,60) from the same origin is a 30 by 50 drag, which
		// must end as marginLeft 30 and marginTop 50.
		touch(preview, MotionEvent.ACTION_DOWN, 10, 10);
		touch(preview, MotionEvent.ACTION_MOVE, 40, 60);
		assertEquals(30, preview.marginLeft);
		assertEquals(50, preview.marginTop);
		// Closing must store the margins as left and top and finish the activity.
		preview.findViewById(R.id.button_close).performClick();
		assertEquals(30, AppUtil.getInt(preview, "left"));
		assertEquals(50, AppUtil.getInt(preview, "top"));
		assertTrue(preview.isFinishing());
	}

	@Test
	public void dragIsClampedToScreenAndCentreLockKeepsItCentred() {
		PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		// A huge negative move must clamp both margins to 0. A huge positive one must clamp left
		// to screenWidth - width, while top is only checked to lie above 0 and no lower than
		// screenHeight - height.
		touch(preview, MotionEvent.ACTION_DOWN, 1, 1);
		touch(preview, MotionEvent.ACTION_MOVE, -5000, -5000);
		assertEquals(0, preview.marginLeft);
		assertEquals(0, preview.marginTop);
		touch(preview, MotionEvent.ACTION_MOVE, 5000, 5000);
		assertEquals(preview.screenWidth - preview.width, preview.marginLeft);
		assertTrue(preview.marginTop > 0 && preview.marginTop <= preview.screenHeight - preview.height);
		// Once 100 ms of posted work has run, the view's real height must match the height field
		// the clamp used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(preview.height, preview.previewView.getHeight());
		// The centre lock is stored as isShowCenter, and marginLeft must then stay (screenWidth -
		// width) / 2 whatever the drag; for example, 1080 and 400 give 340.
		preview.findViewById(R.id.check_center).performClick();
		assertTrue(AppUtil.getBoolean(preview, "isShowCenter"));
		touch(preview, MotionEvent.ACTION_DOWN, 1, 1);
		touch(preview, MotionEvent.ACTION_MOVE, -5000, 0);
		assertEquals((preview.screenWidth - preview.width) / 2, preview.marginLeft);
	}

	@Test
	public void backAsksWhetherToKeepPlace() {
		PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
		// marginTop is set directly instead of dragging, and back then asks whether to keep the
		// place.
		preview.marginTop = 77;
		preview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The negative answer finishes without saving, so top reads 0. On a fresh preview, the
		// positive answer stores the 77.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(preview.isFinishing());
		assertEquals(0, AppUtil.getInt(preview, "top"));
		preview = Robolectric.setupActivity(PreviewActivity.class);
		preview.marginTop = 77;
		preview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(77, AppUtil.getInt(preview, "top"));
	}
}
