/*
 * Shows stock-change records as list rows: stock date, material name and spec, unit type name and
 * total. getView reuses recycled rows through the ViewHolder kept in the view tag and rebinds
 * every field, reformatting the date each time. clear empties the list that the adapter reads from
 * but does not call notifyDataSetChanged.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.PjMaterialAlterationEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ThrowalwaseAdpter extends BaseAdapter {

	/**
	 * This initial list is replaced by the constructor argument, so clear() and getView work on
	 * the caller's own list.
	 */
	private List<PjMaterialAlterationEntity> listData = new ArrayList<PjMaterialAlterationEntity>();
	private Context context;
	/**
	 * invt and formattedDate hold the row currently being bound and are overwritten on each
	 * getView call.
	 */
	private PjMaterialAlterationEntity invt;
	String formattedDate;


	public ThrowalwaseAdpter(List<PjMaterialAlterationEntity> listData,
			Context context) {
		super();
		this.listData = listData;
		this.context =context;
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

	public void clear() {
		listData.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		invt = listData.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.throwaleasez_item, null);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Converts a dash-separated date with a four-digit year into slash form with a two-digit
		// year; if parsing fails, the raw stock date is shown unchanged.
		SimpleDateFormat sdf1 =new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 =new SimpleDateFormat("yy/MM/dd");
	    try {
	        Date d = sdf1.parse(invt.getStockdate());
	          formattedDate=sdf2.format(d);
	    } catch (ParseException e) {
	        formattedDate = invt.getStockdate();
	        e.printStackTrace();
	    }
		holder.dateText.setText(formattedDate);
		// Material name and spec are joined with a slash, both taken from the record's material
		// object.
		holder.materialText.setText(invt.getMaterialdto().getMaterialname()+"/" + invt.getMaterialdto().getSpecname());
		holder.unitText.setText(invt.getMaterialdto().getUnittypename());
		holder.totalText.setText(invt.getTotal());			
		return convertView;
	}

	class ViewHolder {
		private TextView extraText, dateText, materialText, unitText, totalText;

		/**
		 * tz1 to tz4 are bound to date, material, unit and total, in that order.
		 */
		ViewHolder(View view) {
			dateText = (TextView) view.findViewById(R.id.tz1);
			materialText = (TextView) view.findViewById(R.id.tz2);
			unitText = (TextView) view.findViewById(R.id.tz3);
			totalText = (TextView) view.findViewById(R.id.tz4);
		}
	}
}
