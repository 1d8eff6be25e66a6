package com.evvotec.locationshow;

import com.app.location.base.util.UpdateHelper;

final class MainInitRunnable implements Runnable {

	final MainActivity activity;
	
	MainInitRunnable(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		UpdateHelper.updateDatabase(activity, null);
		// The handler is notified only after updateDatabase returns.
		activity.dbUpdater.sendEmptyMessage(3);
	}
	
}
