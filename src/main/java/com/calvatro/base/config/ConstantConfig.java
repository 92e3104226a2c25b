package com.calvatro.base.config;

/**
 * 运行时共享的常量与状态
 */
public class ConstantConfig {

	/**
	 * 首页当前显示的城市名称（完整名称），未知时为null
	 */
	public static String currentCity;
}
