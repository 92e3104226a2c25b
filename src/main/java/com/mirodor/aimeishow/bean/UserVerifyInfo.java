/*
 * Mutable holder for a payee verification form: real name, ID number, bank card, bank code and a
 * photo path. Every value is a String with no validation.
 */
package com.mirodor.aimeishow.bean;

/**
 * 收款认证:姓名,身份证号,银行卡号,银行代码,证件照片(本地文件或已上传的地址)
 */
public class UserVerifyInfo {
	private String realName;
	private String idNumber;
	private String bankCard;
	private String bankCode;
	/**
	 * May hold either a local file path or an address the image was already uploaded to, so a
	 * reader must tell the two apart before uploading.
	 */
	private String imagePath;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
