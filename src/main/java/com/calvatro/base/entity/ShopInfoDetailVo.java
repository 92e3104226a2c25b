/*
 * Holds the full profile of a shop account as strings: ids and owning supervisor, name and
 * address, picture, licence and ID card image fields, contact and phone numbers, region ids and
 * names, coordinates, request address, remarks, timestamps and two status fields. Every setter
 * stores its argument without checks, and every getter returns the stored reference, so callers
 * can fill and read it in any order. No serialVersionUID is declared, so the serialized form
 * depends on the current fields.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 公用店铺资料vo
 */
public class ShopInfoDetailVo implements Serializable {

	/**
	 * 主键
	 */
	private String id;
	/**
	 * 账号用户id
	 */
	private String uid;
	/**
	 * 入驻/所属督导员id
	 */
	private String admin_id;
	/**
	 * 店铺名称
	 */
	private String shop_name;
	/**
	 * 经营地址
	 */
	private String address;
	/**
	 * 店铺主题图
	 */
	private String shop_picture;
	/**
	 * 营业执照
	 */
	private String licens;
	/**
	 * 商家联系人
	 */
	private String contact;
	/**
	 * 联系电话
	 */
	private String tel;
	/**
	 * 手机号码
	 */
	private String mobile;
	/**
	 * 省级行政id
	 */
	private String province_id;
	/**
	 * 城市id
	 */
	private String city_id;
	/**
	 * 区县id
	 */
	private String district_id;
	/**
	 * 商家纬度
	 */
	private String lat;
	/**
	 * 商家经度
	 */
	private String lng;
	/**
	 * 申请api接口
	 */
	private String api_address;
	/**
	 * 处理备注
	 */
	private String remarks;
	/**
	 * 身份证正面照
	 */
	private String idcard_font;
	/**
	 * 身份证反面照
	 */
	private String idcard_back;
	/**
	 * 创建时间
	 */
	private String create_time;
	/**
	 * 更新时间
	 */
	private String update_time;
	/**
	 * 升级时间
	 */
	private String upgrade_time;
	/**
	 * 状态
	 */
	private String status;
	
	/**
	 * 审核状态
	 */
	private String sys_type;
	
	/**
	 * 省份名称
	 */
	private String province_name;
	/**
	 * 城市名称
	 */
	private String city_name;
	/**
	 * 区/县名称
	 */
	private String district_name;


	/**
	 * The setters follow no grouping by topic, so find one by its field name rather than by where
	 * related fields sit.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * The review state is kept apart from status, so changing one leaves the other as it was.
	 */
	public void setSys_type(String sys_type) {
		this.sys_type = sys_type;
	}

	/**
	 * Longitude is stored as text, so code that computes distances must parse it and handle null
	 * or non-numeric values itself.
	 */
	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setLicens(String licens) {
		this.licens = licens;
	}

	public void setShop_picture(String shop_picture) {
		this.shop_picture = shop_picture;
	}

	/**
	 * Upgrade, create and update times are plain strings with no format enforced, so ordering them
	 * as times needs parsing.
	 */
	public void setUpgrade_time(String upgrade_time) {
		this.upgrade_time = upgrade_time;
	}

	/**
	 * Nothing ties this setter to setLng, so latitude can be set while longitude stays null, or
	 * the other way round.
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setIdcard_back(String idcard_back) {
		this.idcard_back = idcard_back;
	}

	public void setIdcard_font(String idcard_font) {
		this.idcard_font = idcard_font;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Province, city and district ids are stored apart from their names, and nothing here keeps an
	 * id in step with its name.
	 */
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setAdmin_id(String admin_id) {
		this.admin_id = admin_id;
	}

	public void setApi_address(String api_address) {
		this.api_address = api_address;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * The getters use the same snake_case field names as the setters, rather than the camelCase
	 * style of other entities, so callers must use these exact names.
	 */
	public String getUid() {
		return uid;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getTel() {
		return tel;
	}

	public String getSys_type() {
		return sys_type;
	}

	public String getLng() {
		return lng;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getContact() {
		return contact;
	}

	public String getId() {
		return id;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getLicens() {
		return licens;
	}

	public String getShop_picture() {
		return shop_picture;
	}

	public String getUpgrade_time() {
		return upgrade_time;
	}

	public String getLat() {
		return lat;
	}

	public String getIdcard_back() {
		return idcard_back;
	}

	public String getIdcard_font() {
		return idcard_font;
	}

	public String getStatus() {
		return status;
	}

	public String getProvince_id() {
		return province_id;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getAddress() {
		return address;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getAdmin_id() {
		return admin_id;
	}

	public String getApi_address() {
		return api_address;
	}

	public String getMobile() {
		return mobile;
	}
}
