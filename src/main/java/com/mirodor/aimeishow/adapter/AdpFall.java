/*
 * Lays out image thumbnails for a PLA staggered list in three columns of equal width, each cell
 * sized to keep its image's aspect ratio. One flag, set through showDel, shows or hides the delete
 * badge on every cell, and setting it rebinds all rows. Taps on the image or the badge go to the
 * OnInnerClickListener with the row position.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;

import java.util.List;

public class AdpFall extends BaseAdapter {
	Context context;
	List<ShareImageBean> users;
	private OnInnerClickListener onInnerClickListener;
	/**
	 * Pixel gap used both as the cell padding and in the column width sum.
	 */
	private int padding = 4;
	private float colW;
	private boolean showDel = false;

	public AdpFall(Context context, List<ShareImageBean> users,
			OnInnerClickListener onInnerClickListener) {
		super();
		this.context = context;
		this.users = users;
		this.onInnerClickListener = onInnerClickListener;
		// Three columns, each padded on both sides, take six paddings from the screen width: a 720
		// px screen gives (720 - 24) / 3 = 232 px.
		colW = (Util.getScreenW() - padding * 6f) / 3f;
	}

	/**
	 * Calls notifyDataSetChanged so the visible cells rebind and pick up the new badge visibility.
	 */
	public void showDel(boolean toShow) {
		showDel = toShow;
		this.notifyDataSetChanged();
	}

	public boolean isDelShown() {
		return showDel;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		OnClickListener onClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onInnerClickListener != null) {
					onInnerClickListener.onInnerClick(v, position);
				}
			}
		};

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ir_fall_img, null);
			viewHolder = new ViewHolder();
			viewHolder.ir = (RelativeLayout) convertView.findViewById(R.id.ir);
			viewHolder.img = (RecycleImageView) convertView
					.findViewById(R.id.img);
			viewHolder.imgDel = (ImageView) convertView
					.findViewById(R.id.imgDel);

			// Setting PLA_AbsListView.LayoutParams once here is what the cast in the binding step
			// relies on, for new and reused rows alike.
			viewHolder.ir
					.setLayoutParams(new PLA_AbsListView.LayoutParams(
							android.widget.AbsListView.LayoutParams.MATCH_PARENT,
							android.widget.AbsListView.LayoutParams.WRAP_CONTENT));

			viewHolder.ir.setPadding(padding, padding, padding, padding);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ShareImageBean user = users.get(position);

		PLA_AbsListView.LayoutParams lp = (PLA_AbsListView.LayoutParams) viewHolder.ir.getLayoutParams();
		lp.width = (int) colW;
		// The height follows the image's aspect ratio: a 400×600 image in a 232 px column gets 232
		// * 600 / 400 = 348 px.
		lp.height = (int) (colW * user.getHeight() / user.getWidth());
		viewHolder.ir.setLayoutParams(lp);

		// Clears the bitmap a reused cell held before the new thumbnail uri is set.
		viewHolder.img.setImageBitmap(null);
		viewHolder.img.setImageUri(user.getThumb());

		if (showDel) {
			viewHolder.imgDel.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imgDel.setVisibility(View.GONE);
		}
		viewHolder.img.setOnClickListener(onClick);
		viewHolder.imgDel.setOnClickListener(onClick);
		return convertView;

	}

	class ViewHolder {
		RecycleImageView img;
		ImageView imgDel;
		RelativeLayout ir;
	}
}
