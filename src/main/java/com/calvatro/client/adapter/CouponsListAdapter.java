/*
 * Adapter that shows each coupon as a colored card. getView loads the icon with rounded display
 * options and a fallback drawable, then sets out the value by coupon type: a currency sign before
 * an amount, or a discount followed by "折". A near-expiry text appears when the effect flag is
 * "1". The card background is a gradient built from the coupon's color.
 */
package com.calvatro.client.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.base.entity.Coupons;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.widget.CardItemGradientDrawable;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CouponsListAdapter extends BaseAdapter {

	Context context;

	private List<Coupons> coupons;

	public CouponsListAdapter(Context context, List<Coupons> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Coupons getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_coupon, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.coupons_avatar);
			holder.couponsName = (TextView) convertView
					.findViewById(R.id.coupons_id);
			holder.couponsTag = (TextView) convertView
					.findViewById(R.id.coupons_tag);
			holder.couponsLinear = (LinearLayout) convertView
					.findViewById(R.id.card_linear);
			holder.couponsTxtLeft = (TextView) convertView
					.findViewById(R.id.coupons_left_txt);
			holder.couponsTxtCenter = (TextView) convertView
					.findViewById(R.id.coupons_center_txt);
			holder.couponsTxtRight = (TextView) convertView
					.findViewById(R.id.coupons_right_txt);
			holder.couponsDeadLine = (TextView) convertView
					.findViewById(R.id.coupons_dead_line);
			holder.couponsIsDeadLine = (TextView) convertView
					.findViewById(R.id.coupons_is_dead_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 25 dp is converted to pixels for the screen density, e.g. 50 px at density 2, before it
		// goes to the image options.
		ImageLoader.getInstance().displayImage(
				getItem(position).getIcon(),
				holder.img,
				Options.getOptions(true, UIUtils.dip2px(context, 25),
						R.drawable.card_ex_01));
		holder.couponsName.setText(getItem(position).getName());
		holder.couponsTag.setText("专业烫染");
		// Type "0" shows an amount, and any other value falls through to a discount. Each branch
		// sets visibility both ways because a recycled row may come from the other kind.
		if (getItem(position).getYouhuiType().equals("0")) {
			holder.couponsTxtLeft.setText("￥");
			holder.couponsTxtLeft.setVisibility(View.VISIBLE);
			holder.couponsTxtCenter.setText(getItem(position).getMoney());
			holder.couponsTxtRight.setVisibility(View.GONE);
		} else {
			holder.couponsTxtLeft.setVisibility(View.GONE);
			holder.couponsTxtCenter.setText(getItem(position).getDiscount());
			holder.couponsTxtRight.setText("折");
			holder.couponsTxtRight.setVisibility(View.VISIBLE);
		}
		holder.couponsDeadLine.setText(getItem(position).getDeadLine());
		// The empty string for any flag other than "1" clears text left over from a recycled row.
		holder.couponsIsDeadLine.setText(getItem(position).getIsEffect()
				.equals("1") ? "即将过期" : "");
		// A fresh gradient is built on each bind, so a recycled card takes this coupon's color.
		holder.couponsLinear.setBackground(new CardItemGradientDrawable(context, getItem(position).getColor()));
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		LinearLayout couponsLinear;
		TextView couponsName, couponsTag, couponsTxtLeft, couponsTxtCenter,
				couponsTxtRight, couponsDeadLine, couponsIsDeadLine;
	}

}
