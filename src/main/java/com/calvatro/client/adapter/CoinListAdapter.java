/*
 * Adapter for a coin detail list that grows in batches: add appends items and refreshes the list.
 * Rows use item_coins_detail with a ViewHolder stored as the view tag. Each row shows the item's
 * tag, time and count.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvatro.base.entity.CoinItem;
import com.mirodor.hairfamily.R;

import java.util.List;

public class CoinListAdapter extends BaseAdapter{

	Context context;
	
	private List<CoinItem> coins;
	
	public CoinListAdapter(Context context, List<CoinItem> coins){
		this.context = context;
		this.coins = coins;
	}
	
	/**
	 * If there is no list yet, the given batch list becomes the backing list itself, and later
	 * batches are appended into it. Either way the list view is then notified to redraw.
	 */
	public void add(List<CoinItem> items){
		if(coins == null){
			this.coins = items;
		}else{
			this.coins.addAll(items);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return coins.size();
	}

	@Override
	public CoinItem getItem(int position) {
		return coins.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The row id is the position, as in the other adapters.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_coins_detail, null);
			holder.coinType = (TextView)convertView.findViewById(R.id.my_coins_detail_name);
			holder.coinTime = (TextView) convertView.findViewById(R.id.my_coin_detail_time);
			holder.coinCount = (TextView)convertView.findViewById(R.id.my_coins_detail_count);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.coinType.setText(getItem(position).getCoinTag());
		// A null time is shown as empty text, so a recycled row does not keep the previous item's
		// time.
		if(getItem(position).getCoinTime() != null){
			holder.coinTime.setText(getItem(position).getCoinTime());
		}else{
			holder.coinTime.setText("");
		}
		
		holder.coinCount.setText(getItem(position).getCoinCount());
		return convertView;
	}
	
	private class ViewHolder{
		private TextView coinType,coinTime,coinCount;
	}
}
