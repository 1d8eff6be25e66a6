/*
 * Talks to the location server chosen in preferences. It fetches the data version, the data file,
 * the common-numbers JSON and online lookups, and posts error reports. All traffic goes through
 * request, which turns any failure into null. It also seeds the local data file from the bundled
 * copy.
 */
package com.areaquery.core.base.util;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.app.lib.base.util.NumberDb;
import com.evvotec.locationshow.R;

/**
 * 与归属地服务器通信：版本、数据文件、在线查询、错误上报、常用号码
 */
public final class UpdateUtil {

	private UpdateUtil() {
	}

	/** 设置中选中的服务器（SharePreferencesIp 的 ip 为 1 到 3，0 表示第一个） */
	static String serverUrl(Context context) {
		String[] urls = context.getResources().getStringArray(R.array.server_urls);
		int ip = context.getSharedPreferences("SharePreferencesIp", Context.MODE_PRIVATE).getInt("ip", 0);
		// Stored values 1 to the array length pick that entry, one-based. For example, ip 2 gives
		// urls[1], while 0 or an out-of-range value gives urls[0].
		return urls[ip >= 1 && ip <= urls.length ? ip - 1 : 0];
	}

	/** 请求失败或应答不是 200 时返回 null；form 不为 null 时以表单 POST */
	static String request(Context context, String path, String form) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(serverUrl(context) + path).openConnection();
			// Connecting may take up to 5 seconds and each read up to 10, so callers must run this
			// off the main thread.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			if (form != null) {
				// Enabling output makes HttpURLConnection send a POST; without a form the request
				// stays a GET.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			// Any status other than 200 counts as failure, just like an exception.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public static String getLatestVersion(Context context) {
		String version = request(context, "version", null);
		return version == null ? null : version.trim();
	}

	/**
	 * 下载最新数据替换本地数据文件；handler 不为 null 时发送消息 1，obj 为是否成功
	 */
	public static boolean updateDatabase(Context context, Handler handler) {
		String data = request(context, "number.txt", null);
		boolean success = false;
		// An empty or whitespace-only body counts as failure, so the existing data file is kept.
		if (data != null && data.trim().length() > 0) {
			try {
				File target = new File(NumberDb.getDir(), NumberDb.NAME);
				target.getParentFile().mkdirs();
				File temp = new File(NumberDb.getDir(), NumberDb.NAME + ".tmp");
				Files.write(temp.toPath(), data.getBytes(StandardCharsets.UTF_8));
				// Writing to a .tmp file and then moving it means readers see either the old file
				// or the complete new one, never a partial write.
				Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (handler != null) {
			// The message what is 1 and obj is a Boolean; it is sent on success and failure alike.
			handler.sendMessage(handler.obtainMessage(1, success));
		}
		return success;
	}

	/** 数据文件不存在时由随软件附带的数据创建 */
	public static synchronized void prepareData(String path, String name) {
		File file = new File(path, name);
		if (file.exists()) {
			return;
		}
		// The bundled copy is read from the class-path root under the same file name as the local
		// data file.
		try (InputStream in = UpdateUtil.class.getResourceAsStream("/" + NumberDb.NAME)) {
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 下载常用号码列表（JSON） */
	public static String download(Context context) {
		return request(context, "numbers.json", null);
	}

	/** 上报归属地错误或未知的号码 */
	public static boolean postMessage(Context context, String number) {
		try {
			// Success means only that the server answered 200; the body is ignored.
			return request(context, "report", "number=" + URLEncoder.encode(number, "UTF-8")) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/** 在线查询号码归属地，查不到或连接失败返回 null */
	public static String queryOnline(Context context, String number) {
		try {
			// The number is URL-encoded into the query string, and the answer is trimmed of
			// surrounding whitespace.
			String area = request(context, "lookup?number=" + URLEncoder.encode(number, "UTF-8"), null);
			return area == null ? null : area.trim();
		} catch (Exception e) {
			return null;
		}
	}
}
