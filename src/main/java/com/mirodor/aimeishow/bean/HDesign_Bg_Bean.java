/*
 * Immutable pair of two image paths, src and thumb, both set only by the constructor.
 */
package com.mirodor.aimeishow.bean;

/**
 * 拼图背景:src为assets里的原图,thumb为缩略图
 */
public class HDesign_Bg_Bean {
	private String src;
	private String thumb;

	public HDesign_Bg_Bean(String src, String thumb) {
		this.src = src;
		this.thumb = thumb;
	}

	public String getSrc() {
		return src;
	}

	public String getThumb() {
		return thumb;
	}
}
