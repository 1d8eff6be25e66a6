/*
 * Loads area items from DataStore into ChooseActivity's first list, adding nothing when the result
 * is null. It then sends message 431 to the activity's handler so the activity can react once
 * loading is done.
 */
package com.evvotec.locationshow;

import java.util.List;

import com.app.lib.base.model.AreaItem;
import com.app.location.base.util.DataStore;

final class ChooseLoadRunnable implements Runnable {

	final ChooseActivity activity;
	
	ChooseLoadRunnable(ChooseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		List<AreaItem> firstItems = DataStore.loadItems(activity);
		if (firstItems != null)
			activity.firstItems.addAll(firstItems);
		activity.handler.sendEmptyMessage(431);
	}
	
}
