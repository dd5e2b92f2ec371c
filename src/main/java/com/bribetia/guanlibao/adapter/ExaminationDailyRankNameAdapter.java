/*
 * Lists the rank number and employee name for each entry, in the same order as the ranks list the
 * score bars use.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.ExaminationRankBean;

import java.util.List;

/**
 * 日报考核排行左侧的名次与姓名（列表已按名次排好）。
 */
public class ExaminationDailyRankNameAdapter extends BaseAdapter {

	private List<ExaminationRankBean> ranks;
	private Context ct;

	public ExaminationDailyRankNameAdapter(Context ct, List<ExaminationRankBean> ranks) {
		this.ct = ct;
		this.ranks = ranks;
	}

	@Override
	public int getCount() {
		return ranks.size();
	}

	@Override
	public Object getItem(int position) {
		return ranks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExaminationRankBean bean = ranks.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(ct).inflate(R.layout.layout_examination_daily_rank_name_item, null);
		}
		// No holder is kept, so both views are looked up on every bind, whether the row is new or
		// recycled.
		TextView tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// The shown rank is the row position plus one and is not read from the bean, so the first
		// entry shows "1" and list order alone decides the rank.
		tv_rank.setText("" + (position + 1));
		tv_name.setText(bean.getEmployeename());
		return convertView;
	}
}
