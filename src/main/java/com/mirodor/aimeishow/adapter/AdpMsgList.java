/*
 * Binds a list of MessageBean items to rows of msg_list_ir. Each row shows the other party's
 * avatar and name, a direction label, the time and the message text. getView reuses recycled rows
 * through a ViewHolder kept in the view tag, then fills the row from the bean at the given
 * position. Clicks on the row or the avatar, and long clicks on the row, go to the two listeners
 * passed to the constructor, together with the row position.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.MessageBean;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.listener.OnInnerLongClickListener;
import com.mirodor.aimeishow.widget.ZMarkedAvatar;
import com.mirodor.hairfamily.R;

import java.util.List;

public class AdpMsgList extends BaseAdapter
{

	private Context context;
	/**
	 * Held by reference rather than copied, so getCount and getView always read the caller's
	 * current list, and it must not be null.
	 */
	private List<MessageBean> listMsgList;
	private OnInnerClickListener onInnerClick;
	private OnInnerLongClickListener onInnerLongClickListener;
	
    public AdpMsgList(Context context, List<MessageBean> listMsg , OnInnerClickListener onInner, OnInnerLongClickListener longListener){
		super();
		this.context = context;
		listMsgList = listMsg;
		onInnerClick = onInner;
		onInnerLongClickListener = longListener;
	}
	@Override
	public int getCount()
	{
		return listMsgList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listMsgList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		// New listeners are built on each call so that each one captures this call's final
		// position. A recycled row therefore reports the position it shows now, not the one it was
		// inflated for.
		View.OnClickListener onClick = new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(onInnerClick != null)
				{
					onInnerClick.onInnerClick(v, position);
				}
			}
		};
		View.OnLongClickListener longClickListener = new View.OnLongClickListener()
		{
			
			@Override
			public boolean onLongClick(View v)
			{ 
				// Returns true only when a listener exists, which marks the long press as handled;
				// with no listener set, false leaves it unhandled.
				if(onInnerLongClickListener != null)
				{
					onInnerLongClickListener.onInnerLongClick(v, position);
					return true;
				}
				return false;
			}
		};
		// Inflation and the findViewById lookups run only for a new row; a recycled row takes its
		// holder from the tag set below.
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_list_ir, null);
			viewHolder.imgAvatar = (ZMarkedAvatar)convertView.findViewById(R.id.imgAvatar);
			viewHolder.tvFromOrTo = (TextView)convertView.findViewById(R.id.tvFromOrTo);
			viewHolder.tvUserName = (TextView)convertView.findViewById(R.id.tvUserName);
			viewHolder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
			viewHolder.tvLastContent = (TextView)convertView.findViewById(R.id.tvLastContent);
			viewHolder.loIr =  (ViewGroup)convertView.findViewById(R.id.loIr);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		MessageBean msg = listMsgList.get(position);
		viewHolder.imgAvatar.setImageUri(msg.gettAvatar());
		viewHolder.imgAvatar.setGid(msg.gettGid());
		viewHolder.tvUserName.setText(msg.gettUserName());
		// isFromT picks the label: true gives "来自:", false gives "发给:".
		viewHolder.tvFromOrTo.setText(msg.isFromT()?"来自:":"发给:");
		viewHolder.tvTime.setText(msg.getTime());
		viewHolder.tvLastContent.setText(msg.getMessage());
		viewHolder.loIr.setOnClickListener(onClick);
		// The avatar and the row share one listener, and the clicked view is passed on so the
		// receiver can tell them apart.
		viewHolder.imgAvatar.setOnClickListener(onClick);
		viewHolder.loIr.setOnLongClickListener(longClickListener);
		return convertView;
	}
	class ViewHolder
	{
		ZMarkedAvatar imgAvatar;
		TextView tvFromOrTo,tvUserName,tvTime,tvLastContent;
		ViewGroup loIr;
	}
}
