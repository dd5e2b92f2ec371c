/*
 * Binds a project's income records to rows showing pay date, fee type and fee, passed to the views
 * as the bean returns them. A new view is inflated only when none is passed in, and its holder is
 * stored in the tag so later calls only rebind text.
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
import com.bribetia.guanlibao.bean.SingleIncomeBean;

import java.util.ArrayList;

public class SingleProjectIncomeListAdapter extends BaseAdapter {

	private Context context;							//运行上下文
	/**
	 * The list is held by reference, so clear also empties the caller's list, and without
	 * notifying the view.
	 */
	private ArrayList<SingleIncomeBean> incomeBeans;    //收入item集合
	
	public SingleProjectIncomeListAdapter(Context context,ArrayList<SingleIncomeBean> incomeBeans) {
		this.incomeBeans = incomeBeans;
		this.context = context;
	}
	
	public void clear(){
		incomeBeans.clear();
	}

	public int getCount() {
		return incomeBeans.size();
	}


	public Object getItem(int position) {
		return incomeBeans.get(position);
	}


	public long getItemId(int position) {
		return position;
	}
	
	public interface OnEnterBtnPressListener {
		public void onEnterBtnPress(String content);
	}
	

	class ViewHolder {
		TextView tv_fee_date;
		TextView tv_pay_type;
		TextView tv_fee_amount;
		ImageView iv_round;
	}
	

	@Override
	public View getView(int position, View itemView, ViewGroup group) {
		ViewHolder holder;
		// A null itemView means there is no recycled row, so one is inflated and its widgets are
		// found once.
		if (itemView == null) {
			//view的缓存机制
			holder = new ViewHolder();
			itemView = LayoutInflater.from(context).inflate(R.layout.layout_single_project_income_item, null);
			holder.tv_fee_date = (TextView)itemView.findViewById(R.id.tv_fee_date);
			holder.tv_pay_type = (TextView)itemView.findViewById(R.id.tv_pay_type);
			holder.tv_fee_amount = (TextView)itemView.findViewById(R.id.tv_fee_amount);
			holder.iv_round = (ImageView)itemView.findViewById(R.id.iv_round);
			itemView.setTag(holder);
		} else {
			// The tag of a recycled row already holds its widgets.
			holder = (ViewHolder) itemView.getTag();
		}
		
		SingleIncomeBean clocusBean = incomeBeans.get(position);
		// All three texts are set on every call, so no value from an earlier position stays on a
		// reused row.
		holder.tv_fee_date.setText(clocusBean.getPaydate());
		holder.tv_pay_type.setText(clocusBean.getFeetypename());
		holder.tv_fee_amount.setText(clocusBean.getFee());
		
		return itemView;
	}


}
