/*
 * Draws one score bar per rank entry. getView parses the entry's score, multiplies it by the
 * per-point width and caps the result at the full scale width, then sets that as the bar's layout
 * width. Both widths come from the caller through the constructor, so bar lengths follow whatever
 * scale the screen draws beside them.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.ExaminationRankBean;

import java.util.List;

/**
 * 日报考核排行的分数条：每分占一格刻度宽 itemWidth，条长不超过整个刻度区 maxWidth。
 */
public class ExaminationDailyRankAdapter extends BaseAdapter {

	private List<ExaminationRankBean> ranks;
	private Context ct;
	private int itemWidth;
	/**
	 * A value of zero or less turns the cap off, so the bar grows with the score.
	 */
	private int maxWidth;

	public ExaminationDailyRankAdapter(Context ct, List<ExaminationRankBean> ranks, int itemWidth, int maxWidth) {
		this.ct = ct;
		this.ranks = ranks;
		this.itemWidth = itemWidth;
		this.maxWidth = maxWidth;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ct).inflate(R.layout.layout_examination_daily_rank_item, null);
			holder.v_bar = convertView.findViewById(R.id.v_bar);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty or null score is treated as "0", which gives a zero-width bar and the label
		// "0分"; a non-numeric string makes Float.valueOf throw NumberFormatException.
		String scoreStr = TextUtils.isEmpty(bean.getScore()) ? "0" : bean.getScore();
		float score = Float.valueOf(scoreStr);
		// The cast truncates: score "3.5" with itemWidth 15 gives 52.5, drawn 52 px wide, and with
		// maxWidth 40 the bar is cut to 40.
		int width = (int) (score * itemWidth);
		if (maxWidth > 0 && width > maxWidth) {
			width = maxWidth;
		}
		// The height follows the parent, so the width is the only thing that changes from row to
		// row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.v_bar.setLayoutParams(params);
		holder.tv_score.setText(scoreStr + "分");
		return convertView;
	}

	class ViewHolder {
		public View v_bar;
		public TextView tv_score;
	}
}
