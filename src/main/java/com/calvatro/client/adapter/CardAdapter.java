/*
 * List adapter for card items, one inflated item_card row per card, reusing rows through a
 * ViewHolder kept as the view tag. Each row shows name, number, expiry and balance plus a fixed
 * tag text. Its background is a gradient built from the item's color value.
 */
package com.calvatro.client.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.base.entity.UcardItem;
import com.calvatro.client.widget.CardItemGradientDrawable;
import com.mirodor.hairfamily.R;

import java.util.List;

public class CardAdapter extends BaseAdapter{
	/**
	 * The caller's list is held by reference, so changes to it show only after the adapter is
	 * notified.
	 */
	private List<UcardItem> ucards;
	Context context;
	
	public CardAdapter(Context context,List<UcardItem> ucards){
		this.ucards = ucards;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return this.ucards.size();
	}

	@Override
	public UcardItem getItem(int position) {
		return this.ucards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@SuppressLint({ "ViewHolder", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookups happen only for new rows, and a recycled row brings its
		// holder back from its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_card, null);
			holder.cardName = (TextView)convertView.findViewById(R.id.card_id);
			holder.cardTag = (TextView)convertView.findViewById(R.id.card_tag);
			holder.cardNum = (TextView)convertView.findViewById(R.id.card_num);
			holder.cardTime = (TextView)convertView.findViewById(R.id.card_time);
			holder.cardMoney = (TextView)convertView.findViewById(R.id.money);
			holder.cardLinear = (LinearLayout) convertView.findViewById(R.id.card_linear);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		UcardItem ucardItem = getItem(position);
		holder.cardName.setText(ucardItem.getUcardName());
		holder.cardTag.setText("凤凰联盟 一卡通");
		holder.cardNum.setText(ucardItem.getCardNumber());
		holder.cardTime.setText("有效日期至"+ucardItem.getExpiry_date());
		holder.cardMoney.setText("¥"+ucardItem.getFh_money());
		// A new drawable is built on every bind, because a recycled row may last have shown a card
		// of another color.
		holder.cardLinear.setBackground(new CardItemGradientDrawable(this.context, getItem(position).getColor()));
		return convertView;
	}
	
	private class ViewHolder{
		TextView cardName,cardTag,cardNum,cardTime,cardMoney;
		LinearLayout cardLinear;
	}
	
	public static Color String2Color(String str){
        int value = Integer.parseInt(str.substring(1),16);
        Log.i("testuser", value+"");
        Color color=new Color();
        return color;
    }
}
