/*
 * Shows the other party's area in FloatTipManager's floating tip on outgoing-call and phone-state
 * broadcasts. Static fields hold the application context, the IncomingCallHandler and the number
 * still ringing, so they are shared by every receiver instance the system creates. A ringing
 * number is kept until the call goes off-hook, which clears it, or the line goes idle, which hands
 * it to the handler as message 1, so only a call that rang and was never picked up is reported.
 * Numbers without a local area are looked up on a worker thread, and the result goes to
 * AreaRecordHandler.
 */
package com.evvotec.locationshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.app.lib.base.util.AppUtil;
import com.app.lib.base.util.NumberDb;
import com.app.location.base.config.UriConfig;
import com.areaquery.core.base.util.UpdateUtil;

/**
 * 来电和去电时以悬浮窗显示对方号码的归属地
 */
public final class OutCallReceiver extends BroadcastReceiver {
	/** 最近一次在线查到的归属地 */
	static String currentArea;
	/**
	 * Refreshed from NumberDb on every broadcast before any other step runs.
	 */
	static String dataPath;
	static String dataName = NumberDb.NAME;
	private static Context appContext;
	private static IncomingCallHandler callHandler;
	/** 正在响铃、尚未接听的来电号码 */
	private static String ringingNumber;

	static String getRecordPath() {
		// Joins NumberDb's directory and file name by plain concatenation, with no separator
		// added.
		return NumberDb.getDir() + NumberDb.NAME;
	}

	static void showMessage(String message) {
		// Relies on appContext, which only onReceive sets, so it can be used only after a first
		// broadcast.
		Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
	}

	static void notifyMissedCall(String title, String text, int count) {
		// Always passes notification id 1, and the count is appended after a space with the suffix
		// 次; for example, text 未接电话 and count 2 give 未接电话 2次.
		AppUtil.notify(appContext, 1, title, text + " " + count + "次", null);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		dataPath = NumberDb.getDir();
		// Once per process: prepare the data file and watch the call log.
		if (appContext != context.getApplicationContext()) {
			// Compared by identity, so the setup runs again only if a different application
			// context arrives; the thread, handler and observer are otherwise created once.
			appContext = context.getApplicationContext();
			callHandler = new IncomingCallHandler(this, appContext);
			new Thread(new ReceiverTask(this)).start();
			appContext.getContentResolver().registerContentObserver(UriConfig.CALL_LOG_URI, true,
					new CallLogObserver(appContext, new Handler()));
		}
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			showLocation(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
			return;
		}
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			ringingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			showLocation(ringingNumber);
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			ringingNumber = null;
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			// The hide check is scheduled on every idle broadcast, whether or not a call rang.
			callHandler.scheduleHideCheck();
			if (ringingNumber != null) {
				Message message = callHandler.obtainMessage(1);
				message.getData().putString("incoming_number", ringingNumber);
				callHandler.sendMessage(message);
				// Cleared so that a repeated idle broadcast cannot report the same call twice.
				ringingNumber = null;
			}
		}
	}

	/**
	 * 本地数据有归属地就显示；没有则在线查询，查到的记入数据文件
	 */
	private void showLocation(final String number) {
		// Offhook and idle broadcasts can carry no number, and an empty number has nothing to look
		// up.
		if (number == null || number.length() == 0) {
			return;
		}
		String found = NumberDb.queryNumber(appContext, number);
		// The record line has an area only if a space follows at least one character, and the tip
		// shows everything after that first space; an empty result has no space, so it goes
		// online.
		if (found.indexOf(" ") > 0) {
			FloatTipManager.getInstance(appContext).showText(found.substring(found.indexOf(" ") + 1));
			return;
		}
		final AreaRecordHandler handler = new AreaRecordHandler(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String area = UpdateUtil.queryOnline(appContext, number);
				Message message = handler.obtainMessage();
				Bundle data = message.getData();
				// connect is false exactly when queryOnline returned null, which lets the handler
				// tell a failed lookup apart from a found area.
				data.putBoolean("connect", area != null);
				data.putString("area", area);
				data.putString("number", number);
				handler.sendMessage(message);
			}
		}).start();
	}
}
