/*
 * Adapts a caller-supplied list of TravelRequestBean into rows of the attendance_list_item layout,
 * showing employee name, creation time and approval status. The list is held by reference, so
 * addItem and clear change the caller's list, and neither calls notifyDataSetChanged. Rows are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.bribetia.guanlibao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.TravelRequestBean;

import java.util.List;

public class TravelRequestList extends BaseAdapter {

	private int selectedPosition = -1;// 选中的位置
	List<TravelRequestBean> listItems;
	private Context context;

	public TravelRequestList(Context context, List<TravelRequestBean> listItems) {
		this.context = context;
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so the same id can belong to a different item after
		// items are added or cleared.
		return position;
	}

	public void addItem(TravelRequestBean item) {
		listItems.add(item);
	}

	public void clear() {
		listItems.clear();
	}

	static class ViewHolder {
		TextView tv_name/* 名称 */, tv_time,/* 时间 */tv_result;// 结果

	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A fresh row is inflated only when there is no view to recycle; recycled rows take the
		// holder from their tag and skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.attendance_list_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(listItems.get(position).getEmployeename());

		holder.tv_time.setText(listItems.get(position).getCreatetime());

		// checkstatus "0" shows not approved in red, "1" approved in dark grey, "2" rejected in
		// the hanjian colour; any other value blanks the text but keeps the colour from the row's
		// last use.
		if (listItems.get(position).getCheckstatus().equals("0")) {
			holder.tv_result.setText("未审批");
			holder.tv_result.setTextColor(context.getResources().getColor(R.color.red));
		} else if (listItems.get(position).getCheckstatus().equals("1")) {
			holder.tv_result.setText("已审批");
			holder.tv_result.setTextColor(context.getResources().getColor(R.color.darkgrey2));
		} else if (listItems.get(position).getCheckstatus().equals("2")) {
			holder.tv_result.setText("被驳回");
			holder.tv_result.setTextColor(context.getResources().getColor(R.color.hanjian));
		} else {
			holder.tv_result.setText("");
		}

		return convertView;
	}

	// 选中第N个
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

}
