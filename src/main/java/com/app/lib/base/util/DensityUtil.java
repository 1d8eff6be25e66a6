/*
 * Converts dp to pixels, adding 0.5 before truncating to round: 36dp at density 2.625 is 94.5,
 * which becomes 95.
 */
package com.app.lib.base.util;

import android.content.Context;

public final class DensityUtil {

	private DensityUtil() {
	}

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}
}
