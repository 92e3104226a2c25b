/*
 * Holds two nested enum types and no fields or methods of its own.
 */
package com.calvatro.base.config;

/**
 * 字符串常量
 */
public class StringConfig {

	/**
	 * 短信验证码类型
	 */
	public enum VALIDATION_TYPE {
		REGISTER, FINDPSW, PAYMENT, OPENSHOPS, OPENSHOPPER
	}

	/**
	 * 主界面当前页
	 */
	public enum CURRENT_PAGE {
		HOME, ZONE, INDIVIDUAL
	}
}
