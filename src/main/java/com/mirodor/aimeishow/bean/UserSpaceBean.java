/*
 * Aggregates one user's space page: counters, a follow flag, the nested UserInfoBean and the list
 * of that user's shared works. The info object and the list are held by reference. pic_count is
 * stored separately from the list.
 */
package com.mirodor.aimeishow.bean;

import java.util.List;

/**
 * 用户空间
 */
public class UserSpaceBean {
	private int a_count;
	private String avatar;
	private int f_count;
	private boolean follow;
	/**
	 * Null until set; a reader must check it before calling helpers such as getFormatedDis.
	 */
	private UserInfoBean info;
	private String nickName;
	/**
	 * Not derived from user_pic_list, so it can differ from that list's size, for example when the
	 * list holds only one page.
	 */
	private int pic_count;
	private List<ShareImageBean> user_pic_list;

	public int getA_count() {
		return a_count;
	}

	public void setA_count(int a_count) {
		this.a_count = a_count;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getF_count() {
		return f_count;
	}

	public void setF_count(int f_count) {
		this.f_count = f_count;
	}

	/**
	 * Returns false by default when follow was never set.
	 */
	public boolean getFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public UserInfoBean getInfo() {
		return info;
	}

	public void setInfo(UserInfoBean info) {
		this.info = info;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getPic_count() {
		return pic_count;
	}

	public void setPic_count(int pic_count) {
		this.pic_count = pic_count;
	}

	public List<ShareImageBean> getUser_pic_list() {
		return user_pic_list;
	}

	public void setUser_pic_list(List<ShareImageBean> user_pic_list) {
		this.user_pic_list = user_pic_list;
	}
}
