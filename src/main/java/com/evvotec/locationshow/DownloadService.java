/*
 * Downloads the common-numbers list on a new thread for each start request. It shows a toast and
 * stops itself when the download finishes.
 */
package com.evvotec.locationshow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

/**
 * 下载常用号码列表
 */
public final class DownloadService extends Service {
	DownloadHandler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The handler is created here, before any onStartCommand, so each download thread has it
		// available.
		handler = new DownloadHandler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new DownloadRunnable(this)).start();
		// The service is not restarted if the system kills it mid-download.
		return START_NOT_STICKY;
	}

	/**
	 * 下载结束：提示并停止服务
	 */
	final void showText() {
		Toast.makeText(this, "常用号码下载完成", Toast.LENGTH_SHORT).show();
		stopSelf();
	}
}
