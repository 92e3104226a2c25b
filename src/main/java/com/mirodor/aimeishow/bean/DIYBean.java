/*
 * Mutable holder for a post with text, a thumbnail and a list of images, each image an ImageBean
 * carrying its src, width and height.
 */
package com.mirodor.aimeishow.bean;

import java.util.List;

/**
 * 自定义动态(图文)
 */
public class DIYBean {
	private String content;
	private String create_time;
	/**
	 * No initializer, so the list is null until setListImages is called.
	 */
	private List<DIYBean.ImageBean> listImages;
	private long share_id;
	private String thumb;
	private String title;
	private long uid;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public List<DIYBean.ImageBean> getListImages() {
		return listImages;
	}

	public void setListImages(List<DIYBean.ImageBean> listImages) {
		this.listImages = listImages;
	}

	public long getShare_id() {
		return share_id;
	}

	public void setShare_id(long share_id) {
		this.share_id = share_id;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	/** 动态里的一张图片 */
	public class ImageBean {
		/**
		 * ImageBean is a non-static inner class, so each instance is tied to an enclosing DIYBean
		 * and must be created as outer.new ImageBean(); new DIYBean.ImageBean() without an
		 * enclosing instance does not compile.
		 */
		private int height;
		private String src;
		private int width;

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}
	}
}
