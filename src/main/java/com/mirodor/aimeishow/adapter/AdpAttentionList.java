/*
 * Builds the rows of a user list from a List of SimpleUserBean, one attention_ir row per entry,
 * and reuses inflated rows through a holder kept in the view tag. Each row shows the avatar with
 * its gid mark and the user name. Taps on the row layout or its button go to the
 * OnInnerClickListener given at construction, together with the row position. Row backgrounds
 * alternate by position parity.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.SimpleUserBean;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.widget.ZMarkedAvatar;
import com.mirodor.hairfamily.R;

import java.util.List;

public class AdpAttentionList extends BaseAdapter {

	private Context context;
	/**
	 * The list is held by reference, so the caller changes it and then calls notifyDataSetChanged;
	 * getCount and getView read it directly.
	 */
	private List<SimpleUserBean> listHairers;
	private OnInnerClickListener onInnerClickListener;

	public AdpAttentionList(Context context, List<SimpleUserBean> listUsers,
			OnInnerClickListener onInnerClickListener) {
		super();
		this.context = context;
		this.listHairers = listUsers;
		this.onInnerClickListener = onInnerClickListener;
	}

	@Override
	public int getCount() {
		return listHairers.size();
	}

	@Override
	public Object getItem(int position) {
		return listHairers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Built anew on every call so that a recycled row reports its current position, not the
		// one it was first bound to. The listener may be null, in which case taps do nothing.
		OnClickListener onClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onInnerClickListener != null) {
					onInnerClickListener.onInnerClick(v, position);
				}
			}
		};

		Viewholder viewholder = null;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.attention_ir, null);
			viewholder.loIr = (ViewGroup) convertView.findViewById(R.id.loIr);
			viewholder.imgAvatar = (ZMarkedAvatar) convertView
					.findViewById(R.id.imgAvatar);
			viewholder.tvUserName = (TextView) convertView
					.findViewById(R.id.tvUserName);
			viewholder.btnShowAttention = (Button) convertView
					.findViewById(R.id.btnShowAttention);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}

		SimpleUserBean user = listHairers.get(position);
		
		viewholder.imgAvatar.setImageUri(user.getAvatar());
		viewholder.imgAvatar.setGid(user.getGid());
		viewholder.tvUserName.setText(user.getUser_name());

		// Both views share one listener, so the receiver tells them apart by the View passed in.
		viewholder.btnShowAttention.setOnClickListener(onClick);

		viewholder.loIr.setOnClickListener(onClick);
		
		// The index is position % 2: position 0 takes lv_inter_colors[0], 1 takes [1], and 2 takes
		// [0] again. The array needs at least two entries.
		convertView
				.setBackgroundColor(AppConfig.lv_inter_colors[position % 2]);
		return convertView;
	}

	class Viewholder {
		ZMarkedAvatar imgAvatar;
		TextView tvUserName;
		Button btnShowAttention;
		ViewGroup loIr;
	}
}
