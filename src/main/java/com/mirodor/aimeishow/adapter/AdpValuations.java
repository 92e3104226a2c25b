/*
 * Two-line list of reviews using the platform's simple_list_item_2 layout: the reviewer's nickname
 * and the date on the first line, the review text on the second.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.ValuationBean;

import java.util.List;

/**
 * 评价列表: 评价人、时间、内容
 */
public class AdpValuations extends BaseAdapter {
	private Context context;
	private List<ValuationBean> list;

	public AdpValuations(Context context, List<ValuationBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching it keeps the layout's own layout
			// params for the list.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// The nickname and date are joined with two spaces, and a null value shows as the text
		// "null".
		ValuationBean bean = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getNick_name() + "  " + bean.getDateline());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getContent());
		return convertView;
	}
}
