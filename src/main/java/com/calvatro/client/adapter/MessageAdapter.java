/*
 * Feeds a ListView with Message rows. Callers fill the public list, getCount reports its size, and
 * getView fills one item_msg row with the message's title, content and create time. When the list
 * hands back a recycled row, getView reuses it instead of inflating a new one.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvatro.base.entity.Message;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心列表：标题、内容、时间
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 * Filled directly by callers, so after changing it they must notify the adapter before the
	 * list redraws.
	 */
	public List<Message> list = new ArrayList<Message>();
	private Context context;

	public MessageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_msg, null);
		}
		Message msg = list.get(position);
		((TextView) convertView.findViewById(R.id.msg_title)).setText(msg.getTitle());
		((TextView) convertView.findViewById(R.id.msg_content)).setText(msg.getContent());
		((TextView) convertView.findViewById(R.id.msg_time)).setText(msg.getCreate_time());
		return convertView;
	}
}
