/*
 * Describes one video entry: uploader, title and description, media references, viewing price and
 * permission, chat room, and several counters. Every value is a string with a plain getter and
 * setter, so counts and amounts arrive as text. Any arithmetic or comparison must parse them
 * first, and the class holds no logic that links its fields.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 秀吧视频
 */
public class XiuBaItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String uid;
	private String user_name;
	private String avatar;
	private String name;
	private String des;
	private String pic;
	private String vid;
	private String url;
	/**
	 * Price kept as text; this class never converts it, so a value such as "1.50" must be parsed
	 * by the caller before any arithmetic.
	 */
	private String money;
	/** 观看权限："0"、"1"、"2"、"3" */
	private String permission;
	/**
	 * Separate from permission; nothing here derives one from the other, so both must be set from
	 * the same source to stay consistent.
	 */
	private String is_permission;
	private String chatroom_id;
	/**
	 * The count and the user list are stored independently; the count is not computed from
	 * online_users.
	 */
	private String online_count;
	private String online_users;
	private String support;
	/**
	 * Kept as text, so whatever formatting it has is exactly what the setter received.
	 */
	private String length_str;
	private String view_count;
	/**
	 * These three counters use camel-case field names, unlike the snake-case fields above.
	 * view_count and viewRowCount are two separately stored values with nothing keeping them in
	 * step.
	 */
	private String supportRowCount;
	private String rewardRowCount;
	private String viewRowCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getIs_permission() {
		return is_permission;
	}

	public void setIs_permission(String is_permission) {
		this.is_permission = is_permission;
	}

	public String getChatroom_id() {
		return chatroom_id;
	}

	public void setChatroom_id(String chatroom_id) {
		this.chatroom_id = chatroom_id;
	}

	public String getOnline_count() {
		return online_count;
	}

	public void setOnline_count(String online_count) {
		this.online_count = online_count;
	}

	public String getOnline_users() {
		return online_users;
	}

	public void setOnline_users(String online_users) {
		this.online_users = online_users;
	}

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public String getLength_str() {
		return length_str;
	}

	public void setLength_str(String length_str) {
		this.length_str = length_str;
	}

	public String getView_count() {
		return view_count;
	}

	public void setView_count(String view_count) {
		this.view_count = view_count;
	}

	public String getSupportRowCount() {
		return supportRowCount;
	}

	public void setSupportRowCount(String supportRowCount) {
		this.supportRowCount = supportRowCount;
	}

	public String getRewardRowCount() {
		return rewardRowCount;
	}

	public void setRewardRowCount(String rewardRowCount) {
		this.rewardRowCount = rewardRowCount;
	}

	public String getViewRowCount() {
		return viewRowCount;
	}

	public void setViewRowCount(String viewRowCount) {
		this.viewRowCount = viewRowCount;
	}

}
