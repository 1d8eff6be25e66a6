/*
 * Flips ChooseActivity's allSelected flag and applies it to every item in the first, second and
 * third lists, skipping any list that is null. It then refreshes all three adapters and the title.
 */
package com.evvotec.locationshow;

import android.view.View;
import android.view.View.OnClickListener;

final class ChooseSelectAllListener implements OnClickListener {

	final ChooseActivity activity;

	ChooseSelectAllListener(ChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each click switches between checking and unchecking every item, starting from the
		// current value of allSelected.
		activity.allSelected = !activity.allSelected;

		if (activity.firstItems != null) {
			int i = 0;
			while (i < activity.firstItems.size()) {
				activity.firstItems.get(i).setChecked(activity.allSelected);
				i++;
			}
		}
		if (activity.secondItems != null) {
			int i = 0;
			while (i < activity.secondItems.size()) {
				activity.secondItems.get(i).setChecked(activity.allSelected);
				i++;
			}
		}
		if (activity.thirdItems != null) {
			int i = 0;
			while (i < activity.thirdItems.size()) {
				activity.thirdItems.get(i).setChecked(activity.allSelected);
				i++;
			}
		}
		activity.firstAdapter.notifyDataSetChanged();
		activity.secondAdapter.notifyDataSetChanged();
		activity.thirdAdapter.notifyDataSetChanged();
		activity.refreshTitle();
	}
	
}
