/*
 * Posts the stored message through UpdateUtil for MainActivity, then sends message 4 to the
 * activity's dbUpdater handler.
 */
package com.evvotec.locationshow;

import com.areaquery.core.base.util.UpdateUtil;

final class ShowTextRunnable implements Runnable {

	private final String message;
	final MainActivity activity;
	
	ShowTextRunnable(MainActivity activity, String message){
		this.activity = activity;
		this.message = message;
	}
	@Override
	public void run() {
		UpdateUtil.postMessage(activity, message);
		activity.dbUpdater.sendEmptyMessage(4);
	}
	
}
