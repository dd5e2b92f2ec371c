/*
 * Lists each evaluation item with its name and its counts of bad and good ratings, read from the
 * bean's string fields. Each call inflates a new row from the detail layout and ignores
 * convertView.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.EvaluateItemBean;

import java.util.List;

public class ExaminationTaskDetailAdapter extends BaseAdapter {

	private List<EvaluateItemBean> factors;
	private Context ct;
	
	
	public ExaminationTaskDetailAdapter(Context ct,List<EvaluateItemBean> factors) {
		this.ct = ct;
		this.factors = factors;
		
	}
	@Override
	public int getCount() {
		return factors.size();
	}
	@Override
	public Object getItem(int position) {
		return factors.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvaluateItemBean bean = factors.get(position);
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(ct).inflate(R.layout.layout_examination_task_detail_item,null);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		// Both icons are looked up into the holder, but only the name and the two counts are
		// filled in from the bean.
		holder.iv_bad = (ImageView) view.findViewById(R.id.iv_bad);
		holder.iv_good = (ImageView) view.findViewById(R.id.iv_good);
		holder.tv_bad_count = (TextView) view.findViewById(R.id.tv_bad_count);
		holder.tv_good_count = (TextView) view.findViewById(R.id.tv_good_count);
		
		holder.tv_name.setText(bean.getName());
		// Each count passes through Utils.getIntFromStr and is wrapped in parentheses, so a parsed
		// value of 3 is shown as "(3)".
		holder.tv_bad_count.setText("("+Utils.getIntFromStr(bean.getBadcount())+")");
		holder.tv_good_count.setText("("+Utils.getIntFromStr(bean.getGoodcount())+")");
		
		
		return view;
	}
	
	class ViewHolder{
		public TextView tv_name;
		public ImageView iv_bad;
		public ImageView iv_good;
		public TextView tv_bad_count;
		public TextView tv_good_count;
		
	}

}
