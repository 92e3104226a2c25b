/*
 * Shows image thumbnails in three equal columns for the PLA staggered view inside PTR_Fall, each
 * cell sized to its image's aspect ratio. A delete badge is toggled for all cells through showDel.
 * Cells are recycled through a ViewHolder in the view tag, and taps on the image or the badge
 * reach the OnInnerClickListener with the row position. An empty list, once notified, makes the
 * adapter call fall.clearMemory().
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
import com.mirodor.aimeishow.widget.PTR_Fall;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;

import java.util.List;

public class AdpFall3 extends BaseAdapter {
	private Context context;
	private List<ShareImageBean> listShares;
	private OnInnerClickListener onInnerClickListener;
	private int padding = 4;
	private float colW;
	private PTR_Fall fall;
	private boolean showDel = false;

	public AdpFall3(Context context, PTR_Fall fall,
			List<ShareImageBean> listImgs,
			OnInnerClickListener onInnerClickListener) {
		super();
		this.context = context;
		this.listShares = listImgs;
		this.onInnerClickListener = onInnerClickListener;
		// Six paddings come off the screen width for three padded columns: a 1080 px screen gives
		// (1080 - 24) / 3 = 352 px.
		colW = (Util.getScreenW() - padding * 6f) / 3f;
		this.fall = fall;
	}

	/**
	 * Goes through the overridden notifyDataSetChanged, so the cells rebind with the new badge
	 * state, and clearMemory also runs if the list is empty at that moment.
	 */
	public void showDel(boolean toShow) {
		showDel = toShow;
		this.notifyDataSetChanged();
	}

	public boolean isDelShown() {
		return showDel;
	}

	/**
	 * Runs the base notification first, then the empty-list call.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (listShares.size() == 0) {
			fall.clearMemory();
		}
	}

	@Override
	public int getCount() {
		return listShares.size();
	}

	@Override
	public Object getItem(int position) {
		return listShares.get(position);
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
			// Applied once, when the image view is inflated, so reused cells keep this display
			// setting.
			viewHolder.img.configDisOption(0,false);
			viewHolder.imgDel = (ImageView) convertView
					.findViewById(R.id.imgDel);

			// These PLA_AbsListView.LayoutParams are what the cast in the binding step relies on,
			// for new and reused cells alike.
			viewHolder.ir
					.setLayoutParams(new PLA_AbsListView.LayoutParams(
							android.widget.AbsListView.LayoutParams.MATCH_PARENT,
							android.widget.AbsListView.LayoutParams.WRAP_CONTENT));

			viewHolder.ir.setPadding(padding, padding, padding, padding);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ShareImageBean bean = listShares.get(position);

		PLA_AbsListView.LayoutParams lp = (PLA_AbsListView.LayoutParams) viewHolder.ir.getLayoutParams();
		lp.width = (int) colW;
		// Keeps the aspect ratio: a 600×400 image in a 352 px column gets 352 * 400 / 600 ≈
		// 234.67, truncated to 234 px.
		lp.height = (int) (colW * bean.getHeight() / bean.getWidth());
		viewHolder.ir.setLayoutParams(lp);
		// Drops the previous bitmap of a reused cell before the new thumbnail uri is set.
		viewHolder.img.setImageBitmap(null);
		viewHolder.img.setImageUri(bean.getThumb());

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
