/*
 * Feeds AlramDataBean items to a grid of text cells, drawing each cell as selected or unselected
 * from the item's isSelected string. The first inflated cell records the layout's text size in
 * defaultTextSize. Every bind resets the cell to that size before any shrinking, since a recycled
 * cell may still carry a smaller size from an earlier position. setType only affects how the last
 * cell is sized.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.AlramDataBean;

import java.util.ArrayList;

public class NewAlarmGridViewAdapter extends BaseAdapter {
	private Context ct;
	private ArrayList<AlramDataBean> datas;
	private String type="";
	private float defaultTextSize;
	public NewAlarmGridViewAdapter(Context ct, ArrayList<AlramDataBean> datas) {
		super();
		this.ct = ct;
		this.datas = datas;

	}
	public void setType(String type){
		this.type=type;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(ct).inflate(
					R.layout.new_alarm_frequency_item, null);
			defaultTextSize = ((TextView) view.findViewById(R.id.tvtext)).getTextSize();
		}
		AlramDataBean data = datas.get(position);

		TextView tv = (TextView) view.findViewById(R.id.tvtext);
		String issolect = data.getIsSelected();
		// Only "0" counts as unselected; any other value, including null, gets the highlighted
		// text and background colours.
		if ("0".equals(issolect)) {
			tv.setTextColor(ct.getResources().getColor(R.color.cText));
			tv.setBackgroundColor(ct.getResources().getColor(R.color.cWhite));
			tv.setTag(false);
		} else {
			tv.setTextColor(ct.getResources().getColor(R.color.cWhite));
			tv.setBackgroundColor(ct.getResources().getColor(R.color.main_dibu_zi));
			tv.setTag(true);
		}
		// getTextSize reports pixels, so the reset uses COMPLEX_UNIT_PX to restore exactly the
		// recorded size.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
		if("month".equalsIgnoreCase(type)){
			// In "month" mode, matched case-insensitively, only the last cell is set to 12 sp;
			// with 13 items that is position 12.
			if(position==getCount()-1){
				tv.setTextSize(12);
			}
		}
		
		tv.setText(data.getTitle());
		tv.setTag(false);

		return view;
	}
}
