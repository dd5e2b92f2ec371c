/*
 * Shows a read-only score row for each evaluation item: its name, the score text with a "分"
 * suffix, and a star rating filled from the same score. A fresh row is inflated on every call, and
 * convertView is not reused.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.EvaluateItemBean;

import java.util.List;

public class ExaminationDailyDetailAdapter extends BaseAdapter {

	private List<EvaluateItemBean> factors;
	private Context ct;
	
	
	public ExaminationDailyDetailAdapter(Context ct,List<EvaluateItemBean> factors) {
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
		View view = LayoutInflater.from(ct).inflate(R.layout.layout_examination_daily_detail_item,null);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.rb_score = (RatingBar) view.findViewById(R.id.rb_score);
		holder.tv_score = (TextView) view.findViewById(R.id.tv_score);
		holder.tv_name.setText(bean.getName());
		// An empty or null score falls back to "0", which gives the label "0分" and a rating of 0.
		// Otherwise the raw string is shown unchanged and converted by Utils.getDoubleFromStr for
		// the stars.
		String score = "0";
		if(!TextUtils.isEmpty(bean.getScore())){
			score = bean.getScore();
		}
		holder.tv_score.setText(score+"分");
		holder.rb_score.setRating(new Double(Utils.getDoubleFromStr(score)).floatValue());
		// Disabled so the stars only display the score and cannot be changed by touch.
		holder.rb_score.setEnabled(false);
		return view;
	}
	
	class ViewHolder{
		public TextView tv_name;
		public RatingBar rb_score;
		public TextView tv_score;
		
	}

}
