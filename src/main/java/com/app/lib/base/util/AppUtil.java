/*
 * Wraps one private SharedPreferences file named "setting" with typed getters and setters, each
 * with its own default for unset keys. It also holds small helpers for intents, the soft keyboard,
 * the version name and notifications. All settings methods reopen the preferences through prefs,
 * so callers only need a Context.
 */
package com.app.lib.base.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evvotec.locationshow.R;

/**
 * 偏好设置与常用小工具
 */
public final class AppUtil {

	private AppUtil() {
	}

	/**
	 * Every accessor goes through this one file, so any key used here shares one namespace with
	 * every other key.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// commit writes synchronously on the calling thread, so a read made right after the call
		// already sees the new value.
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static int getTextColor(Context context) {
		// An unset text color falls back to the ARGB value given here.
		return prefs(context).getInt("textColor", 0xFFFFFFFF);
	}

	public static void setTextColor(Context context, int color) {
		putInt(context, "textColor", color);
	}

	public static int getTextBackground(Context context) {
		// Stores a drawable resource id rather than a color; unset falls back to text_bg_0.
		return prefs(context).getInt("textBackground", R.drawable.text_bg_0);
	}

	public static void setTextBackground(Context context, int resId) {
		putInt(context, "textBackground", resId);
	}

	public static int getBackgroundAlpha(Context context) {
		// Returns 200 when the alpha has never been stored.
		return prefs(context).getInt("backgroundAlpha", 200);
	}

	public static void setBackgroundAlpha(Context context, int alpha) {
		putInt(context, "backgroundAlpha", alpha);
	}

	public static int getAutoUpdateMode(Context context) {
		// The auto-update mode defaults to 1, while the check period below defaults to 0 through
		// getInt.
		return prefs(context).getInt("autoUpdateMode", 1);
	}

	public static void setAutoUpdateMode(Context context, int mode) {
		putInt(context, "autoUpdateMode", mode);
	}

	public static int getCheckPeriod(Context context) {
		return getInt(context, "checkPeriod");
	}

	public static void setCheckPeriod(Context context, int period) {
		putInt(context, "checkPeriod", period);
	}

	public static long getLastCheckTime(Context context) {
		// A long is stored separately from the int helpers; it returns 0 when never set.
		return prefs(context).getLong("lastCheckTime", 0);
	}

	public static void setLastCheckTime(Context context, long time) {
		prefs(context).edit().putLong("lastCheckTime", time).commit();
	}

	public static boolean isPromptShown(Context context) {
		return getBoolean(context, "promptShown");
	}

	public static void setPromptShown(Context context) {
		// This flag is one-way: nothing here sets it back to false.
		putBoolean(context, "promptShown", true);
	}

	public static void recordLaunch(Context context) {
		// Reads the count and writes it back incremented. An unset count reads as 0, so the first
		// launch stores 1.
		putInt(context, "launchCount", getInt(context, "launchCount") + 1);
	}

	public static String getVersionName(Context context) {
		try {
			// Any failure in the package lookup yields an empty string instead of an exception.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets this start from a non-Activity context such as a service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token comes from the view, so the view must be attached to a window for the keyboard
		// to be hidden.
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static String getDownloadUrl(Context context) {
		return context.getString(R.string.download_url);
	}

	public static void share(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// A chooser is forced, so the user picks the target app on each share.
		context.startActivity(Intent.createChooser(intent, "分享"));
	}

	/** 发出通知；intent 不为 null 时点按通知执行它 */
	public static void notify(Context context, int id, String title, String text, PendingIntent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel is created on every call. Recreating a channel with an existing id does not
		// reset an importance the user has already changed.
		manager.createNotificationChannel(new NotificationChannel("locationshow",
				context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		Notification.Builder builder = new Notification.Builder(context, "locationshow")
				.setSmallIcon(android.R.drawable.stat_notify_more).setContentTitle(title).setContentText(text)
				.setAutoCancel(true);
		if (intent != null) {
			builder.setContentIntent(intent);
		}
		// Posting again with the same id replaces the earlier notification instead of adding a new
		// one.
		manager.notify(id, builder.build());
	}
}
