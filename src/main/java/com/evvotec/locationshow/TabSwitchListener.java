package com.evvotec.locationshow;

import android.view.View;

/**
 * Click listener that switches the pager to a fixed tab.
 */
final class TabSwitchListener implements View.OnClickListener {
    final ChooseActivity activity;
    /**
     * The index is fixed at construction, so each tab gets its own listener with its own page
     * index.
     */
    private final int tabIndex;

    TabSwitchListener(ChooseActivity chooseactivity, int tabIndex) {
        this.activity = chooseactivity;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onClick(View view) {
        activity.pager.setCurrentItem(tabIndex);
    }
}
