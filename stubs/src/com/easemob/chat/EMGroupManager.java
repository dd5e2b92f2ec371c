/*
 * Stand-in for the Easemob chat SDK's EMGroupManager: keeps the chat groups of this device in
 * memory. The app's own server creates the groups and hands out their ids, so a group asked for
 * by an id not seen before is made here, empty, under that id.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

	private static EMGroupManager instance;

	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private int nextId = 1;

	public static synchronized EMGroupManager getInstance() {
		if (instance == null) {
			instance = new EMGroupManager();
		}
		return instance;
	}

	public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvite) {
		// The chat manager is asked before this manager's lock is taken, as it takes the locks
		// the other way round.
		String owner = EMChatManager.getInstance().getCurrentUser();
		synchronized (this) {
			EMGroup group = new EMGroup("group" + (nextId++), groupName);
			if (owner != null) {
				group.addMember(owner);
			}
			for (String m : members) {
				group.addMember(m);
			}
			groups.put(group.getGroupId(), group);
			return group;
		}
	}

	public synchronized EMGroup getGroup(String groupId) {
		if (groupId == null || groupId.length() == 0) {
			return null;
		}
		EMGroup group = groups.get(groupId);
		if (group == null) {
			group = new EMGroup(groupId, groupId);
			groups.put(groupId, group);
		}
		return group;
	}

	synchronized boolean hasGroup(String groupId) {
		return groups.containsKey(groupId);
	}

	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}

	public synchronized void addUsersToGroup(String groupId, String[] newMembers) {
		EMGroup group = getGroup(groupId);
		for (String m : Arrays.asList(newMembers)) {
			group.addMember(m);
		}
	}

	public synchronized void removeUserFromGroup(String groupId, String username) {
		getGroup(groupId).removeMember(username);
	}

	/** The groups of this device that the current user is a member of. */
	public List<EMGroup> getGroupsFromServer() {
		String user = EMChatManager.getInstance().getCurrentUser();
		List<EMGroup> list = new ArrayList<EMGroup>();
		synchronized (this) {
			for (EMGroup g : groups.values()) {
				if (user == null || g.getMembers().contains(user)) {
					list.add(g);
				}
			}
		}
		return list;
	}

	public synchronized List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>(groups.values());
	}
}
