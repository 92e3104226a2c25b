/*
 * Lists the user's hair shops with picture, name and review status. getView reuses rows through a
 * ViewHolder tag and loads the shop picture through the shared ImageLoader. It then switches the
 * status label, its color, an overlap layer and the name background according to the shop's status
 * code.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.base.entity.HairShopItem;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyShopListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Must be non-null, since getCount and getItem call it directly.
	 */
	private List<HairShopItem> hairShops;
	private ImageLoader mLoader;
	public MyShopListAdapter(Context context,
			List<HairShopItem> hairShops) {
		this.context = context;
		this.hairShops = hairShops;
		mLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return hairShops.size();
	}

	@Override
	public HairShopItem getItem(int position) {
		return hairShops.get(position);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_shops, null);
			holder.shopAvatar = (ImageView) convertView
					.findViewById(R.id.shop_avatar);
			holder.iaTxt = (TextView) convertView
					.findViewById(R.id.is_authorizationed_txt);
			holder.shopNameLinear = (LinearLayout) convertView.findViewById(R.id.shop_name_linear);
			holder.itemShopOverlap = (LinearLayout) convertView
					.findViewById(R.id.item_shop_overlap);
			holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HairShopItem currentItem = getItem(position);

		// Display options are built from 58dp converted to pixels for the current screen.
		mLoader.displayImage(currentItem
				.getShopPic(), holder.shopAvatar, Options.getOptions(UIUtils.dip2px(context, 58)));

		holder.shopName.setText(currentItem.getShopName());
		// Status "1" marks an approved shop: white label, overlap hidden and the authorised
		// background. "0" shows the pending label and any other value shows the rejected label.
		// Both share the grey color, the visible overlap and the unauthorised background. Every
		// branch sets all four properties, so a recycled row never keeps the previous shop's look.
		if (currentItem.getStatus().equals("1")) {
			holder.iaTxt.setText("已认证");
			holder.iaTxt.setTextColor(context.getResources().getColor(R.color.white));
			holder.itemShopOverlap.setVisibility(View.GONE);
			holder.shopNameLinear.setBackgroundResource(R.drawable.item_shops_authorizationed);
		} else {
			if(currentItem.getStatus().equals("0")){
				holder.iaTxt.setText("待审核");
			}else{
				holder.iaTxt.setText("审核不通过");
			}
			holder.iaTxt.setTextColor(context.getResources().getColor(R.color.works_item_collected_color));
			holder.itemShopOverlap.setVisibility(View.VISIBLE);
			holder.shopNameLinear.setBackgroundResource(R.drawable.item_shops_unauthorizationed);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView shopAvatar;
		TextView shopName;
		TextView iaTxt;
		LinearLayout shopNameLinear;
		LinearLayout itemShopOverlap;
	}

}
