// Stand-in for the outside feedback SDK: opens a mail to the developers instead.
package com.feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class a_2 {

	private a_2() {
	}

	public static void a(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@localhost")));
	}
}
