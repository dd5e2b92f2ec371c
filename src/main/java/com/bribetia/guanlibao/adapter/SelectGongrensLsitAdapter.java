/*
 * Shows workers for selection, each row with a name, a call button and a tick icon chosen by
 * whether the worker's id is in selectStarId. That list is held by reference and only read here,
 * so the caller changes a selection by editing it and then calling notifyDataSetChanged. Rows are
 * recycled through a ListItemView kept in the view's tag.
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
import com.bribetia.guanlibao.bean.WorkerManagerBean;
import com.bribetia.guanlibao.common.Tools;

import java.util.List;

public class SelectGongrensLsitAdapter extends BaseAdapter {

	private Context context;
	private List<WorkerManagerBean> listItems;  //工人集合
	private List<String> selectStarId;
	private LayoutInflater listContainer;
	/**
	 * This is a field rather than a local; getView resets and reassigns it on every call, so it
	 * holds only the holder of the row bound last.
	 */
	ListItemView listItemView = null;

	public SelectGongrensLsitAdapter(Context ct,
			List<WorkerManagerBean> searchlist, List<String> selectStarId) {
		context = ct;
		listContainer = LayoutInflater.from(context);	//列表选项的界面
		listItems = searchlist;
		this.selectStarId = selectStarId;
	}
	
	//删除item
	public void clear(){
		listItems.clear();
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
	 * This swaps the list without notifying, so the ListView redraws only after
	 * notifyDataSetChanged.
	 */
	public void setList(List<WorkerManagerBean> list) {
		this.listItems = list;
	}

	public List<WorkerManagerBean> getList() {
		return listItems;
	}

	class ListItemView { // 自定义控件集合
        TextView tv_title;
        TextView item_detail;
        ImageView telphone;
        ImageView selected;     //选择的imgSelect
    }
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		listItemView = null;

		// 自定义视图
		if (convertView == null) {
			// 获取list_item布局文件（listview里面显示的一个一个文件）的视图
			convertView = listContainer.inflate(R.layout.select_gongrenmembers_item, null);

			listItemView = new ListItemView();
			// 获取控件对象   
			listItemView.tv_title = (TextView) convertView.findViewById(R.id.item_name);
			listItemView.item_detail = (TextView) convertView.findViewById(R.id.item_detail);
			listItemView.selected = (ImageView) convertView.findViewById(R.id.selected);
			listItemView.telphone = (ImageView)convertView.findViewById(R.id.telphone);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
			
		} else {
			listItemView = (ListItemView)convertView.getTag();
		}
		
		 String name = listItems.get(position).getName();   //获取工人名字
		 listItemView.tv_title.setText(name);
		 // The detail line repeats the name in brackets; for example, name A gives (A).
		 String typename = "(" + listItems.get(position).getName() + ")";
		 listItemView.item_detail.setText(typename);
		 final String telphone = listItems.get(position).getTelephone();
		 // A new listener is set on each bind, so a recycled row dials the worker now shown, not
		 // the one it was inflated for.
		 listItemView.telphone.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View arg0) {
				  Tools.call(telphone, context);
			 }
		 });
		 
		 // A worker whose id is absent from selectStarId, compared with equals, gets the
		 // unselected icon.
		 if(selectStarId.contains(listItems.get(position).getWorkerid())){
			 listItemView.selected.setImageResource(R.drawable.icon_colleague_select);
		 }else {
			 listItemView.selected.setImageResource(R.drawable.icon_colleague_no_select);
		 }
		 

		return convertView;
	}
}
