/*
 * Renders a ranking of employees in list order, where position 0 is first place. Rows are recycled
 * with the holder pattern: the holder is stored as the view's tag on first inflation and read back
 * when a view is reused. The top three positions show a medal image and later positions show a
 * numeric rank. Every row also shows the name, the task count and a disabled star rating with its
 * score text.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.ExaminationRankBean;

import java.util.ArrayList;
import java.util.List;

public class ExaminationTaskRankAdapter extends BaseAdapter {

	/**
	 * The empty list is replaced by the constructor argument, and getCount calls size() on it, so
	 * the caller must pass a non-null list.
	 */
	private List<ExaminationRankBean> ranks = new ArrayList<ExaminationRankBean>();
	private Context ct;
	
	
	public ExaminationTaskRankAdapter(Context ct,List<ExaminationRankBean> ranks) {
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
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ct).inflate(R.layout.layout_examination_task_rank_item,null);
			holder.iv_rank = (ImageView) convertView.findViewById(R.id.iv_rank);
			holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_task_count = (TextView) convertView.findViewById(R.id.tv_task_count);
			holder.rb_score = (RatingBar) convertView.findViewById(R.id.rb_score);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each branch sets the visibility of both rank views because a recycled row may come from
		// the other case. For example, a row first used at position 1 and reused at position 5
		// must hide the medal and show "6".
		if(position<3){
			holder.iv_rank.setVisibility(View.VISIBLE);
			holder.tv_rank.setVisibility(View.GONE);
			switch (position) {
			case 0:
				holder.iv_rank.setImageDrawable(ct.getResources().getDrawable(
						R.drawable.ic_examination_rank_first));
				break;
			case 1:
				holder.iv_rank.setImageDrawable(ct.getResources().getDrawable(
						R.drawable.ic_examination_rank_second));
				break;
			case 2:
				holder.iv_rank.setImageDrawable(ct.getResources().getDrawable(
						R.drawable.ic_examination_rank_third));
				break;
			}
		}else{
			holder.iv_rank.setVisibility(View.GONE);
			holder.tv_rank.setVisibility(View.VISIBLE);
			holder.tv_rank.setText(""+(position+1));
		}
		holder.tv_name.setText(bean.getEmployeename());
		// An empty or null score becomes "0". The same string drives both the rating and the "分"
		// label, so "4.5" gives setRating(4.5f) and the text "4.5分".
		String scoreStr = TextUtils.isEmpty(bean.getScore())?"0":bean.getScore();
		float rating = Float.valueOf(scoreStr);
		holder.rb_score.setRating(rating);
		holder.rb_score.setEnabled(false);
		holder.tv_task_count.setText("任务"+bean.getCount()+"次");
		holder.tv_score.setText(scoreStr+"分");
		return convertView;
	}
	
	class ViewHolder{
		public ImageView iv_rank;
		public TextView tv_name;
		public RatingBar rb_score;
		public TextView tv_task_count;
		public TextView tv_score;
		public TextView tv_rank;
		
	}

}
