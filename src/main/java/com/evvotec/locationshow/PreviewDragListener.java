/*
 * Moves the preview view with the finger. On ACTION_DOWN it records the sizes, the raw touch point
 * and the top of the visible frame. On each ACTION_MOVE it adds the finger's step to the stored
 * margins, clamps them to the screen and applies them as new layout params. Horizontal movement is
 * skipped while isShowCenter is set. Returning false lets the view's own touch handling run too.
 */
package com.evvotec.locationshow;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.app.lib.base.util.AppUtil;

/**
 * Touch listener implementing the float preview drag-and-move.
 */
final class PreviewDragListener implements View.OnTouchListener {
    /**
     * Top of the visible window frame, refreshed on each down event and subtracted from the bottom
     * limit.
     */
    int statusBarTop;
    final PreviewActivity preview;
    /**
     * ACTION_DOWN writes the sizes on preview, while ACTION_MOVE clamps with activity's width,
     * height and screen fields.
     */
    PreviewActivity activity;
    DisplayMetrics metrics;

    
    PreviewDragListener(PreviewActivity preview, PreviewActivity activity, DisplayMetrics metrics) {
    	this.preview = preview;
        this.activity = activity;
        this.metrics = metrics;
    }

    
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	activity.prepareDrag();
            	preview.width = preview.previewView.getWidth();
            	preview.height = preview.previewView.getHeight();
                if (AppUtil.getBoolean(preview, "isShowCenter"))
                	preview.resetLayout();
                activity.lastX = (int) event.getRawX();
                activity.lastY = (int) event.getRawY();
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                statusBarTop = rect.top;
                break;

            case MotionEvent.ACTION_MOVE:
                // The step is measured from the last raw point, which is then moved forward, so
                // each event adds only its own movement.
                int deltaX = (int) event.getRawX() - activity.lastX;
                int deltaY = (int) event.getRawY() - activity.lastY;
                activity.lastX = (int) event.getRawX();
                activity.lastY = (int) event.getRawY();
                if (!AppUtil.getBoolean(preview, "isShowCenter")) {
                	activity.marginLeft = activity.marginLeft + deltaX;
                    // Example: with screenWidth 1080 and width 300, marginLeft stays within 0 to
                    // 780.
                    if (activity.marginLeft < 0)
                    	activity.marginLeft = 0;
                    if (activity.marginLeft > activity.screenWidth - activity.width)
                    	activity.marginLeft = activity.screenWidth - activity.width;
                }
                activity.marginTop = activity.marginTop + deltaY;
                if (activity.marginTop < 0)
                	activity.marginTop = 0;
                // Example: with screenHeight 1920, statusBarTop 60 and height 200, marginTop is
                // capped at 1660.
                if (activity.marginTop > activity.screenHeight - statusBarTop - activity.height)
                	activity.marginTop = activity.screenHeight - statusBarTop - activity.height;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = activity.marginLeft;
                params.topMargin = activity.marginTop;
                activity.previewView.setLayoutParams(params);
                break;
        }
        return false;
    }
}
