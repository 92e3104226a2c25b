/*
 * Stand-in for the Easemob (Hyphenate) chat SDK: the group manager. Groups are kept in memory by
 * id; the "server" calls read the same map. Nothing creates groups yet, so it stays empty.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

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

	public synchronized List<EMGroup> getGroupsFromServer() {
		return new ArrayList<EMGroup>(groups.values());
	}

	/**
	 * @return the group, or null when there is none with this id
	 */
	public synchronized EMGroup getGroupFromServer(String groupId) {
		return groups.get(groupId);
	}
}
