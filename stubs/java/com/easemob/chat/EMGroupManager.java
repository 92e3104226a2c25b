/*
 * Stand-in for the Easemob (Hyphenate) chat SDK: the group manager. Groups are kept in memory by
 * id; the "server" calls read and change the same map, so joins, invitations and removals are kept.
 * Join requests to members-only groups are kept per group until the owner adds the user.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	// 入群申请: group id -> (user -> reason)
	private final Map<String, Map<String, String>> applications = new LinkedHashMap<String, Map<String, String>>();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return instance;
	}

	/**
	 * Groups live in memory only, so there is nothing to load.
	 */
	public void loadAllGroups() {
	}

	/**
	 * @return the groups the current user is a member of
	 */
	public synchronized List<EMGroup> getGroupsFromServer() {
		String me = EMChatManager.getInstance().getCurrentUser();
		List<EMGroup> mine = new ArrayList<EMGroup>();
		for (EMGroup g : groups.values()) {
			if (g.getMembers().contains(me)) {
				mine.add(g);
			}
		}
		return mine;
	}

	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		return find(groupId);
	}

	/**
	 * @return the group, or null when there is none with this id
	 */
	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}

	public synchronized void joinGroup(String groupId) throws EaseMobException {
		EMGroup g = find(groupId);
		if (g.isMembersOnly()) {
			throw new EaseMobException("group " + groupId + " is members only");
		}
		g.addMember(me());
	}

	public synchronized void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		find(groupId);
		Map<String, String> apps = applications.get(groupId);
		if (apps == null) {
			apps = new LinkedHashMap<String, String>();
			applications.put(groupId, apps);
		}
		apps.put(me(), reason);
	}

	/**
	 * The owner adds users directly.
	 */
	public synchronized void addUsersToGroup(String groupId, String[] newmembers) throws EaseMobException {
		EMGroup g = find(groupId);
		if (!me().equals(g.getOwner())) {
			throw new EaseMobException("only the owner can add members");
		}
		for (String user : newmembers) {
			g.addMember(user);
			Map<String, String> apps = applications.get(groupId);
			if (apps != null) {
				apps.remove(user);
			}
		}
	}

	/**
	 * A member invites users; here the invitation is accepted at once.
	 */
	public synchronized void inviteUser(String groupId, String[] beInvitedUsernames, String reason)
			throws EaseMobException {
		EMGroup g = find(groupId);
		if (!g.getMembers().contains(me())) {
			throw new EaseMobException("only members can invite");
		}
		for (String user : beInvitedUsernames) {
			g.addMember(user);
		}
	}

	public synchronized void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		EMGroup g = find(groupId);
		if (!me().equals(g.getOwner())) {
			throw new EaseMobException("only the owner can remove members");
		}
		g.removeMember(username);
	}

	private EMGroup find(String groupId) throws EaseMobException {
		EMGroup g = groups.get(groupId);
		if (g == null) {
			throw new EaseMobException("group " + groupId + " not found");
		}
		return g;
	}

	private String me() throws EaseMobException {
		String me = EMChatManager.getInstance().getCurrentUser();
		if (me == null) {
			throw new EaseMobException("not logged in");
		}
		return me;
	}
}
