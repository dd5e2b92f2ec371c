/*
 * Lists account strings for selection. A row layout is inflated only when no view is passed in,
 * its widgets are kept in a ListItemView tag, and on reuse only the account text is rebound. The
 * list is held by reference, so addItem and clear change the caller's list, while refreshData
 * swaps in a new list and redraws.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;

import java.util.ArrayList;

public class SelectAccountAdapter extends BaseAdapter {

	private Context context;					//运行上下文
	private ArrayList<String> listItems;	//账户信息集合
	private LayoutInflater listContainer;		//视图容器
	private ListView listview;
	Bitmap bitmap;
	
	public SelectAccountAdapter(Context context, ArrayList<String> mList,ListView mlistview) {
		this.context = context;
		listContainer = LayoutInflater.from(context);	//创建视图容器并设置上下文
		this.listItems = mList;
		this.listview = mlistview;
	}
	
	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {							
		return listItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Neither addItem nor clear notifies the view; the ListView shows the change only after
	 * notifyDataSetChanged, which refreshData calls.
	 */
	public void addItem(String bean) {
		listItems.add(bean);
	}
	
	public void clear(){
		listItems.clear();
	}
	
	public final static class ListItemView{		
		 public TextView tv_bank_name;
		 public TextView tv_account;
		 public ImageView img_logo;
	}

	/**
	 * ListView Item设置
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
		// A null convertView means there is no row to reuse; otherwise its tag already holds the
		// widgets found when it was inflated.
		if (convertView == null) {
			listItemView = new ListItemView();
			//获取list_item布局文件的视图
			convertView = View.inflate(context, R.layout.item_select_account_list, null);
			
			//获取控件对象
			listItemView.tv_bank_name = (TextView)convertView.findViewById(R.id.tv_bank_name);
			listItemView.tv_account = (TextView)convertView.findViewById(R.id.tv_account);
			listItemView.img_logo = (ImageView)convertView.findViewById(R.id.img_logo);
			
			//设置控件集到convertView
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		// Only the account text is written; the bank name and logo keep what the layout gives
		// them.
		listItemView.tv_account.setText(listItems.get(position));
	
		return convertView;
	}
	
	public void refreshData(ArrayList<String> listItems){
		this.listItems = listItems;
		notifyDataSetChanged();
	}
}
