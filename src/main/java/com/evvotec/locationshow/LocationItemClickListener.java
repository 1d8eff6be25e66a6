/*
 * Toggles a feature switch in the main activity's list and saves the new state in preferences
 * under the item's key.
 */
package com.evvotec.locationshow;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.app.lib.base.model.AreaItem;
import com.app.lib.base.util.AppUtil;

final class LocationItemClickListener implements OnItemClickListener {

	final MainActivity activity;

	LocationItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The switch is flipped and stored under its key, then the list is rebuilt from the stored
		// values.
		AreaItem item = activity.areaItems.get(position);
		item.setChecked(!item.isChecked());
		// The key is the item's code, and the value is read back through AppUtil.getBoolean, which
		// defaults to false.
		AppUtil.putBoolean(activity, item.getKey(), item.isChecked());
		MainActivity.refreshAreaList(activity);
	}

}
