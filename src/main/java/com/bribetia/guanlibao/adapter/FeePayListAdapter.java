/*
 * Binds fee payment records into rows that use the fee application row layout, showing the name,
 * the creation time, the ¥-prefixed amount and a two-state payment label. Rows are recycled
 * through a tagged holder. addItem and clear change the shared list in place without a redraw, and
 * refreshData swaps the list and redraws.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.FeePayListBean;

import java.util.List;

public class FeePayListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	List<FeePayListBean> listItems;
	Bitmap bitmap;
	private Context context;

	public FeePayListAdapter(Context context, List<FeePayListBean> mList) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		listItems = mList;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void addItem(FeePayListBean bean) {
		listItems.add(bean);
	}

	public void clear() {
		listItems.clear();
	}

	public static final class ListItemView {
		public TextView tv_name;
		public TextView tv_apply_time;
		public TextView tv_status;
		public TextView tv_fee;
		/**
		 * The status view's original colours from the layout, kept so an unpaid row can go back to
		 * them.
		 */
		public ColorStateList statusColors;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = View.inflate(context, R.layout.item_fee_apply_list,
					null);
			listItemView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItemView.tv_apply_time = (TextView) convertView
					.findViewById(R.id.tv_apply_time);
			listItemView.tv_fee = (TextView) convertView
					.findViewById(R.id.tv_fee);
			listItemView.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			// Read right after inflation, before any setTextColor call, so it holds the layout's
			// default and not a colour left by an earlier bind.
			listItemView.statusColors = listItemView.tv_status.getTextColors();
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		System.out.println(listItems.get(position).getPaystatus());
		listItemView.tv_name.setText(listItems.get(position).getEmployeename());
		listItemView.tv_apply_time.setText(listItems.get(position)
				.getCreatetime());
		listItemView.tv_fee.setText("¥ " + listItems.get(position).getFee());
		// Only paystatus 1 counts as paid; every other value shows 未支付.
		if (listItems.get(position).getPaystatus().equals("1")) {// 已支付
			listItemView.tv_status.setText("已支付");
			listItemView.tv_status.setTextColor(context.getResources().getColor(R.color.black));
		} else {// 未支付
			listItemView.tv_status.setText("未支付");
			// Restoring the saved colours matters for recycled rows: a row that last showed 已支付 in
			// black would otherwise keep black text.
			listItemView.tv_status.setTextColor(listItemView.statusColors);
		}
		return convertView;
	}

	/**
	 * Swaps the list reference and redraws; later addItem and clear calls act on this list.
	 */
	public void refreshData(List<FeePayListBean> listItems) {
		this.listItems = listItems;
		notifyDataSetChanged();
	}

}
