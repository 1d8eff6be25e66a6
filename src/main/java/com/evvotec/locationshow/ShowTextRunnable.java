package com.evvotec.locationshow;

import com.app.location.base.util.UpdateHelper;

final class ShowTextRunnable implements Runnable {

	/**
	 * The text is fixed at construction, so each run posts that same message.
	 */
	private final String message;
	final MainActivity activity;
	
	ShowTextRunnable(MainActivity activity, String message){
		this.activity = activity;
		this.message = message;
	}
	@Override
	public void run() {
		UpdateHelper.postMessage(activity, message);
	}
	
}
