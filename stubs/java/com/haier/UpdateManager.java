// Stand-in for the outside update SDK (not its code): the dialog that offers the new version.
package com.haier;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class UpdateManager {

	private final Context context;

	private UpdateManager(Context context) {
		this.context = context;
	}

	public static UpdateManager getInstance(Context context) {
		return new UpdateManager(context);
	}

	public void showUpdateDialog(final Context activity) {
		final UpdateInfo info = UpdateAgent.getInstance(context).getUpdateInfo();
		if (info == null) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle("软件更新")
				.setMessage("发现新版本 " + info.versionName + "，是否下载？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
