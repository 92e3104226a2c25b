/*
 * Single user record shared by login, user-space and search results. Most members are plain fields
 * with accessors. A few helpers derive display values: a distance string, a combined address, a
 * gender test and checks for linked QQ and Sina accounts. The nested PriceList holds four
 * price-tier ints next to four fixed label tables. The nested StorePic holds one picture with its
 * size.
 */
package com.mirodor.aimeishow.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 用户信息(登录信息、用户空间、搜索结果)
 */
public class UserInfoBean {
	private String address;
	private String avatar;
	private String bigAvatar;
	private String chara;
	private String city;
	private int city_id;
	/**
	 * Stored as a double here, while other beans keep coin as a String, so values moving between
	 * them need conversion.
	 */
	private double coin;
	private int credits;
	/**
	 * In kilometres as used by getFormatedDis. It defaults to 0.0, which formats as "0m" rather
	 * than as unknown.
	 */
	private double distance;
	private String email;
	private int fans;
	private boolean followed;
	private int follows;
	private int gender;
	private int gid;
	private String introduce;
	private int is_daren;
	private long last_time;
	private String mobile;
	private String news;
	private String nickName;
	private String otherservices;
	private double price;
	/**
	 * Null until set; PriceList has no no-argument constructor.
	 */
	private UserInfoBean.PriceList price_list;
	private String province;
	private int province_id;
	private String qq_openid;
	private String reg_time;
	private int register_type;
	private String salon;
	/**
	 * The setter stores the given array reference as-is, and the field may be null.
	 */
	private String[] servicetime;
	private int shareCnt;
	private String shopinfo;
	private String sina_openid;
	/**
	 * Null until set, like the other list fields.
	 */
	private List<UserInfoBean.StorePic> store_pics;
	private String tel;
	private long uid;
	private String vertify;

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

	public String getBigAvatar() {
		return bigAvatar;
	}

	public void setBigAvatar(String bigAvatar) {
		this.bigAvatar = bigAvatar;
	}

	public String getChara() {
		return chara;
	}

	public void setChara(String chara) {
		this.chara = chara;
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

	public double getCoin() {
		return coin;
	}

	public void setCoin(double coin) {
		this.coin = coin;
	}

	public int getCredits() {
		return credits;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public int getFollows() {
		return follows;
	}

	public void setFollows(int follows) {
		this.follows = follows;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public int getIs_daren() {
		return is_daren;
	}

	public void setIs_daren(int is_daren) {
		this.is_daren = is_daren;
	}

	public long getLast_time() {
		return last_time;
	}

	public void setLast_time(long last_time) {
		this.last_time = last_time;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getOtherservices() {
		return otherservices;
	}

	public void setOtherservices(String otherservices) {
		this.otherservices = otherservices;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public UserInfoBean.PriceList getPrice_list() {
		return price_list;
	}

	public void setPrice_list(UserInfoBean.PriceList price_list) {
		this.price_list = price_list;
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

	public String getQq_openid() {
		return qq_openid;
	}

	public void setQq_openid(String qq_openid) {
		this.qq_openid = qq_openid;
	}

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public int getRegister_type() {
		return register_type;
	}

	public void setRegister_type(int register_type) {
		this.register_type = register_type;
	}

	public String getSalon() {
		return salon;
	}

	public void setSalon(String salon) {
		this.salon = salon;
	}

	public String[] getServicetime() {
		return servicetime;
	}

	public void setServicetime(String[] servicetime) {
		this.servicetime = servicetime;
	}

	public int getShareCnt() {
		return shareCnt;
	}

	public void setShareCnt(int shareCnt) {
		this.shareCnt = shareCnt;
	}

	public String getShopinfo() {
		return shopinfo;
	}

	public void setShopinfo(String shopinfo) {
		this.shopinfo = shopinfo;
	}

	public String getSina_openid() {
		return sina_openid;
	}

	public void setSina_openid(String sina_openid) {
		this.sina_openid = sina_openid;
	}

	public List<UserInfoBean.StorePic> getStore_pics() {
		return store_pics;
	}

	public void setStore_pics(List<UserInfoBean.StorePic> store_pics) {
		this.store_pics = store_pics;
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

	public String getVertify() {
		return vertify;
	}

	public void setVertify(String vertify) {
		this.vertify = vertify;
	}

	/** 距离(公里)的显示文字,未知时为空 */
	public String getFormatedDis() {
		// A negative distance marks the value as unknown and yields an empty string. Zero is not
		// negative, so it still formats.
		if (distance < 0) {
			return "";
		}
		// Below 1 km the value is truncated to whole metres: 0.5 becomes 500.0 and then "500m".
		// From 1 upward it keeps one decimal: 2.34 gives "2.3km" and exactly 1 gives "1.0km".
		// String.format uses the default locale, so some locales print a decimal comma.
		return distance < 1 ? (int) (distance * 1000) + "m" : String.format("%.1fkm", distance);
	}

	/** 省市加详细地址 */
	public String getAddr_formatted() {
		// Each null part becomes "" and the parts are joined with no separator. Province "A", city
		// null and address "B" give "AB", and all three null give "".
		return (province == null ? "" : province) + (city == null ? "" : city) + (address == null ? "" : address);
	}

	public boolean isBoy() {
		// Only the value 1 counts; the default 0 and any other value return false.
		return gender == 1;
	}

	public boolean isBindQQ() {
		// TextUtils.isEmpty treats both null and "" as not linked.
		return !TextUtils.isEmpty(qq_openid);
	}

	public boolean isBindSina() {
		// Follows the same null-or-empty rule as isBindQQ.
		return !TextUtils.isEmpty(sina_openid);
	}

	/** 价格表:洗剪吹、烫发、染发、护理 */
	public static class PriceList {
		// 价位档(个人资料修改里选择)
		public static final String[] PRICE_XJC = {"30元以下", "30-60元", "60-100元", "100元以上"};
		public static final String[] PRICE_TF = {"100元以下", "100-300元", "300-500元", "500元以上"};
		public static final String[] PRICE_RF = {"100元以下", "100-300元", "300-500元", "500元以上"};
		public static final String[] PRICE_HL = {"50元以下", "50-150元", "150-300元", "300元以上"};
		/**
		 * Each label array has four entries, so a position into one runs 0 to 3. This class
		 * neither ties these public ints to the arrays nor checks their range.
		 */
		public int xjc;
		public int tf;
		public int rf;
		public int hl;

		/**
		 * Takes all four values at once, in the order xjc, tf, rf, hl, matching the field order.
		 */
		public PriceList(int xjc, int tf, int rf, int hl) {
			this.xjc = xjc;
			this.tf = tf;
			this.rf = rf;
			this.hl = hl;
		}
	}

	/** 店内图片 */
	public static class StorePic {
		/**
		 * Width and height are pixel values that default to 0 when missing.
		 */
		private int height;
		private String src;
		private int width;

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}
	}
}
