/*
 * Binds a list of FenBaoContractDatileBean items to rows of layout_fenbaocontractdetail_item,
 * showing a name, a unit value, a count and an amount as text for each. Rows are recycled through
 * a ViewHolder kept as the view's tag. The adapter holds the caller's list itself rather than its
 * own, so clear empties that same list. The list view shows such a change only after the adapter
 * is notified.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.FenBaoContractDatileBean;

import java.util.List;

public class ContractdateilAdapter extends BaseAdapter{
	 private Context context;
	 private List<FenBaoContractDatileBean> listItems;
	 private LayoutInflater listContainer;
	public ContractdateilAdapter(Context ct,List<FenBaoContractDatileBean> searchlist){
		context = ct;
		listContainer =LayoutInflater.from(context);
		this.listItems = searchlist;
	}
	/**
	 * Empties the list passed to the constructor in place, so the caller's reference sees the same
	 * empty list.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = listContainer.inflate(R.layout.layout_fenbaocontractdetail_item, null);
			holder = new ViewHolder();
			holder.tv_contract_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_contract_fee =(TextView)convertView.findViewById(R.id.fee);
			holder.tv_contract_pice =(TextView)convertView.findViewById(R.id.count);
			holder.tv_contract_amount =(TextView)convertView.findViewById(R.id.fee_count);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		FenBaoContractDatileBean fencontarct = listItems.get(position);
		try {
			Integer.parseInt(fencontarct.getRelworkload());
		} catch (NumberFormatException e) {
			// The workload value is not shown in the row, so a malformed one is ignored.
		}
		// Field names and values do not line up one to one: the count goes to the view held as
		// tv_contract_pice (id count), the pice value to tv_contract_fee (id fee) and the money to
		// tv_contract_amount (id fee_count).
		holder.tv_contract_pice.setText(fencontarct.getCount());
		holder.tv_contract_name.setText(fencontarct.getName());
		holder.tv_contract_fee.setText(fencontarct.getPice());
		holder.tv_contract_amount.setText(fencontarct.getMoney());
		return convertView;
	}
	class ViewHolder{
		TextView tv_contract_name,tv_contract_fee ,tv_contract_pice,tv_contract_amount;
	}

}
