// Stand-in for the outside update SDK (not its code): counts the shown tips in its own preferences.
package com.haier;

import android.content.Context;
import android.content.SharedPreferences;

public final class TipTracker {

	private final SharedPreferences prefs;

	private TipTracker(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("tip_tracker", Context.MODE_PRIVATE);
	}

	public static TipTracker getInstance(Context context) {
		return new TipTracker(context);
	}

	public void onTipShown() {
		prefs.edit().putInt("shown", prefs.getInt("shown", 0) + 1).apply();
	}
}
