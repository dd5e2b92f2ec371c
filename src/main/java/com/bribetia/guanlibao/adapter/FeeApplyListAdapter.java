/*
 * Binds fee application records to list rows showing the employee name, the creation time, the
 * amount with a ¥ prefix and a coloured status label. The list is held by reference: addItem and
 * clear change it in place without notifying, while refreshData swaps in a new list and redraws.
 * Rows are recycled through a ListItemView holder stored as the view tag.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.FeeApplyListBean;

import java.util.List;

public class FeeApplyListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	List<FeeApplyListBean> listItems;
	Bitmap bitmap;
	private ListView listview;
	private Context context;

	public FeeApplyListAdapter(Context context, List<FeeApplyListBean> mList) {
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

	/**
	 * Changes the shared list only; the caller has to call notifyDataSetChanged before the new row
	 * appears.
	 */
	public void addItem(FeeApplyListBean bean) {
		listItems.add(bean);
	}

	public void clear() {
		listItems.clear();
	}

	/**
	 * Holds a row's text views so a recycled row skips the findViewById lookups.
	 */
	public static final class ListItemView {
		public TextView tv_name;
		public TextView tv_apply_time;
		public TextView tv_status;
		public TextView tv_fee;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		// A row is inflated and tagged with a new holder only when there is no view to recycle.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = View.inflate(context, R.layout.item_fee_apply_list,
					null);
			listItemView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItemView.tv_apply_time = (TextView) convertView
					.findViewById(R.id.tv_apply_time);
			listItemView.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			listItemView.tv_fee = (TextView) convertView
					.findViewById(R.id.tv_fee);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		listItemView.tv_name.setText(listItems.get(position).getEmployeename());
		listItemView.tv_apply_time.setText(listItems.get(position)
				.getCreatetime());
		listItemView.tv_fee.setText("¥ " + listItems.get(position).getFee());
		// paystatus：1：已支付；0：待打款
		if (listItems.get(position).getCheckstatus().equals("0")) {
			// checkstatus picks the label first: 0 gives 未审批 in red, 4 gives 审批中 in cyan, and any
			// value other than 0, 1 or 4 gives 被驳回 in blue2.
			listItemView.tv_status.setText("未审批");// 未审批
			listItemView.tv_status.setTextColor(context.getResources().getColor(R.color.red));
		} else if (listItems.get(position).getCheckstatus().equals("1")) {
			// Only when checkstatus is 1 does paystatus matter: 1 gives 已支付 in black, 0 gives 待打款
			// in cyan, and anything else falls back to 被驳回 in blue2.
			if (listItems.get(position).getPaystatus().equals("1")) {// 已支付
				listItemView.tv_status.setText("已支付");
				listItemView.tv_status.setTextColor(context.getResources()
						.getColor(R.color.black));
			} else if (listItems.get(position).getPaystatus().equals("0")) {
				listItemView.tv_status.setText("待打款");
				listItemView.tv_status.setTextColor(context.getResources()
						.getColor(R.color.cyan));
			} else {
				listItemView.tv_status.setText("被驳回");
				listItemView.tv_status.setTextColor(context.getResources()
						.getColor(R.color.blue2));
			}
		} else if (listItems.get(position).getCheckstatus().equals("4")) {// 审批中
			listItemView.tv_status.setText("审批中");
			listItemView.tv_status.setTextColor(context.getResources()
					.getColor(R.color.cyan));
		} else {
			// Every branch sets both the text and the colour, so a recycled row never keeps the
			// previous row's colour.
			listItemView.tv_status.setText("被驳回");
			listItemView.tv_status.setTextColor(context.getResources()
					.getColor(R.color.blue2));
		}
		return convertView;
	}

	/**
	 * Replaces the reference rather than copying into the old list, so later addItem or clear
	 * calls act on the list passed here.
	 */
	public void refreshData(List<FeeApplyListBean> listItems) {
		this.listItems = listItems;
		notifyDataSetChanged();
	}
}
