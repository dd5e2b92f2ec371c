/*
 * Lists leave requests in the attendance row layout, showing the employee name, the creation time
 * and a colored status label, and reuses rows through the ListItemView tag. The adapter works on
 * the list it was given: addItem and clear change that list in place and do not call
 * notifyDataSetChanged, so the caller must call it before the list view redraws.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.AskLeaveBean;

import java.util.List;

public class AskLeaveListAdapter extends BaseAdapter{

	private LayoutInflater listContainer; 
	private Context context;
	private List<AskLeaveBean> listItems ; 
	
	public AskLeaveListAdapter(Context cnt, List<AskLeaveBean> listItems) { 
		context = cnt; 
		listContainer = LayoutInflater.from(context);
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

	/**
	 * Appends to the caller's list, which is the same object the adapter reads in getCount and
	 * getView.
	 */
	public void addItem(AskLeaveBean bean) {
		listItems.add(bean);
	}
	
	public void clear() {
		listItems.clear();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView li;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.attendance_list_item, null);
			li = new ListItemView();
			li.name = (TextView) convertView.findViewById(R.id.tv_name);
			li.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			li.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
			convertView.setTag(li);
		} else {
			li = (ListItemView) convertView.getTag();
		}
		
		AskLeaveBean bean =null;
		// If the position is out of range, the exception is printed, bean stays null and the row
		// keeps whatever its views already hold.
		try {
			bean = listItems.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(bean != null){
			li.name.setText(bean.getEmployeename());
			li.tv_time.setText(bean.getCreatetime());
			// Maps status "0" to unapproved (red), "1" to approved (green), "2" to rejected and
			// "4" to in progress. Any other value leaves the label text and color unchanged.
			// getCheckstatus must be non-null.
			if(bean.getCheckstatus().equals("0")){
				li.tv_result.setText("未审批");
				li.tv_result.setTextColor(context.getResources().getColor(R.color.red));
			} else if(bean.getCheckstatus().equals("1")){
				li.tv_result.setText("已审批");
				li.tv_result.setTextColor(context.getResources().getColor(R.color.cTextGreen));
			} else  if(bean.getCheckstatus().equals("2")){
				li.tv_result.setText("被驳回");
				li.tv_result.setTextColor(context.getResources().getColor(R.color.hanjian));
			} else if(bean.getCheckstatus().equals("4")) {
				li.tv_result.setText("审批中");
				li.tv_result.setTextColor(context.getResources().getColor(R.color.cBrown));
			}
		}
		
		return convertView;
	}
	
	/**
	 * Holds the row's three text views so a recycled row is refilled without searching its
	 * hierarchy again.
	 */
	class ListItemView{
		TextView name;	
		TextView tv_time;	
		TextView tv_result;
	}

}
