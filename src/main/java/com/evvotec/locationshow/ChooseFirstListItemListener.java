/*
 * Toggles the checked state of the tapped item in ChooseActivity's first list and refreshes that
 * list's adapter. It then raises or lowers the shared selectedCount by one to match the new state
 * and refreshes the title.
 */
package com.evvotec.locationshow;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class ChooseFirstListItemListener implements OnItemClickListener {

	final ChooseActivity activity;
	
	ChooseFirstListItemListener(ChooseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		activity.firstItems.get(position).setChecked(
				!activity.firstItems.get(position).isChecked());
		activity.firstAdapter.notifyDataSetChanged();
		
		if (activity.firstItems.get(position).isChecked()) {
			activity.selectedCount++;
		} else {
			activity.selectedCount--;
		}
		activity.refreshTitle();
	}
	
}
