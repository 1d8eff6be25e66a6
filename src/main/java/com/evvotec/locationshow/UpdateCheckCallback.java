/*
 * Turns an update-check state into a summary for the settings list and, depending on updateMode, a
 * dialog or a toast. Afterwards it refreshes the version state, stores the check time and posts
 * message 2 with the summary to dbUpdater.
 */
package com.evvotec.locationshow;

import android.os.Message;

import com.app.lib.base.util.AppUtil;
import com.haier.CheckCallback;
import com.haier.UpdateManager;

/**
 * Callback receiving the result of the update check.
 */
final class UpdateCheckCallback implements CheckCallback {
    final MainActivity activity;
    private final int updateMode;

    UpdateCheckCallback(MainActivity mainactivity, int mode) {
        activity = mainactivity;
        updateMode = mode;
    }

    @Override
    public final void onCheckResult(int state) {
        String summary = "点击检测软件更新情况";
        String versionName = AppUtil.getVersionName(activity);
        switch (state) {
            case 0:
                summary = "有新版本，当前版本" + versionName;
                // A new version opens the update dialog only in modes 0 and 1; in other modes only
                // the summary changes.
                if (updateMode == 0 || updateMode == 1)
                    UpdateManager.getInstance(activity).showUpdateDialog(activity);
                break;
            case 1:
                // The no-update and failure states change the summary and show a toast only in
                // mode 1; otherwise the default summary is kept.
                if (updateMode == 1) {
                    summary = "没有新版本，当前版本" + versionName;
                    MainActivity.toast(activity, "没有新版本");
                }
                break;
            case 2:
                if (updateMode == 1) {
                    summary = "检测更新失败，当前版本" + versionName;
                    MainActivity.toast(activity, "连接网络失败,请重试");
                }
                break;
            case 3:
                if (updateMode == 1) {
                    summary = "检测更新失败，当前版本" + versionName;
                    MainActivity.toast(activity, "检测更新失败");
                }
                break;
            default:
                break;
        }
        activity.dbUpdater.refreshVersionState();
        // The check time is saved for every state, failures included.
        AppUtil.setLastCheckTime(activity, System.currentTimeMillis());
        Message message = new Message();
        message.what = 2;
        message.obj = summary;
        activity.dbUpdater.sendMessage(message);
    }
}
