/*
 * Binds each SettingItem to a row of the item_setting layout: title, summary, and a mark view that
 * is shown only for checked items.
 */
package com.app.lib.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import com.app.lib.base.model.SettingItem;
import com.evvotec.locationshow.R;

public final class SettingListAdapter extends ArrayAdapter<SettingItem> {

	public SettingListAdapter(Context context, List<SettingItem> items) {
		super(context, R.layout.item_setting, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when available; otherwise it inflates without attaching, since
		// ListView adds the row.
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.item_setting, parent, false);
		SettingItem item = getItem(position);
		((TextView) view.findViewById(R.id.item_title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.item_summary)).setText(item.getSummary());
		// Visibility is set both ways on every bind because recycled rows keep the last state.
		// GONE also releases the mark's space, unlike INVISIBLE.
		view.findViewById(R.id.item_mark).setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
		return view;
	}
}
