package com.app.lib.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import com.app.lib.base.model.AreaItem;
import com.evvotec.locationshow.R;

public final class AreaListAdapter extends BaseAdapter {

	private final Context context;
	private final List<AreaItem> items;

	public AreaListAdapter(Context context, List<AreaItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_area, parent, false);
		((TextView) view.findViewById(R.id.item_name)).setText(items.get(position).getName());
		((CheckBox) view.findViewById(R.id.item_check)).setChecked(items.get(position).isChecked());
		return view;
	}
}
