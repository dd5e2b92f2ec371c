/*
 * Shows a track detail list in which each entry holds its own nested list of Locus items. Entries
 * of type "0" use the normal-time layout with a SubLocusDetailAdapter, and type "1" uses the
 * break-time layout with a SubLocusBreakPointAdapter. getView ignores the recycled view and
 * inflates a fresh row on each call, choosing the layout by type. It then hands the entry's Locus
 * list to a new sub-adapter on the row's ListViewForScrollView. setListItems must be called before
 * the list asks for its count, since listItems is set nowhere else.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.LocusDetailBean;
import com.bribetia.guanlibao.common.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.List;

public class LocusDetailAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater layoutInflater;
	private List<LocusDetailBean> listItems;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
	public LocusDetailAdapter(Context cxt) {
		this.context = cxt;
		layoutInflater = LayoutInflater.from(context);
	}
	/**
	 * Stores the caller's list reference without notifying observers.
	 */
	public void setListItems(List<LocusDetailBean> listItems) {
		this.listItems = listItems;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LocusDetailBean bean = listItems.get(position);
		String beanType = bean.getType();
		// createConverView picks the layout from the type. Both branches below look up the same
		// lt_locus_item_normal id in whichever layout was inflated.
		View view = createConverView(beanType);
		ViewHodler hodler = new ViewHodler();
		if("0".equals(beanType)){
			hodler.lt_locus_item_normal= (ListViewForScrollView) view.findViewById(R.id.lt_locus_item_normal);
			handleNormalLocus(bean,hodler,position);
		}else if("1".equals(beanType)){
			hodler.lt_locus_item_normal= (ListViewForScrollView) view.findViewById(R.id.lt_locus_item_normal);
			handleBreakLocus(bean,hodler,position);
		}
		return view;
	}
	private void handleBreakLocus(LocusDetailBean bean, ViewHodler hodler,
			int position) {
		List<LocusDetailBean.Locus> locuses = bean.getLocuses();
		boolean flag;
		// The flag handed to the sub-adapter is true only for the final entry, so with 4 entries
		// only position 3 gets true.
		if(position == listItems.size() -1){
			flag = true;
		}else{
			flag = false;
		}
		// A new sub-adapter is built on every bind, because the row it attaches to is also new
		// each time.
		SubLocusBreakPointAdapter subLocusBreakPointAdapter = new SubLocusBreakPointAdapter(context,locuses,flag);
		hodler.lt_locus_item_normal.setAdapter(subLocusBreakPointAdapter);
		subLocusBreakPointAdapter.notifyDataSetChanged();
		
	}
	private void handleNormalLocus(LocusDetailBean bean, ViewHodler hodler,
			int position) {
		List<LocusDetailBean.Locus> locuses = bean.getLocuses();
		boolean flag;
		if(position == listItems.size() -1){
			flag = true;
		}else{
			flag = false;
		}
		// Same construction as the break-time case, but with the normal-time sub-adapter class.
		SubLocusDetailAdapter subLocusDetailAdapter = new SubLocusDetailAdapter(context,locuses,flag);
		hodler.lt_locus_item_normal.setAdapter(subLocusDetailAdapter);
		subLocusDetailAdapter.notifyDataSetChanged();
	}
	private View createConverView(String beanType) {
		View view =null;
		if("0".equals(beanType)){
			view = layoutInflater.inflate(R.layout.layout_locus_detail_item_normaltime, null);
		}else if("1".equals(beanType)){
			view = layoutInflater.inflate(R.layout.layout_locus_detail_item_breaktime, null);
		}
		return view;
	}
	class ViewHodler{
		ImageView iv_gantanhao;
		TextView tv_reason, tv_timeDescribe;
		ListViewForScrollView lt_locus_item_normal;
	}
	MyApplication application;
	
}
