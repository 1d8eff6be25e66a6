/*
 * Watches the call log and, on each change, reads the most recently inserted row, looks up a
 * location for its number with NumberDb, and rewrites that row's number column as the location, a
 * space, then the original number. The work runs only while the "call_log" setting is on. It stops
 * early when the lookup yields nothing or when the number already contains the location text. The
 * fields keep the values of the last row read between calls.
 */
package com.evvotec.locationshow;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import java.text.SimpleDateFormat;

import com.app.location.base.config.UriConfig;
import com.app.lib.base.util.AppUtil;
import com.app.lib.base.util.NumberDb;

/**
 * 历史记录变化
 * 
 */
final class CallLogObserver extends ContentObserver {

	long lastCallTime = 0;
	String callerName = "";
	int newFlag = 0;
	String phoneNumber = null;
	int duration = 0;
	int callId = 1;
	String location = null;
	SimpleDateFormat dateFormat = null;
	SimpleDateFormat timeFormat = null;
	int callType = 0;
	ContentValues values = null;
	Context context;
	StringBuilder whereClause = null;

	public CallLogObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
		dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		timeFormat = new SimpleDateFormat("HH:mm:ss");
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		Log.e("log", "change");

		// Returns before any query is made when the "call_log" flag is off.
		if (!AppUtil.getBoolean(context, "call_log")) {
			return;
		}

		ContentResolver resolver = context.getContentResolver();
		String[] projection = new String[] { android.provider.CallLog.Calls._ID,
				android.provider.CallLog.Calls.CACHED_NAME,
				android.provider.CallLog.Calls.NUMBER, android.provider.CallLog.Calls.DATE,
				android.provider.CallLog.Calls.DURATION, android.provider.CallLog.Calls.TYPE,
				android.provider.CallLog.Calls.NEW };
		// Sorting by _id descending puts the newest row first, so moveToFirst lands on the call
		// just added.
		Cursor cursor = resolver.query(UriConfig.CALL_LOG_URI,
				projection, null, null, "_id desc");
		if (cursor != null) {

			if (cursor.moveToFirst()) {
				callerName = cursor.getString(cursor
						.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME));
				phoneNumber = cursor.getString(cursor
						.getColumnIndex(android.provider.CallLog.Calls.NUMBER));
				lastCallTime = cursor.getLong(cursor
						.getColumnIndex(android.provider.CallLog.Calls.DATE));
				duration = cursor.getInt(cursor
						.getColumnIndex(android.provider.CallLog.Calls.DURATION));
				newFlag = cursor.getInt(cursor
						.getColumnIndex(android.provider.CallLog.Calls.NEW));
				callType = cursor.getInt(cursor
						.getColumnIndex(android.provider.CallLog.Calls.TYPE));
				callId = cursor.getInt(cursor
						.getColumnIndex(android.provider.CallLog.Calls._ID));
			}
			cursor.close();
		}

		// Exceptions from the lookup or the update are printed and swallowed, so a failure leaves
		// the call log row as it was.
		try {
			location = NumberDb.queryNumber(context,
					phoneNumber);
			if (location == null || location.length() == 0)
				return;
			// Keeps only the text after the first space; for example, "A B" becomes "B".
			if(location.contains(" ")){
				int i = location.indexOf(" ");
				location = location.substring(i + 1).trim();
			}
			// Skips a number that already holds the location text, such as a row already rewritten
			// to "location number", so it is not prefixed twice.
			if (phoneNumber.contains(location)) {
				return;
			}

			whereClause = new StringBuilder();
			whereClause.append(android.provider.CallLog.Calls._ID);
			whereClause.append("=");
			whereClause.append(callId);
			// The update targets the row by appending callId to the URI, passes no selection, and
			// changes only the number column.
			values = new ContentValues(1);
			values.put(
					android.provider.CallLog.Calls.NUMBER,
					location + " " + phoneNumber);
			context.getContentResolver().update(
					ContentUris.withAppendedId(UriConfig.CALL_LOG_URI,
							callId), values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
