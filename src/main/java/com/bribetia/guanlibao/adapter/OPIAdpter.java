/*
 * Shows material spec entries as seven-column rows: material name, spec name, unit type, guide
 * price, minimum price, budget and spec id. Rows are reused when a recycled view is offered. A
 * ViewHolder stored as the tag holds the seven TextViews found once at inflation. The constructor
 * keeps the caller's list in place of the empty default. clear() therefore empties that list
 * without notifying observers.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.PjMaterialSpecEntity;

import java.util.ArrayList;
import java.util.List;

public class OPIAdpter extends BaseAdapter {
	private List<PjMaterialSpecEntity> listData = new ArrayList<PjMaterialSpecEntity>();
	private Context context;
	private PjMaterialSpecEntity invt;

	public OPIAdpter(List<PjMaterialSpecEntity> listData, Context context) {
		this.listData = listData;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	public void clear() {
		listData.clear();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// invt is reassigned at each bind, so it always refers to the row being drawn.
		invt = listData.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.opi_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Material name and unit type come from the nested material DTO, so each entry must carry
		// one for the row to bind.
		holder.n1.setText(invt.getMaterialdto().getMaterialname());
		holder.n2.setText(invt.getName());
		holder.n3.setText(invt.getMaterialdto().getUnittypename());
		holder.n4.setText(invt.getGuideprice());
		holder.n5.setText(invt.getMinprice());
		
		holder.n6.setText(invt.getBudget());	
		holder.n7.setText(invt.getSpecid());

		return convertView;
	}

	class ViewHolder {
		ViewHolder(View v) {
			n1 = (TextView) v.findViewById(R.id.op1);
			n2 = (TextView) v.findViewById(R.id.op2);
			n3 = (TextView) v.findViewById(R.id.op3);
			n4 = (TextView) v.findViewById(R.id.op4);
			n5 = (TextView) v.findViewById(R.id.op5);
			n6 = (TextView) v.findViewById(R.id.budgetop);
			n7 = (TextView) v.findViewById(R.id.specidop);
		}

		private TextView n1;
		private TextView n2;
		private TextView n3;
		private TextView n4;
		private TextView n5;
		private TextView n6;
		private TextView n7;
	}
}
