/*
 * Grid adapter for browsing history. Each row shows an image, a name, two prices and a count, with
 * view lookups cached in a per-row holder. Tapping delete only posts a message to the given
 * Handler, carrying the item's history id. Removing the entry and refreshing the list are left to
 * the Handler's owner.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.base.entity.HistoryItem;
import com.calvatro.base.utils.Options;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 浏览痕迹网格：图片、名称、价格、收藏数；点删除只通知Handler（what 3，obj为share_id）
 */
public class HistoryListAdapter extends BaseAdapter {

	Context context;
	private List<HistoryItem> histories;
	/**
	 * Receives the delete requests; it must be non-null for a delete tap to work.
	 */
	private Handler mHandler;

	public HistoryListAdapter(Context context, List<HistoryItem> items, Handler mHandler) {
		this.context = context;
		this.histories = items;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because its size is read directly.
		return histories.size();
	}

	@Override
	public HistoryItem getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the child views only for a new row; recycled rows take the holder
		// back from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_history, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.shopPrice = (TextView) convertView.findViewById(R.id.tv_shopprice);
			holder.sharePrice = (TextView) convertView.findViewById(R.id.tv_xiuprice);
			holder.praised = (TextView) convertView.findViewById(R.id.num);
			holder.delete = convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below captures this row's item.
		final HistoryItem item = getItem(position);
		// The default options cache the image, and with no placeholder they clear the view first,
		// so a recycled row does not briefly show the previous image.
		ImageLoader.getInstance().displayImage(item.getHistoryPackageImgUrl(), holder.img, Options.getOptions());
		holder.name.setText(item.getHistoryPackageName());
		// Both prices get a yuan sign in front of the raw string, e.g. "99" shows as "¥99".
		holder.shopPrice.setText("¥" + item.getHistoryPackagePrice());
		holder.sharePrice.setText("¥" + item.getHistorySharePrice());
		holder.praised.setText(item.getHistoryPackagePraisedNum());
		// A fresh listener replaces the one set on a recycled row, so a tap always refers to the
		// item at the current position.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// 消除纪录
				msg.what = 3;
				// The message carries the item's history id; the adapter's own list is left
				// unchanged.
				msg.obj = item.getHistoryId();
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's views so they are looked up only once per inflated row.
	 */
	private class ViewHolder {
		ImageView img;
		TextView name, shopPrice, sharePrice, praised;
		View delete;
	}
}
