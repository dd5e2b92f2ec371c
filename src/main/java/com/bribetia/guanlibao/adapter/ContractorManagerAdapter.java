/*
 * Lists ContractorManagerBean entries as rows with a name and a phone icon. Tapping the icon
 * passes that entry's phone number and the adapter's context to Tools.call. Rows reuse their views
 * through a ViewHolder kept as the tag. setList swaps in another list by reference and getList
 * returns the one in use, so changes to that list reach the screen only once the adapter is told
 * to refresh.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.ContractorManagerBean;
import com.bribetia.guanlibao.common.Tools;

import java.util.List;

/**
 * 功能：分包合同
 */
public class ContractorManagerAdapter extends BaseAdapter {
	private Context context;
	private List<ContractorManagerBean> listItems;
	private LayoutInflater listContainer;

	public ContractorManagerAdapter(Context ct,
			List<ContractorManagerBean> searchlist) {
		context = ct;
		listContainer = LayoutInflater.from(context);
		this.listItems = searchlist;
	}

	/**
	 * Clears the current list in place, so any other holder of that same list sees it emptied.
	 */
	public void clear() {
		listItems.clear();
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

	public void setList(List<ContractorManagerBean> list) {
		this.listItems = list;
	}

	public List<ContractorManagerBean> getList() {
		return listItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = listContainer.inflate(
					R.layout.layout_contractor_item, null);
			holder = new ViewHolder();
			holder.tv_contract_name = (TextView) convertView
					.findViewById(R.id.contract_name);
			holder.telphone = (ImageView) convertView
					.findViewById(R.id.telphone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below can capture this row's bean.
		final ContractorManagerBean c = listItems.get(position);
		String name = c.getName();
		holder.tv_contract_name.setText(name);
		// Reset on every bind so a recycled row dials the number of the bean it now shows.
		holder.telphone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.call(c.getTelphone(), context);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_contract_name;
		ImageView telphone;
	}
}
