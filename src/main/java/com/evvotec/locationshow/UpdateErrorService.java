/*
 * Submits the numbers in the static errorNumbers list one by one with UpdateUtil.postMessage and
 * shows progress as notification 434. onStartCommand restores the list from preferences if it is
 * empty, records the total, registers NetworkChangeReceiver once and starts ErrorSubmitTask, which
 * runs submitErrors off the main thread. The list, counters and preferences are static so the
 * helpers and receivers share them. preferences is set in onCreate, so saveErrors and
 * refreshErrors need an instance to exist first. onSubmitFinished stops the network watch and
 * starts ErrorRetryTask.
 */
package com.evvotec.locationshow;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.app.lib.base.util.AppUtil;
import com.areaquery.core.base.util.UpdateUtil;

/**
 * 逐个提交归属地错误的号码，通知栏显示进度
 */
public final class UpdateErrorService extends Service {
	/** 尚未提交的号码 */
	static List<String> errorNumbers = new ArrayList<String>();
	/** 本次要提交的号码总数 */
	static int maxPending = 0;
	/**
	 * Set when a post fails and reset at every start.
	 */
	static boolean hadError = false;
	private static SharedPreferences preferences;
	ErrorServiceHandler handler;
	private NetworkChangeReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new ErrorServiceHandler(this);
		preferences = getSharedPreferences("error_numbers", Context.MODE_PRIVATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		refreshErrors();
		// Taken after refreshErrors, so a restart from the retry notification counts the restored
		// numbers.
		maxPending = errorNumbers.size();
		hadError = false;
		// The receiver stays registered from here until stopWatchingNetwork runs.
		if (receiver == null) {
			receiver = new NetworkChangeReceiver(this);
			registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
					Context.RECEIVER_NOT_EXPORTED);
		}
		showStatus("正在提交 " + formatCount(0, maxPending), "正在提交错误号码", false);
		new Thread(new ErrorSubmitTask(this)).start();
		return START_NOT_STICKY;
	}

	/**
	 * 提交成功的号码从列表中移除；一个失败就停下并记下 hadError
	 */
	void submitErrors(Context context, List<String> numbers) {
		// Always posts the head and removes it only after success, so a failed number stays first
		// for the next try. With 2 queued, the first success leaves 1 and shows 50%.
		while (!numbers.isEmpty()) {
			if (!UpdateUtil.postMessage(context, numbers.get(0))) {
				hadError = true;
				return;
			}
			numbers.remove(0);
			showStatus("正在提交 " + formatCount(maxPending - numbers.size(), maxPending), "正在提交错误号码", false);
		}
	}

	/** 进度百分比，如 50% */
	static String formatCount(int done, int total) {
		// Integer division truncates, so 1 of 3 gives 33%; a total of 0 gives 0% instead of
		// dividing by zero.
		return (total > 0 ? done * 100 / total : 0) + "%";
	}

	/** 保存尚未提交的号码 */
	static void saveErrors() {
		// Joined with commas, so the list 13900000001, 13900000002 is stored as one string; commit
		// writes before returning.
		preferences.edit().putString("numbers", TextUtils.join(",", errorNumbers)).commit();
	}

	/** 列表为空时（如从重试通知重新启动）取回保存的号码 */
	static void refreshErrors() {
		String saved = preferences.getString("numbers", "");
		// Only an empty in-memory list is replaced, so numbers already queued are never
		// overwritten; the saved string is split back on commas.
		if (errorNumbers.isEmpty() && saved.length() > 0) {
			errorNumbers = new ArrayList<String>(Arrays.asList(saved.split(",")));
		}
	}

	/**
	 * 通知栏显示提交状态；retry 时点按通知重新提交
	 */
	void showStatus(String title, String text, boolean retry) {
		// The retry intent restarts this service with no extras. Without retry, no content intent
		// is passed.
		PendingIntent intent = retry ? PendingIntent.getService(this, 0, new Intent(this, UpdateErrorService.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : null;
		AppUtil.notify(this, 434, title, text, intent);
	}

	/**
	 * 提交完毕：不再监听网络，并按新数据重新标注联系人
	 */
	void onSubmitFinished() {
		stopWatchingNetwork();
		new Thread(new ErrorRetryTask(this)).start();
	}

	@Override
	public void onDestroy() {
		stopWatchingNetwork();
		super.onDestroy();
	}

	private void stopWatchingNetwork() {
		// The null check lets both onSubmitFinished and onDestroy call this; unregistering a
		// receiver that is not registered throws.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
