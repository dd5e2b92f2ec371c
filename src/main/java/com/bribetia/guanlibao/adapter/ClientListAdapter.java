/*
 * Shows customer records as rows of short name, level, follower and address, and reuses row views
 * through a ViewHolder stored as the view tag. setList replaces the whole backing list and redraws
 * at once, while the constructor keeps the list it is given by reference.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.CrmClientBean;

import java.util.List;

/**
 * 客户列表：每行显示客户简称、等级、跟进人与地址；setList 换成另一份（如搜索结果）列表。
 */
public class ClientListAdapter extends BaseAdapter {

	private Context context;
	private List<CrmClientBean> clients;

	public ClientListAdapter(Context context, List<CrmClientBean> clients) {
		this.context = context;
		this.clients = clients;
	}

	/**
	 * Swaps in the new list object and calls notifyDataSetChanged, so the rows are redrawn from it
	 * and the old list is no longer read.
	 */
	public void setList(List<CrmClientBean> clients) {
		this.clients = clients;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return clients.size();
	}

	@Override
	public Object getItem(int position) {
		return clients.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its four views are looked up once; recycled rows get them back
		// from the tag and skip the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.client_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			holder.tv_follow = (TextView) convertView.findViewById(R.id.tv_follow);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CrmClientBean client = clients.get(position);
		holder.tv_name.setText(client.getShortname());
		holder.tv_level.setText(client.getLevelname());
		// A null follower name becomes an empty string, so the row shows "跟进人：" instead of
		// "跟进人：null".
		holder.tv_follow.setText("跟进人：" + (client.getEmployeename() == null ? "" : client.getEmployeename()));
		holder.tv_address.setText(client.getAddress());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_level;
		TextView tv_follow;
		TextView tv_address;
	}
}
