package com.bribetia.guanlibao.bean;

/**
 * A tile of the function grid: its icon (-1 for none), title, the screen key it opens (null for
 * an empty filler tile) and the pending count shown as a badge.
 */
public class FunctionBean {

	private int resourceId;
	private String title;
	private String toActivity;
	private String waitcount;

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getToActivity() {
		return toActivity;
	}

	public void setToActivity(String toActivity) {
		this.toActivity = toActivity;
	}

	public String getWaitcount() {
		return waitcount;
	}

	public void setWaitcount(String waitcount) {
		this.waitcount = waitcount;
	}
}
