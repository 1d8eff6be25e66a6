/*
 * Handles message 100 from DownloadRunnable by calling the service's showText. When the message
 * carries a non-empty JSON string, it also stores that string through DataStore. Other message
 * codes are ignored.
 */
package com.evvotec.locationshow;

import android.os.Handler;
import android.os.Message;

import com.app.location.base.util.DataStore;

final class DownloadHandler extends Handler {

	final DownloadService service;

	DownloadHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			service.showText();
			String json = (String) msg.obj;
			if (json != null && !json.equals("")) {
				DataStore.saveData(service, json);
			}
			break;
		}
	}

}
