/*
 * On click, confirms the ChooseActivity selection when selectedCount is positive. Otherwise it
 * resets the count to zero and shows a toast saying that no item was selected.
 */
package com.evvotec.locationshow;

import android.view.View;
import android.view.View.OnClickListener;

final class ChooseConfirmListener implements OnClickListener {

	final ChooseActivity activity;
	
	ChooseConfirmListener(ChooseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.selectedCount <= 0) {
			activity.selectedCount = 0;
			activity.showToast("未选中任何条目");
		} else {
			activity.confirmSelection();
		}
	}
	
}
