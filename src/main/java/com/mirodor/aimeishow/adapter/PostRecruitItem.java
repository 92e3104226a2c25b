package com.mirodor.aimeishow.adapter;

import com.mirodor.aimeishow.bean.DiyArticleBean;
import com.mirodor.aimeishow.views.PostRecruit;

import java.util.List;

/**
 * 招聘帖子列表
 */
public class PostRecruitItem extends AdpNewFindList {

	public PostRecruitItem(PostRecruit context, List<DiyArticleBean> listArticles) {
		super(context, listArticles);
	}
}
