package com.mirodor.aimeishow.adapter;

import android.content.Context;

import java.util.List;

/**
 * 查看回复:每行 标题 与 说明(JSONObject 的 title、info),与我的金币的列表相同
 */
public class ReplyAdapter extends CoinAdapter {

	public ReplyAdapter(Context context, List<Object> items) {
		super(context, items);
	}
}
