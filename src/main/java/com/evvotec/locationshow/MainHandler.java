package com.evvotec.locationshow;

import android.os.Handler;
import android.os.Message;

/**
 * Main screen handler for the version check, dialog dismiss,
 * update item refresh and reload messages.
 */
final class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * Any pending comparison is replaced with one due now, so repeated calls collapse into a
     * single message 0.
     */
    public final void refreshVersionState() {
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), 0L);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

            // Update-check finished; show the status text on the fourth item.
            case 2:
                String summary = (String) msg.obj;
                // If the list is not built yet or has fewer than four items, the summary is
                // dropped.
                if (activity.updateItems != null && activity.updateItems.size() > 3) {
                    activity.updateItems.get(3).setSummary(summary);
                    activity.updateAdapter.notifyDataSetChanged();
                }
                break;

            // Dismiss the progress dialog and show the finished toast.
            case 4:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                MainActivity.toast(activity, "处理完成，感谢您的反馈");
                break;

            // Dismiss the update-progress dialog; on success reset
            // update state and reload update items, otherwise toast failure.
            case 1:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                // For message 1, msg.obj must be a Boolean; a null would throw when it is unboxed.
                if ((Boolean) msg.obj) {
                    activity.updateAvailable = false;
                    MainActivity.toast(activity, "数据已更新到最新版本");
                    activity.loadUpdateItems();
                } else {
                    MainActivity.toast(activity, "更新失败");
                }
                break;

            // Reload update items after a data reset.
            case 3:
                activity.loadUpdateItems();
                break;


            // Compare the data version with the latest version and update
            // the first item accordingly.
            case 0:
                // A null latest version counts as up to date; any other value that differs from
                // dbVersion, even a null dbVersion, means an update is available.
                if (activity.latestVersion != null && !activity.latestVersion.equals(activity.dbVersion)) {
                    activity.updateAvailable = true;
                } else {
                    activity.updateAvailable = false;
                }
                // The updateAvailable value set above decides whether tapping the update row starts
                // an update.
                if (activity.updateItems != null && activity.updateItems.size() > 1) {
                    if (activity.updateAvailable) {
                        activity.updateItems.get(0).setChecked(true);
                        activity.updateItems.get(0).setSummary("可更新至：v" + activity.latestVersion);
                    } else {
                        activity.updateItems.get(0).setChecked(false);
                        activity.updateItems.get(0).setSummary("已经是最新版本");
                    }
                }
                // The adapter may not exist yet if the version load finishes first.
                if (activity.updateAdapter != null) {
                    activity.updateAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
