/*
 * Shows the company's positions in a list, with one row per position, and lets the user add, view,
 * edit or delete them. Each time the screen resumes, GetCmpjob requests the list. dealGetCmpjob
 * turns the reply into AddPositionBean objects and hands them to the inner PositionAdapter. Each
 * row's listeners open the detail or edit screen with the row's id, role and name as extras, or
 * send a delete. A successful delete triggers the same reload, so the list always reflects the
 * server after each change.
 */
package com.bribetia.guanlibao.manage.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.AddPositionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加职位
 */
public class AddPositionActivity extends BaseActivity {

	
	/**
	 * Created in initview but attached to the ListView only after the first successful load, once
	 * it has a list to show.
	 */
	PositionAdapter adapter;
	private ListView position_listview;
	private LinearLayout returnbutton;
	private ImageView add_position;
	MyApplication application;
	/**
	 * Replaced by a new list on every load; the adapter holds this same reference, not a copy.
	 */
	ArrayList<AddPositionBean> listbean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_posion);
		
		application=(MyApplication)getApplication();
		returnbutton = (LinearLayout)findViewById(R.id.returnbutton);
		returnbutton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                finish();
            }
        });
		
		add_position = (ImageView)findViewById(R.id.add_position);
		// The add screen returns no result; a new position shows up because onResume reloads the
		// list when this screen comes back.
		add_position.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
            	Intent intent = new Intent(AddPositionActivity.this,AddNewPositionAcitvity.class);
        		startActivity(intent);
            }
        });
		

		initview();
	}

	private void initview() {
		position_listview=(ListView)findViewById(R.id.position_listview);
		adapter=new PositionAdapter(this);
	}
	/**
	 * Reloading here covers the first display and every return from the add, edit and detail
	 * screens, so changes made there show without extra wiring.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		GetCmpjob();
	}
	//获取公司职位
	void GetCmpjob(){
		// A GET request carrying the company code, tagged "GetCmpJob" for routing in onRecvData.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpJob");
		params.put("companycode",application.getCompanycode());
		sendData(params,"GetCmpJob","get");
	}
	/**
	 * Every element of "result" must carry recordID, role, jobname and createtime; one missing key
	 * throws JSONException, which aborts the whole load and shows the busy toast. createtime is
	 * read but not kept. For a non-zero status, the "result" field is shown as the message.
	 */
	private void dealGetCmpjob(String jsonStr) {
		Log.i("GetCmpJob",jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if("0".equals(status)){
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				listbean = new  ArrayList<AddPositionBean>();
		    	for(int i = 0;i< jsonArray.length();i++){
		    		JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
		    		String id = jsonObject2.getString("recordID");
		    		String role = jsonObject2.getString("role");
		    		String strposion = jsonObject2.getString("jobname");
		    		jsonObject2.getString("createtime");
		    		listbean.add(new AddPositionBean(id,strposion,role));
		    	}
		    	// setList runs before setAdapter, so the ListView never asks getCount while
		    	// listItems is still null.
		    	adapter.setList(listbean);
		    	position_listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The id comes from the clicked row's bean and is sent under the key RecordID.
	 */
	void DelCmpJob(String strid){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "DelCmpJob");
		params.put("RecordID",strid);
		sendData(params,"DelCmpJob","post");
	}
	//删除职位
	private void dealDelCmpJob(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if("0".equals(status)){
				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
				// On success the whole list is fetched again rather than removing the row locally,
				// so row positions and the adapter list stay in step with the server.
				GetCmpjob();
			}else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onRecvData(String jsonStr,String method) {
		// Routes each reply by the tag given to sendData, compared case-insensitively; unknown
		// tags are ignored.
		if ("GetCmpJob".equalsIgnoreCase(method)) {
			dealGetCmpjob(jsonStr);
		}else if("DelCmpJob".equalsIgnoreCase(method)) {
			dealDelCmpJob(jsonStr);
		}
		return true;
	}

	/**
	 * Renders AddPositionBean rows. listItems is whatever list was last passed to setList, and
	 * getCount, getItem and getView assume it is set.
	 */
	class PositionAdapter extends BaseAdapter {
		private LayoutInflater listContainer; // 视图容器
		private List<AddPositionBean> listItems;
		private Context context;

		public PositionAdapter(Context cnt) {
			context = cnt;
			listContainer = LayoutInflater.from(context);// 创建视图容器并设置上下文
		}

		public void setList(List<AddPositionBean> list) {
			listItems = list;
		}

		public List<AddPositionBean> getList() {
			return listItems;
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
			// Ids are just positions, so they change whenever the list is reloaded.
			return position;
		}

		/**
		 * addItem and clear do nothing if setList has not been called yet.
		 */
		public void addItem(AddPositionBean bean) {
			if (listItems != null) {
				listItems.add(bean);
			}
		}

		public void clear() {
			if (listItems != null) {
				listItems.clear();
			}
		}

		/**
		 * Uses the view-holder pattern: a row view is inflated once and its four TextViews are
		 * stored in its tag. Listeners are set again on every call, so a recycled row's clicks
		 * always use the position it is showing now.
		 */
		public View getView(final int position, View convertView,ViewGroup parent) {
				ListItemView listItemView = null;
				if (convertView == null) {
					convertView = listContainer.inflate(R.layout.position_adapter, null);
					listItemView = new ListItemView();// 获取list_item布局文件的视图
					listItemView.id = (TextView) convertView.findViewById(R.id.tv_id);
					listItemView.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
					
					//编辑和删除按钮
					listItemView.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
					listItemView.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
					
					convertView.setTag(listItemView);// 设置控件集到convertView
				} else {
					listItemView = (ListItemView) convertView.getTag();
				}
				
				//id
				listItemView.id.setText(listItems.get(position).getId());
				//名称
				listItems.get(position).getStrposition();
				listItemView.tv_position.setText(listItems.get(position).getStrposition());
				//点击id
				listItemView.id.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(AddPositionActivity.this,DetilPosition.class);
						Bundle b = new Bundle();
						b.putString("strid", listItems.get(position).getId());
						b.putString("strrole", listItems.get(position).getRole());
						b.putString("strposion", listItems.get(position).getStrposition());
						intent.putExtras(b);
						startActivity(intent);
					}
				});
				//点击职位名称
				listItemView.tv_position.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(AddPositionActivity.this,DetilPosition.class);
						Bundle b = new Bundle();
						b.putString("strid", listItems.get(position).getId());
						b.putString("strrole", listItems.get(position).getRole());
						b.putString("strposion", listItems.get(position).getStrposition());
						intent.putExtras(b);
						startActivity(intent);
					}
				});
				//点击编辑
				listItemView.tv_edit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The edit screen gets the same extra keys as the detail screen.
						Intent intent = new Intent(AddPositionActivity.this,EditPositionActivity.class);
						Bundle b = new Bundle();
						b.putString("strid", listItems.get(position).getId());
						b.putString("strrole", listItems.get(position).getRole());
						b.putString("strposion", listItems.get(position).getStrposition());
						intent.putExtras(b);
						startActivity(intent);
					}
				});
				//点击删除
				listItemView.tv_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Deletes straight away with no confirmation; the reply is handled by
						// dealDelCmpJob.
						String strid = listItems.get(position).getId();
						DelCmpJob(strid);
					}
				});
				
				return convertView;
		}

		/**
		 * Holder stored in each row view's tag so getView skips findViewById on reuse.
		 */
		class ListItemView { // 自定义控件集合
			public TextView id;
			public TextView tv_position;
			TextView tv_edit;
			TextView tv_delete;
			
		}
	}

}
