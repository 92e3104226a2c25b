/*
 * Adapter showing each exchange record's title and, on a second line, its exchange code after a
 * fixed label. The CoinRecord screen serves as the Context for inflating rows.
 */
package com.mirodor.aimeishow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.MyRecord;
import com.mirodor.aimeishow.views.CoinRecord;
import com.mirodor.hairfamily.R;

import java.util.List;

/**
 * 兑换记录列表: 兑换的项目和兑换码
 */
public class AdpCoinRecord extends BaseAdapter {
	private CoinRecord context;
	private List<MyRecord> records;

	public AdpCoinRecord(CoinRecord context, List<MyRecord> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		// The list is the one passed in, so a null list throws here, and changes to it show once
		// the adapter is notified.
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Each row view is inflated once and then reused; its text views are looked up again
			// on every bind because no holder is kept.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coin_record, null);
		}
		MyRecord r = records.get(position);
		((TextView) convertView.findViewById(R.id.tv_record_title)).setText(r.getTitle());
		((TextView) convertView.findViewById(R.id.tv_record_code)).setText("兑换码：" + r.getZero_code());
		return convertView;
	}
}
