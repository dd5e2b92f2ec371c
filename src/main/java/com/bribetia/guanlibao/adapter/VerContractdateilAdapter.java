/*
 * Shows subcontract detail lines with the name, unit fee, quantity and amount subtotal. getView
 * reuses rows through a ViewHolder tag and picks the quantity shown: relworkload when it parses to
 * a positive number, otherwise count. The inflater is created once in the constructor from the
 * given context.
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

public class VerContractdateilAdapter extends BaseAdapter {
	private LayoutInflater listContainer; // 视图容器
	private Context context;
	private List<FenBaoContractDatileBean> listItems;


	/** 构造函数 */
	public VerContractdateilAdapter(Context ct,List<FenBaoContractDatileBean> searchlist) {
		this.context = ct;
		listContainer = LayoutInflater.from(context);
		this.listItems = searchlist;
	}
	
	/**
	 * Empties the caller's list itself and does not notify the view.
	 */
	public void clear() {
		listItems.clear();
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

	/** 根据数据源listItems实例化视图 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Holder field names differ from the view ids: tv_contract_pice is bound to count and
			// tv_contract_amount to fee_count.
			convertView = listContainer.inflate(R.layout.layout_fenbaocontractdetail_item, null);
			holder = new ViewHolder();
			holder.tv_contract_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_contract_fee = (TextView) convertView.findViewById(R.id.fee);
			holder.tv_contract_pice = (TextView) convertView.findViewById(R.id.count);
			holder.tv_contract_amount= (TextView)convertView.findViewById(R.id.fee_count);//金额小计
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FenBaoContractDatileBean bean = listItems.get(position);
         // relworkload is read as a decimal number. Null, empty or unparseable values count as
         // zero.
         double load = 0;
         try {
        	 load = Double.parseDouble(bean.getRelworkload());
         } catch (NullPointerException | NumberFormatException e) {
        	 load = 0;
         }

         // For example, relworkload 12.5 is shown as is, while 0, -1, empty or non-numeric text
         // fall back to count. The raw string is displayed, not the parsed number.
         if(load>0) {
        	 holder.tv_contract_pice.setText(bean.getRelworkload());
         }else{
        	 holder.tv_contract_pice.setText(bean.getCount());
         }
		// The fee view shows getPice and the subtotal shows getRealmoney, both as the bean's
		// strings.
		holder.tv_contract_name.setText(bean.getName());
		holder.tv_contract_fee.setText(bean.getPice());
		holder.tv_contract_amount.setText(bean.getRealmoney());
		return convertView;
	}

	class ViewHolder {
		 TextView tv_contract_name;
		 TextView tv_contract_fee;
		 TextView tv_contract_amount;
		 TextView tv_contract_pice;
	}
}
