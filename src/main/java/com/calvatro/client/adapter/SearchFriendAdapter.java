/*
 * Lists friend search results as rows with avatar, name and signature, taken from the FriendItem
 * list given to the constructor. getView inflates item_search_friend only for a new row and caches
 * its three child views in a ViewHolder set as the view's tag. Recycled rows then skip
 * findViewById and are only rebound to the item at the requested position.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.base.entity.FriendItem;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchFriendAdapter extends BaseAdapter {

	Context context;
	private List<FriendItem> friends;
	/**
	 * ImageLoader singleton taken once in the constructor and used for every row's avatar.
	 */
	private ImageLoader mLoader;
	
	public SearchFriendAdapter(Context context, List<FriendItem> friends) {
		super();
		this.context = context;
		this.friends = friends;
		this.mLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public FriendItem getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id names a different friend once the list changes
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_search_friend, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.friend_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.friend_name);
			holder.signature = (TextView) convertView.findViewById(R.id.friend_signature);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		FriendItem currentItem = getItem(position);
		// Options are built from true, a 20dp value converted to pixels for the screen density,
		// and the default_avatar drawable.
		mLoader.displayImage(currentItem.getFriendAvatarUrl(), 
							holder.avatar, 
							Options.getOptions(true, UIUtils.dip2px(context, 20), R.drawable.default_avatar));
		holder.name.setText(currentItem.getFriendName());
		holder.signature.setText(currentItem.getSignature());
		return convertView;
	}
	
	private class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView signature;
	}

}
