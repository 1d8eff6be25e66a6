/*
 * Saves each seek bar value as the background alpha and applies the main screen's text style again
 * at once, so the change shows while dragging. The tracking callbacks do nothing.
 */
package com.evvotec.locationshow;

import android.widget.SeekBar;

import com.app.lib.base.util.AppUtil;

/**
 * SeekBar listener that stores the chosen value and re-applies the text style.
 */
final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    ProgressSeekListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so changes made by code are also saved.
        AppUtil.setBackgroundAlpha(activity, progress);
        activity.applyTextStyle();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
