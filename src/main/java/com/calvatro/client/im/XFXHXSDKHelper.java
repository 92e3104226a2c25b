/*
 * Keeps the contact map in memory for the chat SDK helper; volatile makes a map set on one thread
 * visible to readers on other threads.
 */
package com.calvatro.client.im;

import com.calvatro.base.utils.HXSDKHelper;

import external.feiyangweilai.easemob.easeui.domain.User;

import java.util.Map;

/**
 * 本应用的环信SDK辅助类：在内存中保存通讯录
 */
public class XFXHXSDKHelper extends HXSDKHelper {

	// 联系人，key为username
	private volatile Map<String, User> contactList;

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}
}
