/*
 * Builds one row per evaluation item with a bad icon and a good icon. The user rates each item,
 * and the choice is written back into the item bean as "1" or "2". Each row is first drawn from
 * the bean's current evaluate code, and clicks then update both the bean and that row's views
 * directly. Items whose ids are in evaluatedIds refuse any change with a toast, and an item with
 * id "-1" is drawn as a gray row without icons.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.EvaluateItemBean;
import com.bribetia.guanlibao.common.Tools;

import java.util.List;

/**
 * 考核二级项目评论adapter
 */
public class EvaluateTaskFactorAdapter extends BaseAdapter {

	/**
	 * The click handlers write evaluate codes into these same bean objects, so anyone holding this
	 * list sees the new ratings.
	 */
	private List<EvaluateItemBean> factors;
	private Context ct;
	/**
	 * Ids whose rating is locked; it may stay null, in which case every item can be rated and
	 * re-rated.
	 */
	private List<String> evaluatedIds;
	
	
	public EvaluateTaskFactorAdapter(Context ct,List<EvaluateItemBean> factors) {
		this.ct = ct;
		this.factors = factors;
	}
	

	public void setEvaluatedIds(List<String> evaluatedIds) {
		this.evaluatedIds = evaluatedIds;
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
		final EvaluateItemBean bean = factors.get(position);
		final ViewHolder holder = new ViewHolder();
		// A new row is inflated on every call and convertView is ignored, so each row gets its own
		// holder and its own listeners bound to its bean.
		View view = LayoutInflater.from(ct).inflate(R.layout.layout_evaluate_task_factor_item, null);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.iv_bad = (ImageView) view.findViewById(R.id.iv_bad);
		holder.iv_good = (ImageView) view.findViewById(R.id.iv_good);
		holder.tv_tip = (TextView) view.findViewById(R.id.tv_tip);
		holder.tv_name.setText(bean.getName());
		// Cleared first so the tip stays blank for code "0" and for any code other than "1" or
		// "2"; an unmatched code also leaves both icons as the layout defines them.
		holder.tv_tip.setText("");
		if("0".equals(bean.getEvaluate())){
			holder.iv_bad.setImageDrawable(ct.getResources().getDrawable(
					R.drawable.ic_evaluate_bad_default));
			holder.iv_good.setImageDrawable(ct.getResources().getDrawable(
					R.drawable.ic_evaluate_good_default));
		}else if("1".equals(bean.getEvaluate())){
			holder.iv_bad.setImageDrawable(ct.getResources().getDrawable(
					R.drawable.ic_evaluate_bad));
			holder.iv_good.setImageDrawable(ct.getResources().getDrawable(
					R.drawable.ic_evaluate_good_default));
			holder.tv_tip.setText("差");
		}else if("2".equals(bean.getEvaluate())){
			holder.iv_bad.setImageDrawable(ct.getResources().getDrawable(
					R.drawable.ic_evaluate_bad_default));
			holder.iv_good.setImageDrawable(ct.getResources().getDrawable(
					R.drawable.ic_evaluate_good));
			holder.tv_tip.setText("好");
		}
		
		// Applied after the rating branch, so this styling overrides any icons chosen above.
		if("-1".equals(bean.getId())){
		    holder.iv_bad.setVisibility(View.INVISIBLE);
		    holder.iv_good.setVisibility(View.INVISIBLE);
		    holder.tv_name.setBackgroundDrawable(ct.getResources().getDrawable(R.drawable.shape_find_pass_edt));
		    holder.tv_name.setTextColor(ct.getResources().getColor(R.color.gray));
		}
		
		holder.iv_bad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // For a locked id, the bean and the icons stay unchanged. Otherwise a bad click
			    // sets code "1" and swaps both icons so that only bad is highlighted, even if good
			    // was chosen before.
			    if(evaluatedIds!=null&&evaluatedIds.contains(bean.getId())){
			        Tools.showToast("不能更改评论，只能追加评论", ct);
			    }else{
			        bean.setEvaluate("1");//差评规定为1（好评为2，未评论为0）
                    holder.tv_tip.setText("差");
                    holder.iv_bad.setImageDrawable(ct.getResources().getDrawable(
                            R.drawable.ic_evaluate_bad));
                    holder.iv_good.setImageDrawable(ct.getResources().getDrawable(
                            R.drawable.ic_evaluate_good_default));
			    }
			}
		});
		
		holder.iv_good.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // Mirrors the bad handler: it sets code "2", sets the tip to "好" and highlights
			    // only the good icon.
			    if(evaluatedIds!=null&&evaluatedIds.contains(bean.getId())){
			        Tools.showToast("不能更改评论，只能追加评论", ct);
			    }else{
			        bean.setEvaluate("2");// 好评为2，未评论为0，差评为1
                    holder.tv_tip.setText("好");
                    holder.iv_bad.setImageDrawable(ct.getResources().getDrawable(
                            R.drawable.ic_evaluate_bad_default));
                    holder.iv_good.setImageDrawable(ct.getResources().getDrawable(
                            R.drawable.ic_evaluate_good));			        
			    }
			}
		});
		return view;
	}

	class ViewHolder{
		public TextView tv_name;
		public ImageView iv_bad;
		public ImageView iv_good;
		public TextView tv_tip;
	}
	

}
