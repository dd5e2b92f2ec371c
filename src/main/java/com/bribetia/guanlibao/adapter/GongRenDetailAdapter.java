/*
 * Lists monthly attendance, one row per GongRenDetailBean with the month and its day count,
 * recycling rows through a ViewHolder kept in the view tag.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.GongRenDetailBean;

import java.util.List;

public class GongRenDetailAdapter extends BaseAdapter{
	
	
	private Context context;
	
	private LayoutInflater listContainer;
	
	private List<GongRenDetailBean> listItems;
	
	public GongRenDetailAdapter(Context ct,List<GongRenDetailBean> searchlist){
		this.context = ct;
		listContainer = LayoutInflater.from(context);
		listItems=searchlist;
		
	}
	/**
	 * Empties the caller's own list, since it is held by reference, and does not notify the list
	 * view.
	 */
	public void clear() {
		listItems.clear();
	}
	@Override
	public int getCount() {
		return listItems.size();
	}

	/**
	 * 获取数据返回给当前视图项位置。
	 */
	public Object getItem(int position) {
		return listItems.get(position);
	}

	/**
	 * 返回用于表示视图项位置显示项的行标识。
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated only when there is nothing to recycle; otherwise its tagged
			// holder is reused.
			convertView = listContainer.inflate(R.layout.layout_gongrendetail_item, null);
			holder = new ViewHolder();
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.tv_dates = (TextView) convertView.findViewById(R.id.tv_dates);
			// 将holder与View进行绑定
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GongRenDetailBean c=listItems.get(position);
		// Both labels are built by concatenation: month 3 and dates 22 give "3月出勤天数" and "22天".
		String strmonth = c.getMonth()+"月出勤天数";
		String strdates = c.getDates()+"天";
		holder.tv_dates.setText(strdates);
		holder.tv_month.setText(strmonth);
		return convertView;
	}
	
	 /**
	  * Non-static inner class holding the two text views; it is stored as the row's tag and read
	  * back on reuse.
	  */
	 class ViewHolder {
		 TextView tv_dates;
		 TextView tv_month;
	 }

}
