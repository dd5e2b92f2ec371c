/* Stand-in for the Easemob chat SDK's EMChatManager: a singleton that keeps users' conversations and messages in memory on this device, so the app's chat code runs without the chat service. */
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static EMChatManager instance;

	/** Conversations of each user of this device: owner -> (peer or group id -> conversation). */
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private String currentUser;

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	/** Logs the user in on this device; the callback hears onSuccess on the main thread, as the service would answer later. */
	public void login(final String username, String password, final EMCallBack callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (username == null || username.length() == 0) {
					callback.onError(-1, "empty user name");
					return;
				}
				synchronized (EMChatManager.this) {
					currentUser = username;
				}
				callback.onSuccess();
			}
		});
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public void activityResumed() {
	}

	/** The users the current user has single chats with on this device. */
	public synchronized List<String> getContactUserNames() {
		List<String> names = new ArrayList<String>();
		for (EMConversation c : conversationsOf(currentUser).values()) {
			if (!c.isGroup()) {
				names.add(c.getUserName());
			}
		}
		return names;
	}

	/** The current user's conversation with a user or a group, made on first use. */
	public synchronized EMConversation getConversation(String username) {
		return conversationOf(currentUser, username, EMGroupManager.getInstance().hasGroup(username));
	}

	/** Drops the current user's messages with a user or a group. */
	public synchronized void clearConversation(String username) {
		EMConversation c = conversationsOf(currentUser).get(username);
		if (c != null) {
			c.clear();
		}
	}

	public synchronized Map<String, EMConversation> getAllConversations() {
		return new LinkedHashMap<String, EMConversation>(conversationsOf(currentUser));
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation c : conversationsOf(currentUser).values()) {
			count += c.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * Sends a message: it is kept in the sender's conversation (unless already there) and, as a
	 * received unread message, in each receiver's conversation on this device.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		synchronized (this) {
			String from = currentUser;
			message.from = from;
			message.direct = EMMessage.Direct.SEND;
			boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
			EMConversation own = conversationOf(from, message.getTo(), group);
			if (!own.getAllMessages().contains(message)) {
				own.addMessage(message);
			}
			List<String> receivers = new ArrayList<String>();
			if (group) {
				EMGroup g = EMGroupManager.getInstance().getGroup(message.getTo());
				if (g != null) {
					receivers.addAll(g.getMembers());
				}
			} else {
				receivers.add(message.getTo());
			}
			for (String receiver : receivers) {
				if (receiver == null || receiver.equals(from)) {
					continue;
				}
				EMMessage copy = message.receivedCopy();
				conversationOf(receiver, group ? message.getTo() : from, group).addMessage(copy);
			}
			message.status = EMMessage.Status.SUCCESS;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	private Map<String, EMConversation> conversationsOf(String owner) {
		Map<String, EMConversation> map = conversations.get(owner);
		if (map == null) {
			map = new LinkedHashMap<String, EMConversation>();
			conversations.put(owner, map);
		}
		return map;
	}

	private EMConversation conversationOf(String owner, String peer, boolean group) {
		Map<String, EMConversation> map = conversationsOf(owner);
		EMConversation c = map.get(peer);
		if (c == null) {
			c = new EMConversation(peer, group);
			map.put(peer, c);
		}
		return c;
	}
}
