/*
 * Adapter for the user's saved shops, where each row has a main part and a delete area. getView
 * fills the avatar through the shared image loader, then the shop name and star rating. It also
 * wires the delete area to post a message to the handler the owner passed in. Deleting is reported
 * rather than done here, and the owner's handler gets what 3 with the shop id.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvatro.base.entity.CollectionItem;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.ScreenUtils;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectionListAdapter extends BaseAdapter{

	Context context;
	private List<CollectionItem> collections;
	private ImageLoader mLoader;
	/**
	 * This is the owner's handler, and delete taps go to it instead of changing the list here.
	 */
	private Handler mHandler;
	
	public CollectionListAdapter(Context context, List<CollectionItem> items, Handler mHandler) {
		this.collections = items;
		this.context = context;
		this.mHandler = mHandler;
		this.mLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return collections.size();
	}

	@Override
	public CollectionItem getItem(int position) {
		return collections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_collections, null);
			holder.leftLayout = (LinearLayout)convertView.findViewById(R.id.left_layout);
			holder.deleteLayout = (RelativeLayout)convertView.findViewById(R.id.delete_layout);
			holder.avatar = (ImageView) convertView.findViewById(R.id.collection_avatar);
			holder.commentNum = (TextView)convertView.findViewById(R.id.collection_comment);
			holder.name = (TextView)convertView.findViewById(R.id.collection_name);
			holder.average = (TextView)convertView.findViewById(R.id.collection_average);
			holder.distance = (TextView)convertView.findViewById(R.id.collection_distance);
			holder.rating = (RatingBar)convertView.findViewById(R.id.collection_rating);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// On every bind the left part's width is set to the full screen width in pixels, e.g. 1080
		// on a 1080-pixel-wide screen, and the delete area is laid out after it.
		LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) holder.leftLayout.getLayoutParams();
		lps.width = ScreenUtils.getScreenWidth(context);
		holder.leftLayout.setLayoutParams(lps);
		final CollectionItem currentItem = getItem(position);
		ImageLoader.getInstance().displayImage(currentItem.getPic(), holder.avatar, Options.getOptions());
		holder.name.setText(currentItem.getShopName());
		// The star number arrives as a string. Float.parseFloat throws NumberFormatException on
		// text that is not a number and NullPointerException on null.
		holder.rating.setRating(Float.parseFloat(currentItem.getShopStarNum()));
		// A new listener is set on each bind, so a recycled row reports the shop it shows now,
		// captured through the final currentItem.
		holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// 取消收藏
				msg.what = 3;
				// The owner's handler gets what 3 with the shop id as obj, and that pair is all it
				// receives.
				msg.obj = currentItem.getShopId();
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	private class ViewHolder{
		LinearLayout leftLayout ;
		RelativeLayout deleteLayout ;
		ImageView avatar ;
		TextView name,average,commentNum,distance;
		RatingBar rating;
	}
}
