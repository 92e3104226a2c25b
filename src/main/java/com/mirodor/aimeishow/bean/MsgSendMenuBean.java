/*
 * Immutable menu entry: an int icon and a name, both set only by the constructor.
 */
package com.mirodor.aimeishow.bean;

/**
 * 私信底部菜单项: 图标和名称
 */
public class MsgSendMenuBean {
	private int icon;
	private String name;

	public MsgSendMenuBean(int icon, String name) {
		this.icon = icon;
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}
}
