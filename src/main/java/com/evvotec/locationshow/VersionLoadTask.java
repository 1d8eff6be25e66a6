/*
 * Reads the local data version and the latest version into MainActivity fields, then asks
 * dbUpdater to refresh the version state, which compares the two.
 */
package com.evvotec.locationshow;

import com.app.lib.base.util.NumberDb;
import com.areaquery.core.base.util.UpdateUtil;

/**
 * Background task loading data version and latest version.
 */
final class VersionLoadTask implements Runnable {
    final MainActivity activity;

    VersionLoadTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        activity.dbVersion = NumberDb.getVersion();
        activity.latestVersion = UpdateUtil.getLatestVersion(activity);
        activity.dbUpdater.refreshVersionState();
    }
}
