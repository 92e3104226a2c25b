/*
 * Holds the version-check fields: the old and new version strings, an update flag, a download
 * address and release text. No comparison happens here.
 */
package com.mirodor.aimeishow.bean;

/**
 * 版本更新信息
 */
public class UpdateBean {
	private String content;
	/**
	 * An int flag that this class does not interpret; it reads 0 when absent.
	 */
	private int isupate;
	private String newversion;
	private String oldversion;
	private String updateurl;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIsupate() {
		return isupate;
	}

	public void setIsupate(int isupate) {
		this.isupate = isupate;
	}

	public String getNewversion() {
		return newversion;
	}

	public void setNewversion(String newversion) {
		this.newversion = newversion;
	}

	public String getOldversion() {
		return oldversion;
	}

	public void setOldversion(String oldversion) {
		this.oldversion = oldversion;
	}

	public String getUpdateurl() {
		return updateurl;
	}

	public void setUpdateurl(String updateurl) {
		this.updateurl = updateurl;
	}
}
