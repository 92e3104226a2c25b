/*
 * Fills a comment list with one comment_ir row per CommentBean, showing avatar, name, time and
 * content. ExpressionUtil turns the expression codes in the content into spans, and a reply line
 * appears when the comment answers another. Rows are recycled through a ViewHolder kept in the
 * view tag. Taps on the comment body or the avatar go to the OnInnerClickListener together with
 * the row position.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.CommentBean;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.utils.ExpressionUtil;
import com.mirodor.aimeishow.widget.ZMarkedAvatar;
import com.mirodor.hairfamily.R;

import java.util.List;

public class AdpCommentList extends BaseAdapter {

	private Context context;
	private List<CommentBean> listCommentList;

	public AdpCommentList(Context context, List<CommentBean> listCommentList,
			OnInnerClickListener onInnerClickListener) {
		super();
		this.context = context;
		this.listCommentList = listCommentList;
		this.onInnerClickListener = onInnerClickListener;
	}

	@Override
	public int getCount() {
		return listCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return listCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Set in the constructor and may be null; the click listener in getView checks for null before
	 * each call.
	 */
	private OnInnerClickListener onInnerClickListener;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Created on every call so it captures this call's position; a reused row gets a fresh
		// listener bound to its new position.
		OnClickListener onClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onInnerClickListener != null) {
					onInnerClickListener.onInnerClick(v, position);
				}
			}
		};

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_ir, null);

			holder = new ViewHolder();

			holder.imgAvatar = (ZMarkedAvatar) convertView
					.findViewById(R.id.imgAvatar);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tvUserName);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tvContent);
			holder.loComment = (LinearLayout) convertView
					.findViewById(R.id.loComment);
			holder.tvReplied = (TextView) convertView
					.findViewById(R.id.tvReplied);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommentBean bean = listCommentList.get(position);
		holder.imgAvatar.setImageUri(bean.getAvatar());
		holder.imgAvatar.setGid(bean.getGid());
		holder.tvUserName.setText(bean.getUser_name());
		holder.tvTime.setText(bean.getCreate_time());

		String con = bean.getContent();

		String zhengze = "f0[0-9]{2}|f10[0-7]"; // 正则表达式，用来判断消息内是否有表情

		// The pattern matches the codes f000 to f107, 108 in all. Only these three exception types
		// are caught and logged, and tvContent then shows the plain content for this row.
		holder.tvContent.setText(con);
		try {
			SpannableString spannableString = ExpressionUtil
					.getExpressionString(context, con, zhengze);
			holder.tvContent.setText(spannableString);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// A non-zero parent_id marks a reply, and getReplied() must then be non-null. Both
		// branches set the visibility because a recycled row may still show the reply line of the
		// comment it held before.
		if (bean.getParent_id() != 0) {
			holder.tvReplied.setVisibility(View.VISIBLE);
			holder.tvReplied.setText("回复:" + bean.getReplied().getUser_name());
		} else {
			holder.tvReplied.setVisibility(View.GONE);
		}

		// The comment body and the avatar share one listener, so the receiver separates them by
		// the clicked View.
		holder.loComment.setOnClickListener(onClick);
		holder.imgAvatar.setOnClickListener(onClick);
		return convertView;
	}

	class ViewHolder {
		ZMarkedAvatar imgAvatar;
		TextView tvUserName;
		TextView tvTime;
		TextView tvContent;
		TextView tvReplied;
		LinearLayout loComment;
	}
}
