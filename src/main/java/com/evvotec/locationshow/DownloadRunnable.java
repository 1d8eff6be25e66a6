/*
 * Downloads a JSON string for DownloadService through UpdateUtil and posts it as message 100 to
 * the service's handler. The handler skips a null or empty result.
 */
package com.evvotec.locationshow;

import android.os.Message;

import com.areaquery.core.base.util.UpdateUtil;

final class DownloadRunnable implements Runnable {

	final DownloadService service;
	
	DownloadRunnable(DownloadService service){
		this.service = service;
	}
	
	@Override
	public void run() {
		
		String json = UpdateUtil.download(service);
		Message msg = new Message();
		msg.what = 100;
		msg.obj = json;
		service.handler.sendMessage(msg);
	}

}
