/*
 * Shop list adapter that binds the name, address, distance and a follow button to each Shop item.
 * Taps on the button and on the row's main area both go to the listener with the row position, and
 * the clicked view tells the two apart.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.Shop;
import com.mirodor.aimeishow.listener.ItemClickListener;
import com.mirodor.hairfamily.R;

import java.util.List;

/**
 * 店铺列表(周边店、御用):店名、地址、距离与关注按钮;行与按钮的点击交给 listener
 */
public class ShopAdapter extends BaseAdapter {
	private final Context context;
	private final List<Object> items;
	private final ItemClickListener listener;

	public ShopAdapter(Context context, List<Object> items, ItemClickListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.old_item_shop, null);
		}
		// Items must be Shop objects or the cast throws; the distance is shown to one decimal, so
		// 2.36 becomes "2.4km".
		Shop shop = (Shop) items.get(position);
		((TextView) convertView.findViewById(R.id.tvShopName)).setText(shop.getName());
		((TextView) convertView.findViewById(R.id.tvShopAddress)).setText(shop.getAddress());
		((TextView) convertView.findViewById(R.id.tvDistance)).setText(String.format("%.1fkm", shop.getDistance()));
		Button attention = (Button) convertView.findViewById(R.id.btnShowAttention);
		// The label shows the follow state at bind time only, and nothing here changes it on
		// click.
		attention.setText(shop.isAttention() ? "已关注" : "关注");
		// A fresh listener on each bind captures the current position, so a recycled row never
		// reports the position it was first bound to.
		View.OnClickListener click = new View.OnClickListener() {
			public void onClick(View v) {
				listener.onItemClick(v, position);
			}
		};
		attention.setOnClickListener(click);
		convertView.findViewById(R.id.loMain).setOnClickListener(click);
		return convertView;
	}
}
