/* Stand-in for the Easemob chat SDK's EMMessage: a chat message (text or voice body, string attributes) held in memory. */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

	/**
	 * This stub has only three message types, while the Easemob SDK also has others, such as
	 * location, file and command.
	 */
	public enum Type {
		TXT, VOICE, IMAGE
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	private static int nextId = 1;

	private final Type type;
	private final String msgId;
	private final long msgTime;
	private MessageBody body;
	private String to;
	private ChatType chatType = ChatType.Chat;
	private final Map<String, String> attributes = new HashMap<String, String>();
	String from;
	boolean unread;
	public Direct direct = Direct.SEND;
	public Status status = Status.CREATE;

	private EMMessage(Type type, String msgId, long msgTime) {
		this.type = type;
		this.msgId = msgId;
		this.msgTime = msgTime;
	}

	public static EMMessage createSendMessage(Type type) {
		synchronized (EMMessage.class) {
			return new EMMessage(type, String.valueOf(nextId++), System.currentTimeMillis());
		}
	}

	/** The copy that a receiver's conversation keeps: same id, body and time, unread. */
	EMMessage receivedCopy() {
		EMMessage m = new EMMessage(type, msgId, msgTime);
		m.body = body;
		m.to = to;
		m.chatType = chatType;
		m.attributes.putAll(attributes);
		m.from = from;
		m.direct = Direct.RECEIVE;
		m.status = Status.SUCCESS;
		m.unread = true;
		return m;
	}

	public Type getType() {
		return type;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key, String defaultValue) {
		String v = attributes.get(key);
		return v == null ? defaultValue : v;
	}
}
