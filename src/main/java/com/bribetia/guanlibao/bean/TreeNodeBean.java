/*
 * The TreeView annotations on the three fields mark which one holds the node id, which the
 * parent's id and which the label text; the rest is plain getters and setters.
 */
package com.bribetia.guanlibao.bean;

import com.bribetia.guanlibao.view.TreeView.TreeNodeId;
import com.bribetia.guanlibao.view.TreeView.TreeNodeLabel;
import com.bribetia.guanlibao.view.TreeView.TreeNodePid;

/**
 * 下级树上的一名员工：员工 id、上级（默认审批人）id 与姓名。
 */
public class TreeNodeBean {
	@TreeNodeId
	private int _id;
	@TreeNodePid
	private int parentId;
	@TreeNodeLabel
	private String name;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
