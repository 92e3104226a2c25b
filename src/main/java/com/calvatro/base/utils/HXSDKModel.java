/*
 * Reads and writes the new-message notification switch in the application's ISetting store under
 * one fixed key.
 */
package com.calvatro.base.utils;

import com.calvatro.base.HairStyleShowApplication;

/**
 * 环信相关的本地设置，保存在ISetting中
 */
public class HXSDKModel {

	private static final String SETTING_MSG_NOTIFICATION = "setting_msg_notification";

	/**
	 * 新消息通知，默认打开
	 */
	public boolean getSettingMsgNotification() {
		// Needs the application instance to exist; when the key was never written the default
		// `true` is returned, so notifications start switched on.
		return HairStyleShowApplication.getInstance().getISetting()
				.getBoolean(SETTING_MSG_NOTIFICATION, true);
	}

	public void setSettingMsgNotification(boolean enable) {
		HairStyleShowApplication.getInstance().getISetting()
				.setSetting(SETTING_MSG_NOTIFICATION, enable);
	}
}
