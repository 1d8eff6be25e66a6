package com.evvotec.locationshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.haier.NetUtil;

/**
 * BroadcastReceiver that reports a lost network while submitting.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
    final UpdateErrorService service;

    NetworkChangeReceiver(UpdateErrorService updateerrorservice) {
        service = updateerrorservice;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The receiver acts only on a connectivity change that leaves no network available.
        if (intent == null || !TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION) || NetUtil.isNetworkAvailable(context))
            return;
        int size = 0;
        if (UpdateErrorService.errorNumbers != null)
            size = UpdateErrorService.errorNumbers.size();
        // The numbers still in the list are the unsent ones, so the rest of maxPending was submitted.
        int submitted = UpdateErrorService.maxPending - size;
        UpdateErrorService.refreshErrors();
        service.showStatus("网络不可用,当前已经提交 " + UpdateErrorService.formatCount(submitted, UpdateErrorService.maxPending), "请开启网络，点击重试", true);
        UpdateErrorService.saveErrors();
    }
}
