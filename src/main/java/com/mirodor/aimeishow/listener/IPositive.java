package com.mirodor.aimeishow.listener;

/**
 * 按钮点击事件接口,确认按钮
 *
 */
public interface IPositive {
	/**
	 * 点击了确认按钮
	 */
	public void onClicked();
}
