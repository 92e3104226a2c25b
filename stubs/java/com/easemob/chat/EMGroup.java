/*
 * Stand-in for the Easemob (Hyphenate) chat SDK: a chat group (id and member user names).
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

	private final String groupId;
	private final List<String> members;

	EMGroup(String groupId, List<String> members) {
		this.groupId = groupId;
		this.members = new ArrayList<String>(members);
	}

	public String getGroupId() {
		return groupId;
	}

	public List<String> getMembers() {
		return new ArrayList<String>(members);
	}
}
