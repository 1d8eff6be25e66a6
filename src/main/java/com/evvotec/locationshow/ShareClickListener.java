/*
 * On click, dismisses MainActivity's popup and shares a Chinese recommendation sentence. The
 * sentence names the app from its app_name string and ends with the download URL from AppUtil.
 */
package com.evvotec.locationshow;

import android.view.View;
import android.view.View.OnClickListener;

import com.app.lib.base.util.AppUtil;

final class ShareClickListener implements OnClickListener {

	final MainActivity activity;

	ShareClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		String shareWord = "为您分享一款给力的来电归属地软件--"
				+ activity.getResources().getString(R.string.app_name)
				+ "，一切仅在掌握中。下载地址是："
				+ AppUtil.getDownloadUrl(activity);
		AppUtil.share(activity, shareWord);
	}

}
