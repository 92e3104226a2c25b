/*
 * Article list adapter for the ask-question screen, identical to AdpNewFindList but constructed
 * with an AskQuestion screen.
 */
package com.mirodor.aimeishow.adapter;

import com.mirodor.aimeishow.bean.DiyArticleBean;
import com.mirodor.aimeishow.views.AskQuestion;

import java.util.List;

/**
 * 精彩问问的帖子列表
 */
public class AskQuestionItem extends AdpNewFindList {

	public AskQuestionItem(AskQuestion context, List<DiyArticleBean> listArticles) {
		super(context, listArticles);
	}
}
