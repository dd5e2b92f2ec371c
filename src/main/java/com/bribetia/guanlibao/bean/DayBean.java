/*
 * Immutable id and display-name pair, set once by the constructor.
 */
package com.bribetia.guanlibao.bean;

/**
 * 一周中的一天：id "1".."7" 为周一到周日，name 为显示的名字。
 */
public class DayBean {
	private String id;
	private String name;

	public DayBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
