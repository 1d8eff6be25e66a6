/*
 * Positive button of the close dialog: it calls releaseResources and then finishes
 * PreviewActivity, the same sequence the close button runs.
 */
package com.evvotec.locationshow;

import android.content.DialogInterface;

/**
 * Positive button listener for the close confirmation dialog.
 */
final class ConfirmCloseListener implements DialogInterface.OnClickListener {
    final PreviewActivity activity;

    ConfirmCloseListener(PreviewActivity previewactivity) {
        activity = previewactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.releaseResources();
        activity.finish();
    }
}
