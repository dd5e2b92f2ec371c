/*
 * Shows the company's enabled modules in a list and opens ChangeModuleActivity to edit them.
 * onCreate binds an empty list to the adapter and posts GetCmpModule. The reply goes through
 * onRecvData to dealGetCmpModule, which fills the shared mList through the adapter. Tapping
 * change-module turns the loaded module ids into four flags that are passed as extras. When that
 * screen returns RESULT_OK for request code 1, the list and flags are reset and the modules are
 * fetched again.
 */
package com.bribetia.guanlibao.manage.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.SystemManagerBean;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemManageActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout returnbutton;
	private ListView lv_system_manager;
	private SystemManageAdapter adapter;
	MyApplication application;
	/**
	 * The adapter holds this same list by reference, so adapter.addItem and adapter.clear change
	 * mList directly.
	 */
	private ArrayList<SystemManagerBean> mList;
	private Context context = this;
	private TextView tv_change_module;
	/**
	 * These flags are set only from the loaded module ids when change-module is tapped. They are
	 * reset to false only in onActivityResult, so between reloads they keep any true value from
	 * earlier taps.
	 */
	private boolean isKqSelected = false;
	private boolean isWorkSelected = false;
	private boolean isCrmSelected = false;
	private boolean isFeeSelected = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_manage);
		returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
		returnbutton.setOnClickListener(this);
		application = (MyApplication) getApplication();
		tv_change_module = (TextView) findViewById(R.id.tv_change_module);
		tv_change_module.setOnClickListener(this);
		mList = new ArrayList<SystemManagerBean>();
		lv_system_manager = (ListView) findViewById(R.id.lv_system_manager);
		adapter = new SystemManageAdapter(this, mList, lv_system_manager);
		lv_system_manager.setAdapter(adapter);
		GetCmpModule();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnbutton:
			this.finish();
			break;
		case R.id.tv_change_module:
			// Each row's moduleid is parsed as an integer: 2 sets kq, 3 work, 4 crm and 5 fee, and
			// other ids are ignored. A non-numeric id makes Integer.valueOf throw
			// NumberFormatException. If the list has not loaded yet, every flag stays false.
			for (int i = 0; i < mList.size(); i++) {
				int temp = Integer.valueOf(mList.get(i).getModuleid());
				switch (temp) {
				case 2:
					isKqSelected = true;
					break;
				case 3:
					isWorkSelected = true;
					break;
				case 4:
					isCrmSelected = true;
					break;
				case 5:
					isFeeSelected = true;
					break;
				}
			}
			Intent intent = new Intent(this, ChangeModuleActivity.class);
			intent.putExtra("isKqSelected", isKqSelected);
			intent.putExtra("isWorkSelected", isWorkSelected);
			intent.putExtra("isCrmSelected", isCrmSelected);
			intent.putExtra("isFeeSelected", isFeeSelected);
			// Request code 1 is the value onActivityResult checks before reloading.
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the company code, and the tag "GetCmpModule" routes the reply in onRecvData. Each
	 * reply appends rows, so the list must be cleared before calling this again, as
	 * onActivityResult does.
	 */
	private void GetCmpModule() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpModule");
		params.put("companycode", application.getCompanycode());
		sendData(params, "GetCmpModule", "post");
	}

	/**
	 * Renders one module name per row from the list passed to its constructor, which it keeps by
	 * reference.
	 */
	class SystemManageAdapter extends BaseAdapter {
		private LayoutInflater listContainer; 
		private Context context;
		private ArrayList<SystemManagerBean> listItems;
		private ListView listview;

		/* 构造函数 */
		public SystemManageAdapter(Context cnt,
				ArrayList<SystemManagerBean> listItems, ListView listview) {
			context = cnt;
			listContainer = LayoutInflater.from(context); 
			this.listItems = listItems;
			this.listview = listview;
		}
		
		public void clear() {
			listItems.clear();
		}
		
		@Override
		public int getCount() {
			return listItems.size();
		}
		
		@Override
		public Object getItem(int position) {
			return position;
		}
		
		public void addItem(SystemManagerBean bean) {
			listItems.add(bean);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		class ListItemView { 
			public TextView tv_modulename;
		}

		/**
		 * When convertView is reused, the holder cached in its tag is taken from it, so
		 * findViewById runs only once per inflated row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ListItemView listItemView; 
			if (convertView == null) { 
				
				convertView = listContainer.inflate(R.layout.item_system_manager,
						null);
				listItemView = new ListItemView();
				listItemView.tv_modulename=(TextView) convertView.findViewById(R.id.tv_modulename);
				convertView.setTag(listItemView);
			}else {
				listItemView = (ListItemView) convertView.getTag();  
			}
			listItemView.tv_modulename.setText(listItems.get(position).getModulename());
			return convertView;
			
			
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode==1&&resultCode==Activity.RESULT_OK) {
			// adapter.clear and mList.clear empty the same list. The flags are reset so the next
			// tap recomputes them from the reloaded data.
			adapter.clear();
			mList.clear();
			isKqSelected = false;
			isWorkSelected = false;
			isCrmSelected = false;
			isFeeSelected = false;
			GetCmpModule();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * On status "0", result must be an array of objects with moduleid, modulecode and modulename.
	 * Each object becomes one row, and the list is refreshed once after the loop. For any other
	 * status, result is shown as a toast. A parse failure is only logged, and rows added before it
	 * stay in the list without a refresh.
	 */
	private void dealGetCmpModule(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.getString("status").equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject o = jsonArray.getJSONObject(i);
					adapter.addItem(new SystemManagerBean(o.getString("moduleid"), o
							.getString("modulecode"), o.getString("modulename")));
				}
				adapter.notifyDataSetChanged();
			} else {
				String result = jsonObject.getString("result");
				Tools.showToast(result,context );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Replies tagged GetCmpModule go to dealGetCmpModule, and true is returned whatever the
		// method.
		if ("GetCmpModule".endsWith(method)) {
			dealGetCmpModule(jsonStr);
		}
		return true;
	}
}
