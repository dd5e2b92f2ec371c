/*
 * Binds fee approval records to rows built from the fee application row layout: the employee name,
 * the creation time, the amount prefixed with ¥ and a coloured status label. addItem and clear
 * edit the shared list in place without a redraw, while refreshData swaps the list and calls
 * notifyDataSetChanged. Recycled rows reuse a ListItemView holder kept in the view tag.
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
import com.bribetia.guanlibao.bean.FeeApprovalListBean;

import java.util.List;

public class FeeApprovalListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	List<FeeApprovalListBean> listItems;
	Bitmap bitmap;
	private ListView listview;
	private Context context;

	public FeeApprovalListAdapter(Context context, List<FeeApprovalListBean> mList) {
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
	 * Appends to the caller's list; nothing redraws until notifyDataSetChanged is called.
	 */
	public void addItem(FeeApprovalListBean bean) {
		listItems.add(bean);
	}

	public void clear() {
		listItems.clear();
	}

	/**
	 * Caches the row's four text views, set once when the row is inflated.
	 */
	public static final class ListItemView {
		public TextView tv_name;
		public TextView tv_apply_time;
		public TextView tv_status;
		public TextView tv_fee;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		// Inflation and findViewById lookups happen only for new rows; recycled rows read their
		// holder from the tag.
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
		// Status mapping by checkstatus: 0 shows 未审批 in red, 4 shows 审批中 in cyan, and any value
		// other than 0, 1 or 4 shows 被驳回 in blue2.
		if (listItems.get(position).getCheckstatus().equals("0")) {
			listItemView.tv_status.setText("未审批");// 未审批
			listItemView.tv_status.setTextColor(context.getResources().getColor(R.color.red));
		} else if (listItems.get(position).getCheckstatus().equals("1")) {
			// Under checkstatus 1, paystatus 1 shows 已支付 in black, paystatus 0 shows 审批中 in cyan,
			// and any other paystatus shows 被驳回 in blue2.
			if (listItems.get(position).getPaystatus().equals("1")) {// 已支付
				listItemView.tv_status.setText("已支付");
				listItemView.tv_status.setTextColor(context.getResources()
						.getColor(R.color.black));
			} else if (listItems.get(position).getPaystatus().equals("0")) {
				listItemView.tv_status.setText("审批中");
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
			// Each branch sets the colour as well as the text, so reused rows do not carry over an
			// older colour.
			listItemView.tv_status.setText("被驳回");
			listItemView.tv_status.setTextColor(context.getResources()
					.getColor(R.color.blue2));
		}
		return convertView;
	}

	/**
	 * Takes the new list by reference and redraws at once; addItem and clear then work on this
	 * list.
	 */
	public void refreshData(List<FeeApprovalListBean> listItems) {
		this.listItems = listItems;
		notifyDataSetChanged();
	}
}
