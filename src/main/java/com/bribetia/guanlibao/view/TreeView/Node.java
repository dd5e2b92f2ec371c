/*
 * Holds one tree node, linked to its parent and children by the adapter. Level and visibility are
 * not stored; they are worked out by walking up the parent chain on each call.
 */
package com.bribetia.guanlibao.view.TreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 树上的一个节点：id、父节点 id、显示名，以及它的子节点和展开状态。
 */
public class Node {
	private int id;
	private int pId;
	private String name;
	private boolean expand = false;
	private Node parent;
	/**
	 * getChildren returns this list itself, so callers add children straight into it.
	 */
	private List<Node> children = new ArrayList<Node>();

	public Node(int id, int pId, String name) {
		this.id = id;
		this.pId = pId;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public int getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public boolean isExpand() {
		return expand;
	}

	/** 收起一个节点时，它下面的节点也一并收起。 */
	public void setExpand(boolean expand) {
		this.expand = expand;
		// Expanding changes only this node, while collapsing recurses, so reopening a parent shows
		// its children closed.
		if (!expand) {
			for (Node child : children) {
				child.setExpand(false);
			}
		}
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/** 层级：根为 0。 */
	public int getLevel() {
		// Recurses once per ancestor; e.g. a grandchild of a root returns 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	/** 父节点都展开时本节点可见。 */
	public boolean isParentExpand() {
		// True only when every ancestor is expanded; a root is always visible.
		return parent == null || (parent.isExpand() && parent.isParentExpand());
	}
}
