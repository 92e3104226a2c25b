/*
 * Adapter for popup menu rows, each showing the icon and label at the same index of two parallel
 * arrays.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirodor.hairfamily.R;

/**
 * 弹出菜单的行：图标 + 文字，icons与labels一一对应
 */
public class IconLabelPopupAdapter extends BaseAdapter {

	private Context context;
	private int[] icons;
	private String[] labels;

	public IconLabelPopupAdapter(Context context, int[] icons, String[] labels) {
		this.context = context;
		this.icons = icons;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		// The row count comes from `labels`, so `icons` needs at least as many entries.
		return labels.length;
	}

	@Override
	public String getItem(int position) {
		// The item is the label text at that index.
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, but both child views are looked up again on every call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.pop_adapter, null);
		}
		((ImageView) convertView.findViewById(R.id.pop_icon)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.pop_label)).setText(labels[position]);
		return convertView;
	}
}
