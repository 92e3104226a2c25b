/*
 * Adapter for the user's comments: each row shows shop name, comment text, star rating, time and a
 * share button. Share taps go back to the MyCommentsActivity handler as the row position, so the
 * owner can look the comment up by index in the same list.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvatro.base.entity.CommentItem;
import com.calvatro.client.account.MyCommentsActivity;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentDetailAdapter extends BaseAdapter{

	private Context context;
	private List<CommentItem> comments;
	/**
	 * Callback into the owning screen. It receives only a position, which matches an index in
	 * comments.
	 */
	private MyCommentsActivity.ShareClickedHandler listener;
	private ImageLoader imageLoader;
	
	public CommentDetailAdapter(Context context, List<CommentItem> comments,MyCommentsActivity.ShareClickedHandler listener) {
		this.context = context;
		this.comments = comments;
		this.listener = listener;
		this.imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public CommentItem getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_comment, null);
			holder.shop_avatar = (ImageView)convertView.findViewById(R.id.shop_avatar);
			holder.shop_name = (TextView)convertView.findViewById(R.id.shop_name);
			holder.content = (TextView)convertView.findViewById(R.id.comment_content);
			holder.shop_rating = (RatingBar)convertView.findViewById(R.id.shop_rating);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.shared_btn = (LinearLayout)convertView.findViewById(R.id.shop_share);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		CommentItem currentItem = getItem(position);
		holder.shop_name.setText(currentItem.getShopName());
		holder.content.setText(currentItem.getCommentDetail());
		// The star number from the item goes straight to the rating bar.
		holder.shop_rating.setRating(currentItem.getStarNum());
		holder.time.setText(currentItem.getCommentTime());
		// Rebinding replaces the listener, so a recycled row reports its current position, not the
		// one it was created for.
		holder.shared_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShareBtnClicked(position);
			}
		});
		return convertView;
	}

	private class ViewHolder{
		ImageView shop_avatar;
		TextView shop_name;
		TextView content;
		TextView time;
		LinearLayout shared_btn;
		RatingBar shop_rating;
	}
	
}
