/*
 * Saves the clicked checkbox's state under isShowCenter, the flag PreviewDragListener reads to
 * lock horizontal dragging, then refreshes the preview; the view must be a CheckBox.
 */
package com.evvotec.locationshow;

import android.view.View;
import android.widget.CheckBox;

import com.app.lib.base.util.AppUtil;

/**
 * Click listener storing the checkbox state and refreshing the preview.
 */
final class PreviewToggleListener implements View.OnClickListener {
    final PreviewActivity activity;

    PreviewToggleListener(PreviewActivity previewactivity) {
        activity = previewactivity;
    }

    @Override
    public final void onClick(View view) {
        AppUtil.putBoolean(activity, "isShowCenter", ((CheckBox)view).isChecked());
        activity.refreshPreview();
    }
}
