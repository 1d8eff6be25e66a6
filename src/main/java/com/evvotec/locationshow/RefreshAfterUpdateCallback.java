package com.evvotec.locationshow;

import com.haier.CheckCallback;

/**
 * Callback that refreshes the views once the check finishes.
 */
final class RefreshAfterUpdateCallback implements CheckCallback {
    final MainActivity activity;

    RefreshAfterUpdateCallback(MainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * The check result is ignored; the views are refreshed whatever the state.
     */
    @Override
    public final void onCheckResult(int state) {
        activity.dbUpdater.refreshVersionState();
    }
}
