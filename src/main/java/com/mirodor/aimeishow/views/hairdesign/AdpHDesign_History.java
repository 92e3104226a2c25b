/*
 * Supplies the rows of a history strip, each a thumbnail plus an "x" view, with thumbnails loaded
 * at a 150x150 limit from a drawable or from the entry's file path. Taps on either view go to the
 * OnInnerClickListener with the adapter position, so callers subtract one to reach the history
 * list and tell the two views apart by the View argument.
 */
package com.mirodor.aimeishow.views.hairdesign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirodor.aimeishow.bean.HistoryBean;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.util.List;

// Position 0 is a fixed default item; history entries start at position 1.
class AdpHDesign_History extends BaseAdapter {
	List<HistoryBean> histories;
	Context context;

	OnInnerClickListener onInnerClick;
	public AdpHDesign_History(Context context, List<HistoryBean> histories, OnInnerClickListener onInnerClick) {
		this.context = context;
		this.histories = histories;
		this.onInnerClick = onInnerClick;
	}

	@Override
	public int getCount() {
		// The extra row is the default item, so an empty history still gives a count of 1.
		return histories.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : histories.get(position - 1);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View.OnClickListener onClick = new View.OnClickListener() {
			public void onClick(View v) {
				if (onInnerClick != null) {
					// position is the adapter position captured for this getView call; nothing
					// happens when no listener was given.
					onInnerClick.onInnerClick(v, position);
				}
			}
		};

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.hdesign_history_ir, null);

			viewHolder.imageView = (RecycleImageView) convertView.findViewById(R.id.history_item_img);
			viewHolder.x = (ImageView) convertView.findViewById(R.id.history_x);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(position == 0) {
			viewHolder.imageView.setImageBitmap(Util.loadBm_limitSize(R.drawable.history_default, new PointF(150,150)));
			// The default row has nothing to delete, so its x view is hidden; a recycled row may
			// have shown it.
			viewHolder.x.setVisibility(View.GONE);
			
		} else {
			HistoryBean history = histories.get(position - 1);
			String url = history.getPath();
			viewHolder.x.setVisibility(View.VISIBLE);

			Bitmap bitmap = null;
			if (!TextUtils.isEmpty(url)) {
				if (new File(url).exists()) {
					bitmap = Util.loadBm_limitSize(url, new PointF(150,150));
				}
			}
			// Null is set when the path is empty or the file is missing, which clears any bitmap
			// left from a recycled row.
			viewHolder.imageView.setImageBitmap(bitmap);
		}

		viewHolder.imageView.setOnClickListener(onClick);
		viewHolder.x.setOnClickListener(onClick);
		return convertView;
	}
}
