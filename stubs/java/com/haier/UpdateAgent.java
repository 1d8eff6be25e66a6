// Stand-in for the outside update SDK (not its code). It reads "versionCode\nversionName\nurl"
// from the URL in the manifest meta-data UPDATE_URL on a background thread, compares it with the
// installed versionCode and answers on the main thread.
package com.haier;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UpdateAgent {

	private static UpdateAgent instance;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile UpdateInfo updateInfo;

	public static synchronized UpdateAgent getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateAgent();
		}
		return instance;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public void destroy() {
		synchronized (UpdateAgent.class) {
			instance = null;
		}
	}

	public void checkUpdate(Context caller, final CheckCallback callback) {
		final Context context = caller.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int state = check(context);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onCheckResult(state);
					}
				});
			}
		}).start();
	}

	private int check(Context context) {
		String text;
		try {
			String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("UPDATE_URL");
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return 3;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			text = body.toString("UTF-8");
		} catch (IOException e) {
			return 2;
		} catch (Exception e) {
			return 3;
		}
		String[] lines = text.trim().split("\n");
		try {
			UpdateInfo info = new UpdateInfo();
			info.versionCode = Integer.parseInt(lines[0].trim());
			info.versionName = lines[1].trim();
			info.url = lines[2].trim();
			updateInfo = info;
			int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			return info.versionCode > installed ? 0 : 1;
		} catch (Exception e) {
			return 3;
		}
	}
}
