/*
 * Negative button of the close dialog: it finishes PreviewActivity without calling
 * releaseResources, unlike the positive button.
 */
package com.evvotec.locationshow;

import android.content.DialogInterface;

/**
 * Negative button listener for the close confirmation dialog.
 */
final class CancelCloseListener implements DialogInterface.OnClickListener {
    final PreviewActivity activity;

    CancelCloseListener(PreviewActivity previewactivity) {
        activity = previewactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
