/*
 * Holds one message string, set once in the constructor and read through getMsg.
 */
package com.bribetia.guanlibao.bean;

public class TestBean {
	
	private String msg;

	public TestBean(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}



}
