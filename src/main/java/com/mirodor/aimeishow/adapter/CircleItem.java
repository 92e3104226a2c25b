/*
 * Article list adapter for the circle screen; all row binding comes unchanged from AdpNewFindList.
 */
package com.mirodor.aimeishow.adapter;

import com.mirodor.aimeishow.bean.DiyArticleBean;
import com.mirodor.aimeishow.views.Circle;

import java.util.List;

/**
 * 圈子的帖子列表
 */
public class CircleItem extends AdpNewFindList {

	public CircleItem(Circle context, List<DiyArticleBean> listArticles) {
		super(context, listArticles);
	}
}
