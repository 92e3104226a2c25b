/*
 * Mutable holder for one hair item with placement floats and a marked flag; loadDemo is its only
 * behaviour, turning the demo path into a URI for the view.
 */
package com.mirodor.aimeishow.bean;

import com.mirodor.aimeishow.widget.RecycleImageView;

/**
 * 假发(发型设计素材)
 */
public class HairBean {
	private int cid;
	private String demo;
	private float dis2Eyes;
	private float disLeft;
	private float disTop;
	private String hair;
	private long ID;
	/**
	 * marked defaults to false until setMarked is called.
	 */
	private boolean marked;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getDemo() {
		return demo;
	}

	public void setDemo(String demo) {
		this.demo = demo;
	}

	public float getDis2Eyes() {
		return dis2Eyes;
	}

	public void setDis2Eyes(float dis2Eyes) {
		this.dis2Eyes = dis2Eyes;
	}

	public float getDisLeft() {
		return disLeft;
	}

	public void setDisLeft(float disLeft) {
		this.disLeft = disLeft;
	}

	public float getDisTop() {
		return disTop;
	}

	public void setDisTop(float disTop) {
		this.disTop = disTop;
	}

	public String getHair() {
		return hair;
	}

	public void setHair(String hair) {
		this.hair = hair;
	}

	public long getID() {
		return ID;
	}

	public void setID(long ID) {
		this.ID = ID;
	}

	/** 显示发型示例图(已下载为本地文件,否则为网址) */
	public void loadDemo(RecycleImageView img) {
		img.setImageUri(demo != null && demo.startsWith("/") ? "file://" + demo : demo);
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}
}
