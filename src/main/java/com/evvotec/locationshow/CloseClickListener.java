package com.evvotec.locationshow;

import android.view.View;

/**
 * Click listener for the close button: releases resources and finishes the page.
 */
final class CloseClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    CloseClickListener(PreviewActivity previewactivity) {
        activity = previewactivity;
    }

    @Override
    public final void onClick(View view) {
        // Resources are released before the page finishes, unlike CancelCloseListener, which
        // finishes without releasing.
        activity.releaseResources();
        activity.finish();
    }
}
