/*
 * Base list adapter for article rows, showing a thumbnail, title, summary and date from each
 * DiyArticleBean. The ask, circle and recruit post adapters reuse it unchanged and differ only in
 * the Context type their constructors accept.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.DiyArticleBean;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;

import java.util.List;

/**
 * 美发新发现的文章列表（问答、圈子、招聘的帖子列表同此）
 */
public class AdpNewFindList extends BaseAdapter {
	private Context context;
	private List<DiyArticleBean> listArticles;

	public AdpNewFindList(Context context, List<DiyArticleBean> listArticles) {
		this.context = context;
		this.listArticles = listArticles;
	}

	@Override
	public int getCount() {
		return listArticles.size();
	}

	@Override
	public Object getItem(int position) {
		return listArticles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first use of a row view inflates it and caches its four child views in a ViewHolder
		// tag; recycled views fetch the holder instead of searching again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_diy_article, null);
			holder = new ViewHolder();
			holder.thumb = (RecycleImageView) convertView.findViewById(R.id.iv_diy_thumb);
			holder.title = (TextView) convertView.findViewById(R.id.tv_diy_title);
			holder.summary = (TextView) convertView.findViewById(R.id.tv_diy_summary);
			holder.date = (TextView) convertView.findViewById(R.id.tv_diy_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiyArticleBean ar = listArticles.get(position);
		// Every field is set on each bind, so a recycled row keeps no text from the article it
		// showed before.
		holder.thumb.setImageUri(ar.getThumb());
		// 精华帖标题前加标记
		holder.title.setText(ar.getElite() ? "[精] " + ar.getTitle() : ar.getTitle());
		holder.summary.setText(ar.getSummary());
		holder.date.setText(ar.getDateline());
		return convertView;
	}

	/**
	 * Holds one row's child views and is attached as that row view's tag.
	 */
	class ViewHolder {
		RecycleImageView thumb;
		TextView title, summary, date;
	}
}
