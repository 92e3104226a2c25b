package com.calvatro.client.im.db;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 群头像：群成员的头像地址（按 uid 拼出）
 */
public class MessageDBManager {

	private static final MessageDBManager instance = new MessageDBManager();

	public static MessageDBManager getInstance() {
		return instance;
	}

	/**
	 * @return the avatar addresses of the group's members ("user_"+uid), or null for an unknown group
	 */
	public List<String> haveGroupId(String groupId) {
		EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
		if (group == null) {
			return null;
		}
		List<String> heads = new ArrayList<String>();
		for (String member : group.getMembers()) {
			heads.add("http://v4.api.example/index.php?s=App/User/getAvatarByUid&uid="
					+ member.replace("user_", ""));
		}
		return heads;
	}
}
