/*
 * Adapts a list of IncomeFeeListBean records into list rows, each showing a title, a reason, a
 * payment status label and a creation time. getView inflates item_fee_detail_list_item only when
 * no recycled row is offered. It caches that row's four TextViews in a ListItemView stored as the
 * row's tag, so later binds just read them back. The adapter keeps the caller's list object
 * itself. clear() therefore empties that same list, while refreshData swaps in a new list and asks
 * the view to redraw.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.IncomeFeeListBean;

import java.util.List;

public class IncomeFeeDetailListAdapter extends BaseAdapter {

	List<IncomeFeeListBean> listItems;
	Bitmap bitmap;
	private LayoutInflater listContainer;
	private ListView listview;
	private Context context;
	public IncomeFeeDetailListAdapter(Context context, List<IncomeFeeListBean> mList) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		listItems = mList;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Empties the backing list but does not notify observers, so the caller must request a redraw
	 * separately, for example through refreshData or notifyDataSetChanged.
	 */
	public void clear() {
		listItems.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView holder;
		if (convertView == null) {
			holder = new ListItemView();
			convertView = View.inflate(context, R.layout.item_fee_detail_list_item, null);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tv_reason = (TextView)convertView.findViewById(R.id.tv_reason);
			holder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else{
			holder = (ListItemView) convertView.getTag();
		}
		// Joins employee name, fee and fee type with dashes, so name "A", fee 120 and type
		// "Travel" give "A-120-Travel".
		holder.tv_title.setText(listItems.get(position).getEmployeename() + "-"+listItems.get(position).getFee()+"-"+listItems.get(position).getFeetypename());
		holder.tv_reason.setText(listItems.get(position).getReason());
		// Pay status code "0" selects the unpaid label and "1" the paid-back label.
		if(listItems.get(position).getPaystatus().equals("0")){
			holder.tv_status.setText("未支付");
		}else if(listItems.get(position).getPaystatus().equals("1")){
			holder.tv_status.setText("已回款");
		}
		holder.tv_time.setText(listItems.get(position).getCreatetime());
		return convertView;
	}

	public void refreshData(List<IncomeFeeListBean> listItems){
		this.listItems = listItems;
		notifyDataSetChanged();
	}
	/**
	 * Holds one row's views so they are looked up once per inflated row rather than on every bind.
	 */
	public static final class ListItemView {
		public TextView tv_status;
		public TextView tv_title;
		TextView tv_reason;
		public TextView tv_time;
	}
}
