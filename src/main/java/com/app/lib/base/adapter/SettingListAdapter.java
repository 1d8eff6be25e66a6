package com.app.lib.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.app.lib.base.model.SettingItem;
import com.evvotec.locationshow.R;

public final class SettingListAdapter extends BaseAdapter {

	private final Context context;
	private final List<SettingItem> items;

	public SettingListAdapter(Context context, List<SettingItem> items) {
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
				: LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
		SettingItem item = items.get(position);
		((TextView) view.findViewById(R.id.item_title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.item_summary)).setText(item.getSummary());
		view.findViewById(R.id.item_mark).setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
		return view;
	}
}
