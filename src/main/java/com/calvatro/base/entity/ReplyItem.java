/*
 * Holds one comment on a post as ten string fields, each with a plain getter and setter. There is
 * no validation and no derived value, and the class is Serializable.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 动态的评论
 */
public class ReplyItem implements Serializable {
	/**
	 * Fixed at 1, so adding or removing fields keeps the stream version the same, and fields
	 * missing from an older stream are read as null.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String uid;
	private String status;
	private String content;
	/** "0" 表示直接评论，否则为回复的评论 id */
	private String to_comment_id;
	private String to_uid;
	private String user_name;
	private String to_user_name;
	private String create_time;
	private String avatar;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The reply-target accessors use camel-case names while the fields keep their underscores; the
	 * create_time accessor further down keeps the underscore in its name too.
	 */
	public String getToCommentId() {
		return to_comment_id;
	}

	public void setToCommentId(String to_comment_id) {
		this.to_comment_id = to_comment_id;
	}

	public String getToUid() {
		return to_uid;
	}

	public void setToUid(String to_uid) {
		this.to_uid = to_uid;
	}

	public String getUserName() {
		return user_name;
	}

	public void setUserName(String user_name) {
		this.user_name = user_name;
	}

	public String getToUserName() {
		return to_user_name;
	}

	public void setToUserName(String to_user_name) {
		this.to_user_name = to_user_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
