/*
 * Mutable holder for one user profile together with that user's shared works, filled through
 * setters and read through getters, with no validation or derived values. Location is stored
 * twice, as the names province and city and as the numeric province_id and city_id, and nothing
 * here keeps the two in step, so a caller that changes one should change the other. Counts and
 * flags such as a_count, f_count, follow, photos and credits are plain ints that default to 0.
 */
package com.mirodor.aimeishow.bean;

import java.util.List;

/**
 * 达人及其作品
 */
public class HairerListBean {
	private int a_count;
	private String address;
	private String avatar;
	private String city;
	private int city_id;
	private int credits;
	private String email;
	private int f_count;
	private int follow;
	private int gid;
	/**
	 * last_time and reg_time are kept as text, not as numbers.
	 */
	private String last_time;
	private String mobile;
	private int photos;
	private String province;
	private int province_id;
	private String reg_time;
	private String salon;
	/**
	 * share_list has no initializer, so it is null until setShare_list is called; the getter
	 * returns the stored list itself, so changes made through it show up here.
	 */
	private List<ShareImageBean> share_list;
	private String tel;
	/**
	 * uid is a long while gid, province_id and city_id are ints, matching the types the other
	 * beans use for the same names.
	 */
	private long uid;
	private String user_name;

	public int getA_count() {
		return a_count;
	}

	public void setA_count(int a_count) {
		this.a_count = a_count;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public int getCredits() {
		return credits;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getF_count() {
		return f_count;
	}

	public void setF_count(int f_count) {
		this.f_count = f_count;
	}

	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getLast_time() {
		return last_time;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getPhotos() {
		return photos;
	}

	public void setPhotos(int photos) {
		this.photos = photos;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getProvince_id() {
		return province_id;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public String getSalon() {
		return salon;
	}

	public void setSalon(String salon) {
		this.salon = salon;
	}

	public List<ShareImageBean> getShare_list() {
		return share_list;
	}

	public void setShare_list(List<ShareImageBean> share_list) {
		this.share_list = share_list;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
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
