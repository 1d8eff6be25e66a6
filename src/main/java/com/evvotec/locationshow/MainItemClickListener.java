package com.evvotec.locationshow;

import android.view.View;
import android.widget.AdapterView;

import com.app.lib.base.model.SettingItem;
import com.app.lib.base.util.AppUtil;

/**
 * Item click listener for the main screen settings list.
 */
final class MainItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes activity.updateItems directly, so this list must stay in the same order
        // as the rows the adapter shows.
        SettingItem item = activity.updateItems.get(position);
        // Type 4 and any other value fall through with no action.
        switch (item.getType()) {
            case 0:
                // The state is flipped first and then stored, so the preference always matches
                // what the row shows.
                item.setChecked(!item.isChecked());
                AppUtil.putBoolean(activity, "getUnknown", item.isChecked());
                activity.updateAdapter.notifyDataSetChanged();
                MainActivity.toast(activity, "\u8bbe\u7f6e\u6210\u529f");
                return;
            case 1:
                // An update starts only when the version check has set updateAvailable; otherwise
                // the user just gets a toast.
                if (activity.updateAvailable)
                    MainActivity.showDbUpdateDialog(activity);
                else
                    MainActivity.toast(activity, "\u6570\u636e\u5df2\u66f4\u65b0\u5230\u6700\u65b0\u7248\u672c");
                return;
            case 2:
                MainActivity.showAutoUpdateDialog(activity);
                return;
            case 3:
                MainActivity.showCheckPeriodDialog(activity);
                return;
            case 5:
                MainActivity.checkUpdateByUser(activity);
                return;
            case 6:
                MainActivity.showErrorReportDialog(activity);
                return;
        }
    }
}
