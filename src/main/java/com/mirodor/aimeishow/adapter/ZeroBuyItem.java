/*
 * Shows ZeroBuyBean items in zero_item rows, each with a thumbnail, title, summary, coin cost,
 * listed price, a computed price after exchange, and a user name and picture. getView inflates a
 * row only when no recycled view is given and reuses the ViewHolder kept in its tag. On every bind
 * an AsyncTask downloads the user picture over HttpURLConnection, and the result is applied only
 * if the row still shows the same item. Taps on the user picture go to the OnInnerClickListener
 * with the row's position.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.ZeroBuyBean;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.utils.RoundImageView;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ZeroBuyItem extends BaseAdapter {
	private Context context;
	private List<ZeroBuyBean> listArticles;
	private OnInnerClickListener innerClickListener;

	public ZeroBuyItem(Context context, List<ZeroBuyBean> listArticles,
			OnInnerClickListener innerClickListener) {
		super();
		this.context = context;
		this.listArticles = listArticles;
		this.innerClickListener = innerClickListener;
	}

	@Override
	public int getCount() {
		return listArticles.size();
	}

	@Override
	public Object getItem(int position) {
		return listArticles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Built fresh per bind so the callback receives this call's position even when the row
		// view is recycled.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (innerClickListener != null) {
					innerClickListener.onInnerClick(v, position);
				}
			}
		};
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zero_item, null);
			viewHolder.image = (RecycleImageView) convertView
					.findViewById(R.id.zerobuy_image);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_zerobuy_title);
			viewHolder.Summary = (TextView) convertView
					.findViewById(R.id.tv_zerobuy_desc);
			viewHolder.coin = (TextView) convertView
					.findViewById(R.id.tv_zerobuy_coin);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.tv_zerobuy_price);
			viewHolder.real_price = (TextView) convertView
					.findViewById(R.id.tv_zerobuy_real_price);
			viewHolder.userImg = (RoundImageView) convertView
					.findViewById(R.id.tv_zerobuy_userImg);
			viewHolder.username = (TextView) convertView
					.findViewById(R.id.tv_zerobuy_username);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ZeroBuyBean ar = listArticles.get(position);
		viewHolder.image.setImageUri(ar.getThumb());
		viewHolder.title.setText(ar.getTitle());
		viewHolder.Summary.setText(ar.getSummary());
		// 设置所需金币
		viewHolder.coin.setText(ar.getCoin());
		// 设置价格
		viewHolder.price.setText("秀店价： ￥" + ar.getPrice());
		// 计算兑换后的价格
		double price = Double.parseDouble(ar.getPrice());
		double coin = Double.parseDouble(ar.getCoin()) / 10;
		// The coin count is divided by 10, taken off the price, and truncated by the int cast:
		// price "99.5" and coin "150" give 99.5 - 15 = 84.5, shown as 84. A non-numeric price or
		// coin makes parseDouble throw NumberFormatException out of getView.
		int realPrice = (int) (price - coin);
		viewHolder.real_price.setText("兑换后： ￥" + realPrice);
		// 设置用户名
		viewHolder.username.setText(ar.getUsername());

		// 设置用户图片
		viewHolder.userImg.setOnClickListener(onClickListener);

		final ViewHolder holder = viewHolder;
		final String userImgUrl = ar.getUserImg();
		// The tag marks which URL this row now expects. A later bind of the same recycled row
		// replaces it before the earlier download finishes.
		holder.userImg.setTag(userImgUrl);
		AsyncTask<String, Void, Bitmap> at = new AsyncTask<String, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(String... params) {
				Bitmap bitmap = null;
				HttpURLConnection conn = null;
				InputStream inputStream = null;
				try {
					URL url = new URL(params[0]);
					conn = (HttpURLConnection) url
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					inputStream = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(inputStream);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result != null && holder.userImg.getTag() == userImgUrl) {
					holder.userImg.setImageBitmap(result);
				}
			}

		};
		at.execute(userImgUrl);

		return convertView;
	}

	/**
	 * Cached child views of one row, created once at inflation and reused through the row's tag.
	 */
	class ViewHolder {
		RecycleImageView image;
		TextView title, Summary, coin, price, real_price, username;
		RoundImageView userImg;
	}

}
