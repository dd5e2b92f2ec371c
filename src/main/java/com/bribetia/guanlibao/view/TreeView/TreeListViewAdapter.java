/*
 * Turns the caller's objects into Node trees by reading annotated fields through reflection. It
 * lists every node in depth-first preorder in mAllNodes and keeps mNodes as the visible subset of
 * that order. The constructor expands nodes above defaultExpandLevel and registers a click
 * listener on the given ListView that toggles branches and rebuilds mNodes. Subclasses build each
 * row in getConvertView, and getView indents it by depth.
 */
package com.bribetia.guanlibao.view.TreeView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把带 TreeNodeId / TreeNodePid / TreeNodeLabel 注解的数据排成一棵树显示在 ListView 里；
 * 点击有子节点的行展开或收起，点击任一行都通知 OnTreeNodeClickListener。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position);
	}

	protected Context mContext;
	protected LayoutInflater mInflater;
	/** 按树的先序排好的所有节点 */
	protected List<Node> mAllNodes = new ArrayList<Node>();
	/** 当前可见的节点 */
	protected List<Node> mNodes = new ArrayList<Node>();
	private OnTreeNodeClickListener onTreeNodeClickListener;

	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalAccessException {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// Only roots are walked, so a node whose pId matches no id becomes a root and brings its
		// subtree with it.
		List<Node> nodes = convertData(datas);
		for (Node node : nodes) {
			if (node.isRoot()) {
				addNode(node, defaultExpandLevel);
			}
		}
		filterVisible();
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Node node = mNodes.get(position);
				if (!node.isLeaf()) {
					// Toggling and then refiltering from mAllNodes keeps preorder; collapsing also
					// closes descendants through Node.setExpand.
					node.setExpand(!node.isExpand());
					filterVisible();
					notifyDataSetChanged();
				}
				// The listener hears leaf and branch clicks alike, after any toggle.
				if (onTreeNodeClickListener != null) {
					onTreeNodeClickListener.onClick(node, position);
				}
			}
		});
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	private List<Node> convertData(List<T> datas) throws IllegalAccessException {
		List<Node> nodes = new ArrayList<Node>();
		Map<Integer, Node> byId = new HashMap<Integer, Node>();
		for (T t : datas) {
			int id = 0;
			int pId = 0;
			String label = null;
			// Only fields declared on the object's own class are read; with no annotated field, id
			// and pId stay 0 and the label stays null. getInt throws IllegalArgumentException
			// unless the field is an int or a narrower primitive.
			for (Field f : t.getClass().getDeclaredFields()) {
				if (f.getAnnotation(TreeNodeId.class) != null) {
					f.setAccessible(true);
					id = f.getInt(t);
				} else if (f.getAnnotation(TreeNodePid.class) != null) {
					f.setAccessible(true);
					pId = f.getInt(t);
				} else if (f.getAnnotation(TreeNodeLabel.class) != null) {
					f.setAccessible(true);
					label = (String) f.get(t);
				}
			}
			Node node = new Node(id, pId, label);
			nodes.add(node);
			// A duplicate id overwrites the earlier map entry, so children attach to the last node
			// with that id.
			byId.put(id, node);
		}
		for (Node node : nodes) {
			Node parent = byId.get(node.getpId());
			// A node whose pId equals its own id is not made its own parent, which would make
			// getLevel recurse without end.
			if (parent != null && parent != node) {
				node.setParent(parent);
				parent.getChildren().add(node);
			}
		}
		return nodes;
	}

	private void addNode(Node node, int defaultExpandLevel) {
		mAllNodes.add(node);
		// Levels below defaultExpandLevel start expanded; e.g. 1 expands the roots and shows their
		// children, while 0 shows only roots.
		if (node.getLevel() < defaultExpandLevel) {
			node.setExpand(true);
		}
		for (Node child : node.getChildren()) {
			addNode(child, defaultExpandLevel);
		}
	}

	private void filterVisible() {
		mNodes.clear();
		for (Node node : mAllNodes) {
			// One pass is enough because visibility depends only on the ancestors' expand flags.
			if (node.isParentExpand()) {
				mNodes.add(node);
			}
		}
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// Indents 30 px per level, e.g. 60 px at level 2, and replaces any padding the subclass
		// set.
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
