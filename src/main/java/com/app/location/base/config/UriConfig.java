/*
 * Holds the call-log content URI shared by the call-log queries.
 */
package com.app.location.base.config;

import android.net.Uri;
import android.provider.CallLog;

public final class UriConfig {

	public static final Uri CALL_LOG_URI = CallLog.Calls.CONTENT_URI;

	private UriConfig() {
	}
}
