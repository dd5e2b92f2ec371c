/*
 * Shows employee names from StaffList entries, one TextView per row. Selected employees are marked
 * with white text on a blue background. Each row stores the employee id as the TextView's tag, so
 * the id travels with the view.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.StaffList;

import java.util.List;

public class EmployeeListAdapter extends BaseAdapter {
	private Context context;
	private List<StaffList> employees;
	private LayoutInflater listContainer;

	public EmployeeListAdapter(Context cnt, List<StaffList> employees) {
		this.context = cnt;
		this.listContainer = LayoutInflater.from(context);
		this.employees = employees;
	}

	public void setEmployees(List<StaffList> employees){
        this.employees = employees;
    }
	
	@Override
	public int getCount() {
		return employees.size();
	}

	@Override
	public Object getItem(int position) {
		return employees.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ListItemView listItemView;
		// A new row is inflated on every call, so unselected rows start from the layout's colours
		// and never keep the highlight of a recycled view.
		view = listContainer.inflate(R.layout.employee_name_list_item, null);
		listItemView = new ListItemView();
		listItemView.tv_employee_name = (TextView) view
				.findViewById(R.id.tv_employee_name);
		view.setTag(listItemView);
		String isSelected = employees.get(position).getIsSelected();
		// Only the string "1" counts as selected. Null or any other value leaves the default look.
		if ("1".equalsIgnoreCase(isSelected)) {
			listItemView.tv_employee_name.setTextColor(context.getResources()
					.getColor(R.color.cWhite));
			listItemView.tv_employee_name.setBackgroundColor(context.getResources()
					.getColor(R.color.cBlue));
		}
		// 设置每项的数据
		listItemView.tv_employee_name.setText(employees.get(position)
				.getEmployeename());
		// The id is stored in the TextView's tag, while the row view's own tag holds the
		// ListItemView.
		listItemView.tv_employee_name.setTag(employees.get(position)
				.getEmployeeid());
		return view;
	}

	class ListItemView {
		TextView tv_employee_name;
	}

}
