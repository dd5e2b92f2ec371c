/*
 * Supplies the row view for a tree list built by TreeListViewAdapter, which passes getConvertView
 * each visible Node together with its position. The row shows a text marker for the expand state
 * and the node name, while the tree structure and the expand logic stay in the superclass.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.view.TreeView.Node;
import com.bribetia.guanlibao.view.TreeView.TreeListViewAdapter;

import java.util.List;

/**
 * 下级树的一行：展开标记（+ / -，叶子为空）与姓名。
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false applies the parent's layout params
			// without adding the row to it; the list adds the row itself.
			convertView = mInflater.inflate(R.layout.list_item_tree_mgmt, parent, false);
			holder = new ViewHolder();
			holder.icon = (TextView) convertView.findViewById(R.id.tv_tree_icon);
			holder.label = (TextView) convertView.findViewById(R.id.tv_tree_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The marker is worked out again on every bind, so after a node is toggled and the list
		// redrawn, a recycled row shows the new state.
		holder.icon.setText(node.isLeaf() ? "" : (node.isExpand() ? "-" : "+"));
		holder.label.setText(node.getName());
		return convertView;
	}

	private static class ViewHolder {
		TextView icon;
		TextView label;
	}
}
