/*
 * Renders chat messages in two layouts: one for messages whose uid matches the logged-in user and
 * one for all others. A message with no image source shows its text with smiley spans from
 * SmileyParser; any other message shows the image from its source. The time line appears only
 * where MessageItemBean.shouldShowTime, given the whole list, says so. Tapping or long-pressing
 * the image goes to an IVLongPressSaveListener built with the message's source.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.MessageItemBean;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.IVLongPressSaveListener;
import com.mirodor.aimeishow.utils.SmileyParser;
import com.mirodor.aimeishow.views.LoadingCircleView;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;

import java.util.List;

public class AdpMsgItems extends BaseAdapter {

	Context context;
	List<MessageItemBean> listMsgItem;
	private LoadingCircleView loadingCircleView;
	private final int TYPE_SELF = 0;
	private final int TYPE_UNSELF = 1;
	private IVLongPressSaveListener ivLongPressSaveListener;

	public AdpMsgItems(Context context, List<MessageItemBean> listMsgItem) {
		super();
		this.context = context;
		this.listMsgItem = listMsgItem;
	}

	@Override
	public int getCount() {
		return listMsgItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listMsgItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Compares the message uid with the stored login uid, so login info must be present. A match
	 * gives TYPE_SELF (0); any other uid gives TYPE_UNSELF (1).
	 */
	@Override
	public int getItemViewType(int position) {
		return listMsgItem.get(position).getUid() == StoredData.getThis()
				.getLoginInfo().getUid() ? TYPE_SELF : TYPE_UNSELF;
	}

	/**
	 * Two view types let ListView keep a separate pool of recycled rows for each, so a convertView
	 * always comes from the layout that matches the row's type.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		ViewHolder viewHolder = null;
		if (listMsgItem != null && listMsgItem.size() > 0) {
			if (convertView == null) {
				viewHolder = new ViewHolder();

				if (getItemViewType(position) == TYPE_SELF) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.msgitem_self_ir, null);

				} else {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.msgitem_unself_ir, null);
				}

				viewHolder.container_imgMsg = convertView
						.findViewById(R.id.container_imgMsg);
				viewHolder.imgMsg = (RecycleImageView) convertView
						.findViewById(R.id.imgMsg);
				viewHolder.tvMsg = (TextView) convertView
						.findViewById(R.id.tvMsg);
				viewHolder.tvTime = (TextView) convertView
						.findViewById(R.id.tvTime);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			MessageItemBean bean = listMsgItem.get(position);

			String strImg = bean.getSrc();
			// Both null and "" count as text messages, and any other value is taken as an image
			// uri. Each branch sets both visibilities because a reused row may hold the other kind
			// of message.
			if (strImg == null || strImg.equals("")) {
				viewHolder.tvMsg.setVisibility(View.VISIBLE);

				viewHolder.tvMsg.setText(SmileyParser.getInstance()
						.addSmileySpans(bean.getMessage()));

				viewHolder.container_imgMsg.setVisibility(View.GONE);

			} else {
				viewHolder.container_imgMsg.setVisibility(View.VISIBLE);

				viewHolder.imgMsg.setImageUri(strImg);

				viewHolder.tvMsg.setVisibility(View.GONE);
			}

			boolean showTime = bean.shouldShowTime(listMsgItem);
			// Visibility is set in both cases because a reused row may still show the time of its
			// previous message.
			viewHolder.tvTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
			if (showTime) {
				viewHolder.tvTime.setText(bean.getTime());
			}
			String url = listMsgItem.get(position).getSrc();
			
			// New listeners are set on every bind so they carry this row's source; for a text
			// message that source is null or empty.
			viewHolder.imgMsg.setOnLongClickListener(new IVLongPressSaveListener(context,url));
			viewHolder.imgMsg.setOnClickListener(new IVLongPressSaveListener(context,url));
			view = convertView;
		}
		return view;
	}

	class ViewHolder {
		View container_imgMsg;
		RecycleImageView imgMsg;
		TextView tvMsg;
		TextView tvTime;
	}
}
