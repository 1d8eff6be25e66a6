/*
 * Server-dialog row listener that differs from ServerFirstListener only by storing ip 3.
 */
package com.evvotec.locationshow;

import android.content.SharedPreferences;
import android.widget.TextView;

final class ServerThirdListener extends ServerFirstListener {

	ServerThirdListener(MainActivity activity, SharedPreferences.Editor editor, TextView firstCheck,
			TextView secondCheck, TextView thirdCheck) {
		super(activity, editor, firstCheck, secondCheck, thirdCheck, 3);
	}

}
