/*
 * Binds a project's cost records to rows showing pay date, name, fee type and fee, each taken as
 * the bean returns it. A view is inflated only when none is passed in, and its widget holder is
 * kept in the view's tag for reuse.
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
import com.bribetia.guanlibao.bean.SingleCostBean;

import java.util.ArrayList;

public class SingleProjectCostListAdapter extends BaseAdapter {

	private Context context;							//运行上下文
	/**
	 * The list is held by reference, so clear empties the caller's list too; clear does not
	 * notify, so the ListView updates only after notifyDataSetChanged.
	 */
	private ArrayList<SingleCostBean> incomeBeans;    //成本item集合
	
	public SingleProjectCostListAdapter(Context context,ArrayList<SingleCostBean> incomeBeans) {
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
		TextView tv_cost_date;
		TextView tv_supplier_name;
		TextView tv_cost_type;
		TextView tv_cost_amount;
		ImageView iv_round;
	}
	

	@Override
	public View getView(int position, View itemView, ViewGroup group) {
		ViewHolder holder;
		// A null itemView means nothing can be reused, so a new row is inflated and its widgets
		// are looked up once.
		if (itemView == null) {
			//view的缓存机制
			holder = new ViewHolder();
			itemView = LayoutInflater.from(context).inflate(R.layout.layout_single_project_cost_item, null);
			holder.tv_cost_date = (TextView)itemView.findViewById(R.id.tv_cost_date);
			holder.tv_supplier_name = (TextView)itemView.findViewById(R.id.tv_supplier_name);
			holder.tv_cost_type = (TextView)itemView.findViewById(R.id.tv_cost_type);
			holder.tv_cost_amount = (TextView)itemView.findViewById(R.id.tv_cost_amount);
			holder.iv_round = (ImageView)itemView.findViewById(R.id.iv_round);
			itemView.setTag(holder);
		} else {
			// On reuse, the tag holds the holder built above, so findViewById is skipped.
			holder = (ViewHolder) itemView.getTag();
		}
		
		SingleCostBean clocusBean = incomeBeans.get(position);
		// Each text is rebound on every call, so a recycled row never keeps text from its previous
		// position.
		holder.tv_cost_date.setText(clocusBean.getPaydate());
		holder.tv_supplier_name.setText(clocusBean.getName());
		holder.tv_cost_type.setText(clocusBean.getFeetypename());
		holder.tv_cost_amount.setText(clocusBean.getFee());
		
		return itemView;
	}


}
