/*
 * Updates the database through UpdateUtil, passing null as the second argument. It then sends
 * message 3 to MainActivity's dbUpdater handler.
 */
package com.evvotec.locationshow;

import com.areaquery.core.base.util.UpdateUtil;

final class MainInitRunnable implements Runnable {

	final MainActivity activity;
	
	MainInitRunnable(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		UpdateUtil.updateDatabase(activity, null);
		activity.dbUpdater.sendEmptyMessage(3);
	}
	
}
