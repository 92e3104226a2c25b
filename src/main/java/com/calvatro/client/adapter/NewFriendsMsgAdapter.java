/*
 * Shows friend requests in the same item_msg row layout as the message list: the requester goes in
 * the title and the reason in the content. The time field is set to empty, so a recycled row shows
 * no leftover time. ArrayAdapter owns the list and the positions, and getItem reads from it.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvatro.base.entity.InviteMessage;
import com.mirodor.hairfamily.R;

import java.util.List;

/**
 * 新的朋友（好友申请）列表：申请人与理由
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_msg, null);
		}
		InviteMessage msg = getItem(position);
		((TextView) convertView.findViewById(R.id.msg_title)).setText(msg.getFrom());
		((TextView) convertView.findViewById(R.id.msg_content)).setText(msg.getReason());
		((TextView) convertView.findViewById(R.id.msg_time)).setText("");
		return convertView;
	}
}
