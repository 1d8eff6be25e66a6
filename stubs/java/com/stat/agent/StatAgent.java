// Stand-in for the outside analytics SDK: records nothing.
package com.stat.agent;

import android.content.Context;

public final class StatAgent {

	private StatAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
