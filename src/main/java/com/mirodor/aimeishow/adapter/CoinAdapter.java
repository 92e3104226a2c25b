/*
 * Two-line list adapter whose items must be JSONObjects; each row shows the object's title and
 * info strings. ReplyAdapter reuses it unchanged.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import com.mirodor.hairfamily.R;

import java.util.List;

/**
 * 我的金币:每行 标题 与 说明(JSONObject 的 title、info)
 */
public class CoinAdapter extends BaseAdapter {
	private final Context context;
	private final List<Object> items;

	public CoinAdapter(Context context, List<Object> items) {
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
		if (convertView == null) {
			// A row view is inflated without a parent, and only when no recycled view is given.
			convertView = View.inflate(context, R.layout.old_item_two_lines, null);
		}
		// An item that is not a JSONObject fails this cast. A missing key makes optString return
		// an empty string, which leaves that line blank.
		JSONObject item = (JSONObject) items.get(position);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(item.optString("title"));
		((TextView) convertView.findViewById(R.id.tvInfo)).setText(item.optString("info"));
		return convertView;
	}
}
