/*
 * Holds one booking as plain fields and turns its numeric status into display text for two
 * audiences. The stylist and customer views share the same status codes and differ only in
 * wording. The overtime flag changes the text only for status 3. The project index selects a name
 * from the fixed four-entry projects_str table.
 */
package com.mirodor.aimeishow.bean;

/**
 * 预约
 */
public class ReserveBean {
	/** 预约项目, project 为其下标 */
	public static final String[] projects_str = { "洗剪吹", "烫发", "染发", "护理" };

	private String avatar;
	private String dateline;
	private String fxs_remark;
	private long fxs_uid;
	private long id;
	private String nickmobile;
	private String nickname;
	/**
	 * Read only when status is 3, where any nonzero value means expired.
	 */
	private int overtime;
	/**
	 * No bounds check here, so a lookup in projects_str with a value outside 0 to 3 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int project;
	private String remark;
	private String reserve_dateline;
	private String salon;
	private int status;
	private long uid;
	private String user_name;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getFxs_remark() {
		return fxs_remark;
	}

	public void setFxs_remark(String fxs_remark) {
		this.fxs_remark = fxs_remark;
	}

	public long getFxs_uid() {
		return fxs_uid;
	}

	public void setFxs_uid(long fxs_uid) {
		this.fxs_uid = fxs_uid;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNickmobile() {
		return nickmobile;
	}

	public void setNickmobile(String nickmobile) {
		this.nickmobile = nickmobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getOvertime() {
		return overtime;
	}

	public void setOvertime(int overtime) {
		this.overtime = overtime;
	}

	public int getProject() {
		return project;
	}

	public void setProject(int project) {
		this.project = project;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReserve_dateline() {
		return reserve_dateline;
	}

	public void setReserve_dateline(String reserve_dateline) {
		this.reserve_dateline = reserve_dateline;
	}

	public String getSalon() {
		return salon;
	}

	public void setSalon(String salon) {
		this.salon = salon;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	/** 发型师看到的状态: 0 待确认, 1 已取消, 3 已确认(过时为已过期) */
	public String parseState_byHairer() {
		// For example, status 3 with overtime 0 gives "已确认", and status 3 with overtime 2 gives
		// "已过期".
		switch (status) {
		case 0:
			return "待确认";
		case 1:
			return "已取消";
		case 3:
			return overtime == 0 ? "已确认" : "已过期";
		}
		// Any status other than 0, 1 or 3, such as 2 or -1, falls through to an empty string, so a
		// caller can show a blank label instead of crashing.
		return "";
	}

	/** 顾客看到的状态 */
	public String parseState_byCustomer() {
		// Uses the same codes as parseState_byHairer, so a new status must be added to both
		// switches to stay consistent.
		switch (status) {
		case 0:
			return "等待发型师确认";
		case 1:
			return "已取消";
		case 3:
			return overtime == 0 ? "发型师已确认" : "已过期";
		}
		// Statuses other than 0, 1 and 3 yield an empty string here as well.
		return "";
	}
}
