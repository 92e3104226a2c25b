/*
 * Shows group chats (EMGroup) in a list, each row with the group name and a grid of up to nine
 * member avatars. On every bind, getView first hides all nine avatar views and their container. It
 * then asks MessageDBManager for the image addresses stored for the group id, and reveals and
 * loads one avatar per entry, in order. The name color depends on whether the group's maximum user
 * count is exactly 500. Rows are reused through a Holder stored as the view tag.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.im.db.MessageDBManager;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupAdapter extends ArrayAdapter<EMGroup> {
	/**
	 * Used in getView for color resources and for converting dp to pixels.
	 */
	Context context;
	private String newGroup;
	private String addPublicGroup;
	private LayoutInflater inflater;
	
	public GroupAdapter(Context context, int res, List<EMGroup> groups) {
		super(context, res, groups);
		inflater = LayoutInflater.from(context);
		newGroup = context.getResources().getString(R.string.The_new_group_chat);
		addPublicGroup = context.getResources().getString(R.string.add_public_group_chat);
		this.context=context;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Filled once per inflated row, so later binds of a recycled row skip all eleven
		// findViewById lookups.
		final Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.em_row_group, null);
			holder=new Holder();
			holder.avatar1 = (ImageView) convertView.findViewById(R.id.avatar1);
			holder.avatar2 = (ImageView) convertView.findViewById(R.id.avatar2);
			holder.avatar3 = (ImageView) convertView.findViewById(R.id.avatar3);
			holder.avatar4 = (ImageView) convertView.findViewById(R.id.avatar4);
			holder.avatar5 = (ImageView) convertView.findViewById(R.id.avatar5);
			holder.avatar6 = (ImageView) convertView.findViewById(R.id.avatar6);
			holder.avatar7 = (ImageView) convertView.findViewById(R.id.avatar7);
			holder.avatar8 = (ImageView) convertView.findViewById(R.id.avatar8);
			holder.avatar9 = (ImageView) convertView.findViewById(R.id.avatar9);
			holder.avatarLl = (LinearLayout) convertView.findViewById(R.id.avatar_ll);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// Everything is reset on every bind because a recycled row may still show the avatars of
		// the group it displayed before. Only the entries found for this group are made visible
		// again below.
		holder.avatar1.setVisibility(View.INVISIBLE);
		holder.avatar2.setVisibility(View.INVISIBLE);
		holder.avatar3.setVisibility(View.INVISIBLE);
		holder.avatar4.setVisibility(View.INVISIBLE);
		holder.avatar5.setVisibility(View.INVISIBLE);
		holder.avatar6.setVisibility(View.INVISIBLE);
		holder.avatar7.setVisibility(View.INVISIBLE);
		holder.avatar8.setVisibility(View.INVISIBLE);
		holder.avatar9.setVisibility(View.INVISIBLE);
		holder.avatarLl.setVisibility(View.GONE);
		// The returned list holds image addresses for this group id. A null or empty list leaves
		// the whole avatar area gone.
		List<String> head=MessageDBManager.getInstance().haveGroupId(getItem(position).getId());
		if(head!=null&&head.size()>0){
			holder.avatarLl.setVisibility(View.VISIBLE);
			// Entry i goes to avatar i+1, so a list of 4 shows avatar1 to avatar4 and leaves the
			// other five invisible. Entries past the ninth match no branch and are not shown. Each
			// load uses display options built from 10dp converted to pixels.
			for (int i = 0; i < head.size(); i++) {
				if(i==0){
					holder.avatar1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(head.get(0), holder.avatar1,Options.getOptions(UIUtils.dip2px(context,10)));
				}
				if(i==1){
					holder.avatar2.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(head.get(1), holder.avatar2,Options.getOptions(UIUtils.dip2px(context,10)));
				}
				if(i==2){
					holder.avatar3.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(head.get(2), holder.avatar3,Options.getOptions(UIUtils.dip2px(context,10)));
				}
				if(i==3){
					holder.avatar4.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(head.get(3), holder.avatar4,Options.getOptions(UIUtils.dip2px(context,10)));
				}
				if(i==4){
					holder.avatar5.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(head.get(4), holder.avatar5,Options.getOptions(UIUtils.dip2px(context,10)));
				}
				if(i==5){
					holder.avatar6.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(head.get(5), holder.avatar6,Options.getOptions(UIUtils.dip2px(context,10)));
				}
				if(i==6){
					holder.avatar7.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(head.get(6), holder.avatar7,Options.getOptions(UIUtils.dip2px(context,10)));
				}
				if(i==7){
					holder.avatar8.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(head.get(7), holder.avatar8,Options.getOptions(UIUtils.dip2px(context,10)));
				}
				if(i==8){
					holder.avatar9.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(head.get(8), holder.avatar9,Options.getOptions(UIUtils.dip2px(context,10)));
				}
			}
		}
		holder.name.setText(getItem(position).getGroupName());
		// Exactly 500 selects the chengse color. Any other limit, larger ones included, selects
		// chengse_n.
		if (getItem(position).getMaxUsers() == 500) {
			holder.name.setTextColor(context.getResources().getColor(R.color.chengse));
		}else{
			holder.name.setTextColor(context.getResources().getColor(R.color.chengse_n));
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}
	private class Holder{
		ImageView avatar1;
		ImageView avatar2;
		ImageView avatar3;
		ImageView avatar4;
		ImageView avatar5;
		ImageView avatar6;
		ImageView avatar7;
		ImageView avatar8;
		ImageView avatar9;
		LinearLayout avatarLl;
		TextView name;
	}
}
