package com.evvotec.locationshow;

import com.areaquery.core.base.util.UpdateUtil;

/**
 * Background task that resets the data and then asks for the list to be reloaded.
 */
final class ResetDataTask implements Runnable {
    final MainActivity activity;

    ResetDataTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        // Message 3 is sent only after updateDatabase returns, so the items reload after the reset.
        UpdateUtil.updateDatabase(activity, null);
        activity.dbUpdater.sendEmptyMessage(3);
    }
}
