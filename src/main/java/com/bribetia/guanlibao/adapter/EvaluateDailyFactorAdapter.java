/*
 * Shows a list of EvaluateItemBean factors, each with a name, a score label and a RatingBar.
 * Moving a bar updates the label, writes the choice into the bean as id_rating through
 * setEvaluate, and calls the OnScoreChangeListener given to the constructor. Once
 * setIsEvaluateion("1") is called, rows bound after that have their bars disabled.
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

/**
 * 功能：日常管理评价指标
 */
public class EvaluateDailyFactorAdapter extends BaseAdapter {

	private List<EvaluateItemBean> factors;
	private Context ct;
	/**
	 * Only "1" disables rating. The default "0" and any other value leave the bars editable.
	 */
	private String isEvaluateion="0";
	public EvaluateDailyFactorAdapter(Context ct, List<EvaluateItemBean> factors,OnScoreChangeListener onScoreChangeListener) {
		this.ct = ct;
		this.factors = factors;
		this.onScoreChangeListener=onScoreChangeListener;
	}

	public void setIsEvaluateion(String isEvaluateion) {
		this.isEvaluateion = isEvaluateion;
	}

	@Override
	public int getCount() {
		return factors.size();
	}
	
	private OnScoreChangeListener onScoreChangeListener;
	@Override
	public Object getItem(int position) {
		return factors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final EvaluateItemBean bean = factors.get(position);
		// The holder and view are created fresh for each row, and convertView is not reused.
		final ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(ct).inflate(R.layout.layout_evaluate_daily_factor_item, null);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_score = (TextView) view.findViewById(R.id.tv_score);
		holder.rb_score = (RatingBar) view.findViewById(R.id.rb_score);
		holder.tv_name.setText(bean.getName());
		// An empty or missing score shows as "0" in the label, while the bar is set from the raw
		// value below.
		String score = "0";
		if(!TextUtils.isEmpty(bean.getScore())) {
			score = bean.getScore();
		}
		holder.tv_score.setText(score);
		//rating为float类型 double 需转float
        Double d= Utils.getDoubleFromStr(bean.getScore());
		holder.rb_score.setRating(d.floatValue());
		// The listener is attached after setRating, so loading the stored score neither fires
		// onScoreChange nor overwrites the bean's evaluate value.
		holder.rb_score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser){
                holder.tv_score.setText(rating + "");
                // For example, a bean with id 7 rated 3.5 stores "7_3.5", because the float is
                // printed through string concatenation.
                bean.setEvaluate(bean.getId()+"_"+rating);
                if(onScoreChangeListener != null) {
                	onScoreChangeListener.onScoreChange();
                }
            }
        });
        
        // Checked on each bind, so it affects only rows drawn after the flag is set.
        if("1".equals(isEvaluateion)) {
        	holder.rb_score.setEnabled(false);
        }
		return view;
	}
	
	class ViewHolder {
		TextView tv_name;
		TextView tv_score;
		RatingBar rb_score;
	}
	
	public interface OnScoreChangeListener {
		public void onScoreChange();
	}
}
