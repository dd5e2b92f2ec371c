/*
 * Carries an id, a position text and a role as strings, set together by the constructor and
 * exposed through getters and setters; it is Serializable without a declared serialVersionUID, so
 * the runtime computes one from the class shape.
 */
package com.bribetia.guanlibao.bean;

import java.io.Serializable;

public class AddPositionBean implements Serializable {
	private String id;
	private String strposition;
	private String role;

	public AddPositionBean(String id, String strposition, String role) {
		this.id = id;
		this.strposition = strposition;
		this.role = role;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStrposition() {
		return strposition;
	}

	public void setStrposition(String strposition) {
		this.strposition = strposition;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
