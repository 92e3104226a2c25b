/*
 * Turns the common reply envelope into a success flag, message, error code, id and the raw data
 * text, and returns this. A malformed reply does not throw; it marks the result failed with error
 * code -1 and a fixed message. url and requestCode are never touched by parse and change only
 * through their setters.
 */
package com.calvatro.base.net;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求结果基类：解析服务器返回的公共信封
 * {"success":true,"error_code":0,"msg":"...","id":"...","data":...}
 */
public class RequestResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean isSuccessed;

	private String description;

	private int errorCode;

	private String resultData;

	private String id;

	private String url;

	private int requestCode;

	/**
	 * 解析公共信封，子类先调用super.parse再读取data
	 */
	protected RequestResult parse(String jsonStr) {
		try {
			JSONObject root = new JSONObject(jsonStr);
			isSuccessed = root.optBoolean("success", false);
			description = root.optString("msg", null);
			// A missing error_code defaults by outcome: 0 when success is true, -1 otherwise.
			errorCode = root.optInt("error_code", isSuccessed ? 0 : -1);
			id = root.has("id") ? root.getString("id") : null;
			// data is kept as JSON text so subclasses can parse an object or an array themselves.
			resultData = root.has("data") ? root.get("data").toString() : null;
		} catch (JSONException e) {
			isSuccessed = false;
			errorCode = -1;
			description = "数据解析失败";
		}
		return this;
	}

	public boolean isSucceed() {
		return isSuccessed;
	}

	public void setIsSuccessed(boolean isSuccessed) {
		this.isSuccessed = isSuccessed;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * data节点的JSON文本
	 */
	public String getResultData() {
		return resultData;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}
}
