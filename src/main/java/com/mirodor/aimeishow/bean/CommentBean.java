/*
 * Mutable holder for one comment, set and read through plain accessors with no checks on any
 * value.
 */
package com.mirodor.aimeishow.bean;

/**
 * 评论
 */
public class CommentBean {
	private String avatar;
	/**
	 * The ids comment_id, parent_id and uid are longs and stay 0 when never set.
	 */
	private long comment_id;
	private String content;
	private String create_time;
	private int gid;
	private long parent_id;
	/**
	 * replied holds another CommentBean, so a comment can carry the comment it answers; the type
	 * allows chains of any depth, and the field stays null until set.
	 */
	private CommentBean replied;
	private long uid;
	private String user_name;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public long getComment_id() {
		return comment_id;
	}

	public void setComment_id(long comment_id) {
		this.comment_id = comment_id;
	}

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

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public long getParent_id() {
		return parent_id;
	}

	public void setParent_id(long parent_id) {
		this.parent_id = parent_id;
	}

	public CommentBean getReplied() {
		return replied;
	}

	public void setReplied(CommentBean replied) {
		this.replied = replied;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
