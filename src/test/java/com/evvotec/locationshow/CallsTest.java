/*
 * Robolectric tests that drive OutCallReceiver through broadcasts and call-log inserts. They check
 * the floating tip, the online lookup and its record in the data file, the missed-call
 * notification and the call-log rewrite. Each test starts the local server, registers a fake
 * call_log provider and clears FloatTipManager's static instance and views, since static state
 * would otherwise carry over between tests. phoneState and addCall idle the main looper after each
 * step so queued handler work runs before the assertions.
 */
package com.evvotec.locationshow;

import static com.evvotec.locationshow.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.app.lib.base.util.AppUtil;
import com.app.lib.base.util.NumberDb;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
	Context app = RuntimeEnvironment.getApplication();
	File data = new File(NumberDb.getDir(), NumberDb.NAME);

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		TestSupport.FakeProvider.register("call_log");
		// The field is not accessible from here, so it is cleared through reflection.
		Field instance = FloatTipManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		FloatTipManager.views.clear();
	}

	void phoneState(String state, String number) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void addCall(String number, int type) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.CACHED_NAME, "李四");
		values.put(CallLog.Calls.TYPE, type);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstBroadcastPreparesDataFile() throws Exception {
		// With the file deleted, the first broadcast's background preparation must write it again,
		// hence the await before reading NumberDb's version.
		data.delete();
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		await(() -> data.exists());
		assertEquals("20120502", NumberDb.getVersion());
	}

	@Test
	public void incomingAndOutgoingCallsShowLocationTip() {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13912345678");
		// The number is found locally, so the tip shows the record's text after its first space.
		assertEquals("江苏南京 中国移动", FloatTipManager.tipView.getText().toString());
		assertEquals(1, FloatTipManager.views.size());
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "02588886666"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("江苏南京", FloatTipManager.tipView.getText().toString());
		// The text changes to the new area but the view count stays 1, so the tip is reused rather
		// than added again.
		assertEquals(1, FloatTipManager.views.size());
	}

	@Test
	public void unknownNumberIsLookedUpOnlineAndRecorded() throws Exception {
		// With ip 2 the lookup records nothing, as the empty query after the wait shows; with ip 1
		// the same number succeeds.
		app.getSharedPreferences("SharePreferencesIp", 0).edit().putInt("ip", 2).commit();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13511112222");
		// The fixed wait lets the lookup thread post its message before the queue is run.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", NumberDb.queryNumber(app, "13511112222"));
		app.getSharedPreferences("SharePreferencesIp", 0).edit().putInt("ip", 1).commit();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13511112222");
		await(() -> "13511112222已成功获取归属地信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1351111 天津 中国移动", NumberDb.queryNumber(app, "13511112222"));
		// The new record is appended after a newline and ends with CRLF.
		assertTrue(TestSupport.read(data).endsWith("\n1351111 天津 中国移动\r\n"));
	}

	@Test
	public void unansweredCallIsNotifiedAndTipHiddenAfterCall() {
		// With hide on, the tip survives the idle broadcast and is gone only after 15 s of looper
		// time.
		AppUtil.putBoolean(app, "hide", true);
		// Two missed entries, one plain and one already carrying the area prefix, plus one
		// answered call: the notice counts 2, so both forms match and the incoming one does not.
		addCall("13912345678", CallLog.Calls.MISSED_TYPE);
		addCall("江苏南京 中国移动 13912345678", CallLog.Calls.MISSED_TYPE);
		addCall("13912345678", CallLog.Calls.INCOMING_TYPE);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13912345678");
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		// Id 1 is the one notifyMissedCall always uses.
		Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("李四(江苏南京 中国移动)", notice.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("未接电话 2次", notice.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(1, FloatTipManager.views.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(0, FloatTipManager.views.size());
	}

	@Test
	public void callLogNumberGetsLocationOnce() {
		// call_log turns the rewrite on, and the offhook broadcast must come first so the receiver
		// registers its call-log observer before the inserts.
		AppUtil.putBoolean(app, "call_log", true);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		addCall("13912345678", CallLog.Calls.OUTGOING_TYPE);
		addCall("13312345678", CallLog.Calls.OUTGOING_TYPE);
		// Sorted by _id, so rows return in insert order.
		Cursor cursor = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "number" }, null, null, "_id");
		cursor.moveToFirst();
		// Each number gains the area text once, in front, separated by a space.
		assertEquals("江苏南京 中国移动 13912345678", cursor.getString(0));
		cursor.moveToNext();
		assertEquals("广东广州 中国电信 13312345678", cursor.getString(0));
		cursor.close();
	}
}
