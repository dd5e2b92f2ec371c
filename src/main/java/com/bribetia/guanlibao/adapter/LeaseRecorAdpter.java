/*
 * Shows material change records as five-column rows: a shortened stock date, material name with
 * spec, unit type, total and supplier. getView reuses a recycled row when one is offered. A
 * ViewHolder stored as the row's tag holds the five TextViews, found once when the row is
 * inflated. The constructor replaces the empty default list with the caller's list. clear()
 * therefore removes items from that caller-owned list.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.MaterialDTO;
import com.bribetia.guanlibao.bean.PjMaterialAlterationEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LeaseRecorAdpter extends BaseAdapter {
	private List<PjMaterialAlterationEntity> listData = new ArrayList<PjMaterialAlterationEntity>();
	private Context context;
	private PjMaterialAlterationEntity invt;
	String  dta =null;
	
	public LeaseRecorAdpter(List<PjMaterialAlterationEntity> listData,Context context) {
		this.listData = listData;
		this.context  =context;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Does not notify observers; a redraw has to be requested separately after clearing.
	 */
	public void clear(){
		listData.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// invt is a field but is reassigned on every bind, so it refers to the row currently being
		// drawn.
		invt = listData.get(position);
		MaterialDTO dto = invt.getMaterialdto();
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zljl_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//时间格式转换
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yy/MM/dd");
		try {
			Date d = sdf1.parse(invt.getStockdate());
			dta = sdf2.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.n1.setText(dta);
		// Material name and spec name come from the nested MaterialDTO and are joined with a
		// slash.
		holder.n2.setText(dto.getMaterialname() + "/" + dto.getSpecname());
		holder.n3.setText(dto.getUnittypename());
		holder.n4.setText(invt.getTotal());
		holder.n5.setText(invt.getSuppliername());
		return convertView;
	}
	class ViewHolder {
		ViewHolder(View v) {
			n1 = (TextView) v.findViewById(R.id.zl1);
			n2 = (TextView) v.findViewById(R.id.zl2);
			n3 = (TextView) v.findViewById(R.id.zl3);
			n4 = (TextView) v.findViewById(R.id.zl4);
			n5 = (TextView) v.findViewById(R.id.zl5);

		}
		private TextView n1;
		private TextView n2;
		private TextView n3;
		private TextView n4;
		private TextView n5;
	}
}
