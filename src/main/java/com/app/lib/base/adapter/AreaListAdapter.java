/*
 * Binds each AreaItem to a row of the item_area layout, showing its name in a text view and its
 * checked state in a check box.
 */
package com.app.lib.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import com.app.lib.base.model.AreaItem;
import com.evvotec.locationshow.R;

public final class AreaListAdapter extends ArrayAdapter<AreaItem> {

	public AreaListAdapter(Context context, List<AreaItem> items) {
		super(context, R.layout.item_area, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list offers one. Otherwise it inflates against the
		// parent without attaching it, because ListView attaches the row itself.
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.item_area, parent, false);
		((TextView) view.findViewById(R.id.item_name)).setText(getItem(position).getName());
		((CheckBox) view.findViewById(R.id.item_check)).setChecked(getItem(position).isChecked());
		return view;
	}
}
