/* Stand-in for the Easemob chat SDK's EMGroup: a chat group's id, name and members, kept in memory. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

	private final String groupId;
	private String groupName;
	private final List<String> members = new ArrayList<String>();

	public EMGroup(String groupId) {
		this(groupId, groupId);
	}

	EMGroup(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public synchronized List<String> getMembers() {
		return new ArrayList<String>(members);
	}

	public synchronized void addMember(String username) {
		if (!members.contains(username)) {
			members.add(username);
		}
	}

	public synchronized void removeMember(String username) {
		members.remove(username);
	}
}
