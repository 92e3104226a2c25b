/*
 * Mutable holder for one hair package, read and written through accessors, with loadAvatar handing
 * its thumbnail to an image view.
 */
package com.mirodor.aimeishow.bean;

import com.mirodor.aimeishow.widget.RecycleImageView;

/**
 * 假发包
 */
public class HairPkgBean {
	private long ID;
	private String updateName;
	private String updateThumb;
	private String updateTime;

	/** 显示发型包缩略图 */
	public void loadAvatar(RecycleImageView img) {
		img.setImageUri(updateThumb);
	}

	public long getID() {
		return ID;
	}

	public void setID(long ID) {
		this.ID = ID;
	}

	public String getUpdateName() {
		return updateName;
	}

	public void setUpdateName(String updateName) {
		this.updateName = updateName;
	}

	public String getUpdateThumb() {
		return updateThumb;
	}

	public void setUpdateThumb(String updateThumb) {
		this.updateThumb = updateThumb;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
