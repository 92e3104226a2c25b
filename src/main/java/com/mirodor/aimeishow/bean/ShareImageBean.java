/*
 * Data holder for one shared work. It carries the image source, thumbnail and pixel size, the
 * author, counters, and two nested lists: comments and the users who liked it, held as the static
 * nested Raiser type. The setters store the list references they are given, so later changes to a
 * caller's list show through the getters. Nothing here keeps the counters in step with those
 * lists.
 */
package com.mirodor.aimeishow.bean;

import java.util.List;

/**
 * 分享(作品)
 */
public class ShareImageBean {
	private String avatar;
	/**
	 * A stored count that is independent of any list; it can differ from the number of entries a
	 * list holds.
	 */
	private int collect_count;
	/**
	 * Set on its own; it is not derived from comments.size(), so a partial comment list and the
	 * full count can both be present.
	 */
	private int comment_count;
	/**
	 * Null until setComments is called; readers must null-check before iterating.
	 */
	private List<CommentBean> comments;
	private String content;
	private String create_time;
	private int gid;
	/**
	 * Together with width this gives the image aspect ratio; for example, width 600 and height 900
	 * give a 2:3 portrait. Both are 0 when unset, so dividing by either one first needs a check.
	 */
	private int height;
	/**
	 * A plain int flag; this class does not map its values to meanings.
	 */
	private int is_collect;
	/**
	 * Null until set, like comments; each entry carries only a uid and a user name.
	 */
	private List<ShareImageBean.Raiser> raisers;
	private int relay_count;
	/**
	 * A long id, while gid is an int; the two are separate values and neither is derived from the
	 * other.
	 */
	private long share_id;
	private String src;
	private String tags;
	private String thumb;
	private long uid;
	private String user_name;
	private int width;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(int collect_count) {
		this.collect_count = collect_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public List<CommentBean> getComments() {
		return comments;
	}

	public void setComments(List<CommentBean> comments) {
		this.comments = comments;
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

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}

	public List<ShareImageBean.Raiser> getRaisers() {
		return raisers;
	}

	public void setRaisers(List<ShareImageBean.Raiser> raisers) {
		this.raisers = raisers;
	}

	public int getRelay_count() {
		return relay_count;
	}

	public void setRelay_count(int relay_count) {
		this.relay_count = relay_count;
	}

	public long getShare_id() {
		return share_id;
	}

	public void setShare_id(long share_id) {
		this.share_id = share_id;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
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

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/** 点赞的人 */
	public static class Raiser {
		/**
		 * A user id stored as long, matching the outer bean's uid type.
		 */
		private long uid;
		private String user_name;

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
}
