/*
 * Feeds a grid of emoticon thumbnails. Each cell is built in code: a root RelativeLayout holds an
 * 80dp-high frame with 5dp padding and a minimum width of 65dp, and the frame holds a
 * centre-cropped ImageView. New cells store a GridItemHolder in their tag, and recycled cells
 * reuse it. Every call loads the emoticon's thumbnail into the holder's image through Glide.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.ResourceHelper;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;
import com.thirdparty.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EmoticonGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private List<Emoticon> emoticons;

	private Context mContext;

	public EmoticonGridAdapter(List<Emoticon> emoticons, Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.emoticons = emoticons;
	}

	@Override
	public final int getCount() {
		// The list given to the constructor is used as is, so changes made to it later show up
		// after the grid refreshes.
		return emoticons.size();
	}

	@Override
	public final Object getItem(int position) {
		return emoticons.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so it is only as stable as the list order.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Built on each call but replaced by the tag's holder when a view is recycled.
		GridItemHolder holder = new GridItemHolder(this);
		Emoticon entry = (Emoticon) getItem(position);
		if (convertView == null) {
			Map<String, Integer> idMap = new HashMap<String, Integer>();
			RelativeLayout itemRoot = new RelativeLayout(mContext);
			itemRoot.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			RelativeLayout imageFrame = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtils.dip2px(mContext, 80.0F));
			imageFrame.setPadding(DensityUtils.dip2px(mContext, 5.0F),
					DensityUtils.dip2px(mContext, 5.0F),
					DensityUtils.dip2px(mContext, 5.0F),
					DensityUtils.dip2px(mContext, 5.0F));
			imageFrame.setMinimumWidth(DensityUtils.dip2px(mContext, 65.0F));
			imageFrame.setLayoutParams(frameParams);
			ImageView image = new ImageView(mContext);
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The fixed id 701 is recorded in idMap under "grid_img" so that findViewById can look
			// the image up again from the tag.
			image.setId(701);
			idMap.put("grid_img", 701);
			image.setLayoutParams(imageParams);
			imageFrame.addView(image);
			itemRoot.addView(imageFrame);
			// The tag briefly holds the id map; it is replaced by the holder below, so on later
			// calls the tag of a recycled view is always a GridItemHolder.
			itemRoot.setTag(idMap);
			convertView = itemRoot;

			Map<String, Integer> map = (Map<String, Integer>) convertView
					.getTag();
			holder.image = (ImageView) convertView.findViewById(map
					.get("grid_img"));
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		// Glide runs on every bind, including recycled views, so a reused cell shows the new
		// emoticon and the placeholder until its image loads; the placeholder is looked up by
		// resource name.
		Glide.with(mContext)
				.load(entry.getThumbail())
				.placeholder(
						ResourceHelper.getResourceId(mContext,
								"drawable", ""))
				.into(holder.image);
		return convertView;
	}

}
