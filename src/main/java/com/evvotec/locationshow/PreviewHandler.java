package com.evvotec.locationshow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handler that refreshes the preview and then shows it.
 */
final class PreviewHandler extends Handler {
    final PreviewActivity activity;

    PreviewHandler(PreviewActivity previewactivity) {
        activity = previewactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            // Refresh the preview content, then show it.
            case 232:
                // The content is refreshed before the view becomes visible, so message 232 shows
                // the preview with current settings.
                activity.refreshPreview();
                activity.previewView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
