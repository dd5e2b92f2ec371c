/*
 * Plain holder for a chat contact's username, nick and header, which UserDao saves as one row
 * each.
 */
package com.easemob.chatuidemo.domain;

/**
 * 聊天联系人：用户名、昵称和通讯录分组用的首字母（header）。
 */
public class User {
	private String username;
	private String nick;
	private String header;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
