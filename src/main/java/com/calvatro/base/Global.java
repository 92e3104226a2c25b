package com.calvatro.base;

/**
 * 全局的当前城市：由定位或选择城市得到
 */
public class Global {

	/**
	 * 当前城市id，未知时为0
	 */
	public static int city_id;

	/**
	 * 当前城市名称
	 */
	public static String city_name;
}
