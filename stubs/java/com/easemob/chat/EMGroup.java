/*
 * Stand-in for the Easemob (Hyphenate) chat SDK: a chat group (id, name, owner, description,
 * members-only flag and member user names).
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

	private final String groupId;
	private final List<String> members;
	private String groupName = "";
	private String owner = "";
	private String description = "";
	private boolean membersOnly;
	private int maxUsers = 200;

	EMGroup(String groupId, List<String> members) {
		this.groupId = groupId;
		this.members = new ArrayList<String>(members);
	}

	/**
	 * A group as its owner creates it (the owner is its first member).
	 */
	public EMGroup(String groupId, String groupName, String owner, String description,
			boolean membersOnly) {
		this(groupId, new ArrayList<String>());
		this.groupName = groupName;
		this.owner = owner;
		this.description = description;
		this.membersOnly = membersOnly;
		members.add(owner);
	}

	public String getGroupId() {
		return groupId;
	}

	public String getId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getOwner() {
		return owner;
	}

	public String getDescription() {
		return description;
	}

	public boolean isMembersOnly() {
		return membersOnly;
	}

	public int getMaxUsers() {
		return maxUsers;
	}

	public synchronized List<String> getMembers() {
		return new ArrayList<String>(members);
	}

	synchronized void addMember(String user) {
		if (!members.contains(user)) {
			members.add(user);
		}
	}

	synchronized void removeMember(String user) {
		members.remove(user);
	}
}
