/*
 * Public-field holder for the home page: Ad entries, keyword strings and the daleline value,
 * changed directly by callers.
 */
package com.mirodor.aimeishow.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告和热门关键词,daleline 为服务器上次更新的时间
 */
public class AdsKeywordsBean {
	/**
	 * Both lists start empty rather than null, so callers can add to them straight away.
	 */
	public List<Ad> listAds = new ArrayList<Ad>();
	public List<String> listKeywords = new ArrayList<String>();
	public long daleline;

	public static class Ad {
		public int type;
		public String img;
		public String url;

		public Ad(int type, String img, String url) {
			this.type = type;
			this.img = img;
			this.url = url;
		}
	}
}
