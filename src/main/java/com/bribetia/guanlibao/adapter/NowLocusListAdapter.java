/*
 * Shows each employee's last reported position as a row of name, address and creation time,
 * copying the bean fields straight into three TextViews held in a ViewHolder tag. The list is kept
 * by reference and the adapter has no method that changes it, so the caller updates the list and
 * notifies the adapter.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.NowLocusBean;

import java.util.List;

/**
 * 员工当前位置列表：姓名、地址与定位时间。
 */
public class NowLocusListAdapter extends BaseAdapter {
	private List<NowLocusBean> listItems;
	private Context context;

	public NowLocusListAdapter(Context context, List<NowLocusBean> list) {
		this.context = context;
		this.listItems = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.now_locus_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_locus_time = (TextView) convertView.findViewById(R.id.tv_locus_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, so a recycled row never keeps text from the entry it
		// showed before.
		NowLocusBean bean = listItems.get(position);
		holder.tv_name.setText(bean.getEmployeename());
		holder.tv_content.setText(bean.getAddress());
		holder.tv_locus_time.setText(bean.getCreatetime());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_content;
		TextView tv_locus_time;
	}
}
