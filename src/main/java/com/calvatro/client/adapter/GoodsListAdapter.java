/*
 * Binds a list of GoodsItem entries to rows inflated from item_goods. getView inflates a row or
 * reuses a recycled one through its ViewHolder tag. It then loads the goods icon through the
 * shared ImageLoader and fills the id, name, number and total price text views.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.base.entity.GoodsItem;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.StringUtil;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Backing list, held by reference. getCount reports 0 and getItem returns null when it is
	 * null.
	 */
	private List<GoodsItem> goodsList = null;

	private LayoutInflater mInflater;

	private ImageLoader mImageLoader;

	public GoodsListAdapter(Context context, List<GoodsItem> goodsList) {
		this.context = context;
		this.goodsList = goodsList;
		this.mInflater = LayoutInflater.from(context);
		Log.d("BB","-商品數量-"+goodsList.size());
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return goodsList == null ? 0 : goodsList.size();
	}

	@Override
	public Object getItem(int position) {

		return goodsList == null ? null : goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions, so an id changes when items are inserted or removed before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;
		// A recycled row is reused only when it is non-null and holds a value under the key
		// 2130837888 plus the position. Otherwise a fresh row is inflated, and its new holder is
		// stored as the plain tag that the else branch reads.
		if (null == convertView || convertView.getTag(2130837888+position) == null) {

			convertView = mInflater.inflate(R.layout.item_goods, null);

			vh = new ViewHolder(convertView);
			convertView.setTag(vh);

		} else {

			vh = (ViewHolder) convertView.getTag();
		}

		GoodsItem goodsItem = goodsList.get(position);

		// 商品ICON
		if (!StringUtil.isEmpty(goodsItem.getGoodsIcon())) {
			mImageLoader.displayImage(goodsItem.getGoodsIcon(),
					vh.iv_goods_avatar, Options.getOptions(10));
		}
		// 商品编号
        vh.tv_goods_id.setText(goodsItem.getGoodsId());
		// 商品名称
		vh.tv_goods_name.setText(goodsItem.getName());
		// 商品Number
		vh.tv_goods_num.setText(goodsItem.getNumber());
		// 商品Total Price
		vh.tv_goods_price.setText(goodsItem.getTotalPrice());

		return convertView;
	}

	class ViewHolder {
		ImageView iv_goods_avatar;
		TextView tv_goods_state;
		TextView tv_goods_id;
		TextView tv_goods_name;
		TextView tv_goods_num;
		TextView tv_goods_price;

		/**
		 * Runs once per inflated row, so later binds skip findViewById. The goods id is shown in
		 * the view whose id is attr.
		 */
		public ViewHolder(View view) {
			iv_goods_avatar = (ImageView) view.findViewById(R.id.avatar);
			tv_goods_name = (TextView) view.findViewById(R.id.name);
			tv_goods_id = (TextView) view.findViewById(R.id.attr);
			tv_goods_num = (TextView) view.findViewById(R.id.num);
			tv_goods_price = (TextView) view.findViewById(R.id.price);
			tv_goods_state = (TextView) view.findViewById(R.id.tv_goods_state);
		}
	}



}
