/*
 * Turns a list of attendance records into list rows, each showing the person's name, the check
 * time with a sign-in or sign-out label, and a coloured result text. The adapter keeps the
 * caller's own list, so addItem and clear change that same list, and getView reads it by position.
 * The status codes become text and colour in one if-chain, where any code other than "1" to "4",
 * null included, falls to the 未打卡 case.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.AttendanceListBean;

import java.util.List;

/**
 * 打卡记录列表：姓名、打卡时间与类型，结果按 checkstatus 显示（0未打卡 1正常 2迟到 3早退 4异常）。
 */
public class AttendanceListAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private Context context;
	/**
	 * The list passed in is kept by reference rather than copied, so changes the caller makes to
	 * it show on the next redraw.
	 */
	private List<AttendanceListBean> listItems;

	public AttendanceListAdapter(Context cnt, List<AttendanceListBean> listItems) {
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
	 * Appends without notifying the view, so call notifyDataSetChanged afterwards for the new row
	 * to be drawn.
	 */
	public void addItem(AttendanceListBean bean) {
		listItems.add(bean);
	}

	/**
	 * Same as addItem: the list empties at once, but the old rows stay on screen until
	 * notifyDataSetChanged is called.
	 */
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
		AttendanceListBean bean = listItems.get(position);
		li.name.setText(bean.getUsername());
		// Checktype "1" reads as 签到 and every other value, null included, reads as 签退; for example
		// "08:58" with type "1" shows "08:58 签到".
		li.tv_time.setText(bean.getChecktime() + ("1".equals(bean.getChecktype()) ? " 签到" : " 签退"));
		String status = bean.getCheckstatus();
		if ("1".equals(status)) {
			li.tv_result.setText("正常");
			li.tv_result.setTextColor(context.getResources().getColor(R.color.cTextGreen));
		} else if ("2".equals(status)) {
			li.tv_result.setText("迟到");
			li.tv_result.setTextColor(context.getResources().getColor(R.color.red));
		} else if ("3".equals(status)) {
			li.tv_result.setText("早退");
			li.tv_result.setTextColor(context.getResources().getColor(R.color.red));
		} else if ("4".equals(status)) {
			li.tv_result.setText("异常");
			li.tv_result.setTextColor(context.getResources().getColor(R.color.cBrown));
		} else {
			li.tv_result.setText("未打卡");
			li.tv_result.setTextColor(context.getResources().getColor(R.color.hanjian));
		}
		return convertView;
	}

	class ListItemView {
		TextView name;
		TextView tv_time;
		TextView tv_result;
	}
}
