/*
 * Lists travel requests with the employee name, creation time and an approval-status label
 * coloured by its status code. The list comes in through setListItems and must be set before the
 * adapter is used, since getCount and the other accessors read it directly. addItem and clear
 * change that same list without notifying the view. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.TravelRequestBean;

import java.util.List;

/**
 *          出差申请 列表适配器
 */
public class TravelRequestListAdapter extends BaseAdapter {

	/**
	 * Null until setListItems is called; getCount, getItem, addItem, clear and getView all read it
	 * without a check.
	 */
	List<TravelRequestBean> listItems;
	private Context context;

	private int selectedPosition = -1;// 选中的位置   
	
	public TravelRequestListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list object itself, so later changes made by either side are shared.
	 */
	public void setListItems(List<TravelRequestBean> listItems) {
		this.listItems = listItems;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int arg0) {
		return listItems.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public void addItem(TravelRequestBean item) {
		listItems.add(item);
	}

	public void clear() {
		listItems.clear();
	}


	static class ViewHolder {
		TextView tv_name;
		TextView tv_time;
		TextView tv_result;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.attendance_list_item, null);
			holder = new ViewHolder();
			// The tag is set before the look-ups, which is fine because it holds the same holder
			// object whose fields are filled next.
			convertView.setTag(holder);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(listItems.get(position).getEmployeename());
		holder.tv_time.setText(listItems.get(position).getCreatetime());

		// Status codes: 0 means not yet approved (red), 1 approved (green) and 2 rejected; any
		// other code shows as in progress in brown.
		if(listItems.get(position).getCheckstatus().equals("0")){
			holder.tv_result.setText("未审批");
			holder.tv_result.setTextColor(context.getResources().getColor(R.color.red));
		}else if(listItems.get(position).getCheckstatus().equals("1")){
			holder.tv_result.setText("已审批");
			holder.tv_result.setTextColor(context.getResources().getColor(R.color.cTextGreen));
		}else if(listItems.get(position).getCheckstatus().equals("2")){
			holder.tv_result.setText("被驳回");
			holder.tv_result.setTextColor(context.getResources().getColor(R.color.hanjian));
		}else{
			holder.tv_result.setText("审批中 ");
			holder.tv_result.setTextColor(context.getResources().getColor(R.color.cBrown));
		}
		return convertView;
	}

	/**
	 * 点击了item
	 * @param position
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

}
