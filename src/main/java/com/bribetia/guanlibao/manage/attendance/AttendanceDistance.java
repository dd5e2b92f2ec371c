/*
 * Manages the company's attendance check-in places: lists them, opens one for editing, and deletes
 * one by swiping. onResume fetches the full list through GetCmpCheckPlace each time, rebuilding
 * the list and adapter, so edits made on other screens show up on return. A swipe delete stores
 * the row position and place id in fields, then DelCmpCheckPlace sends the id and, on success,
 * removes that position from the shared list. The click and delete handlers index the same list
 * the adapter shows.
 */
package com.bribetia.guanlibao.manage.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.comm.util.http.HttpUtils;
import com.comm.util.http.ICallBackHttp;
import com.comm.util.tools.Logs;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.CheckBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceDistance extends Activity implements AdapterView.OnItemClickListener {

	MyApplication application;
	/**
	 * Id of the place chosen for deletion; set just before DelCmpCheckPlace reads it.
	 */
	String checkplaceid;
	/**
	 * List position of that place; removed from list when the delete succeeds.
	 */
	int location;
	private SwipeMenuListView listview;
	AttendanceAdapter adapter;

	/**
	 * Null until the first fetch succeeds, so row clicks and swipes index it only after data has
	 * loaded.
	 */
	private ArrayList<CheckBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_distance);

		findViewById(R.id.connect_returnbutton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		application = (MyApplication) getApplication();
		listview = (SwipeMenuListView) findViewById(R.id.distance_listview);
		listview.setOnItemClickListener(this);
		findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), AddAttendacne.class);
				startActivity(intent);
			}
		});

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEE, 0x00, 0x00)));
				// set item width
				deleteItem.setWidth(dp2px(60));
				// A single item is added, so index 0 in the click listener is always this delete
				// action.
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listview.setMenuCreator(creator);
		// step 2. listener item click event

		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int arg2, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					location = arg2;
					checkplaceid = list.get(arg2).getCheckplaceid();
					DelCmpCheckPlace();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Converts dp to pixels with the screen density: at density 2.0, 60 dp becomes 120 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here, not only in onCreate, refreshes the list after returning from the add or
		// edit screens.
		GetCmpCheckPlace();
	}


	void GetCmpCheckPlace() {

		String method = "GetCmpCheckPlace";

		StringBuffer paramBuf = new StringBuffer();
		// The parameter string starts with "&", so HttpUtils is given a fragment to append to its
		// own URL.
		paramBuf.append("&").append("companycode=" + application.getCompanycode());
		String param = paramBuf.toString();

		HttpUtils.accessInterface(method, param, getApplicationContext(), new ICallBackHttp() {
			@Override
			public void run(Object obj) {
				try {
					JSONObject jsonObject = new JSONObject(obj.toString());
					String status = jsonObject.getString("status");
					if ("0".equals(status)) {
						// A fresh list and adapter replace the old ones on every successful load,
						// so rows never accumulate across resumes.
						list = new ArrayList<CheckBean>();
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							list.add(new CheckBean(jsonObject2.getString("checkplaceid"), jsonObject2
									.getString("checkplacename"), jsonObject2.getString("provincename"), jsonObject2
									.getString("cityname"), jsonObject2.getString("place"), jsonObject2
									.getString("distance"), jsonObject2.getString("longitude"), jsonObject2
									.getString("latitude"), jsonObject2.getString("isopen"), jsonObject2
									.getString("createtime")));
						}
						adapter = new AttendanceAdapter(getApplicationContext(), list, listview);
						listview.setAdapter(adapter);
					} else {
						// For non-zero status, the server's "result" field is shown as the error
						// message.
						Log.d("", "获取数据失败！status = " + status);
						Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					Logs.p(e);
					Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getApplicationContext(), AttendSet.class);
		Bundle bundle = new Bundle();
		bundle.putString("checkplacename", list.get(arg2).getCheckplacename());
		bundle.putString("distance", list.get(arg2).getDistance());
		// Province and city names are joined with no separator.
		bundle.putString("city", list.get(arg2).getProvincename() + list.get(arg2).getCityname());
		bundle.putString("address", list.get(arg2).getPlace());
		bundle.putString("isopen", list.get(arg2).getIsopen());
		bundle.putString("checkplaceid", list.get(arg2).getCheckplaceid());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	
	/**
	 * Reads rows straight from the list it was given. Because that is the activity's own list,
	 * list.remove plus notifyDataSetChanged is enough to update the screen.
	 */
	class AttendanceAdapter extends BaseAdapter {
			private Context context;
			private LayoutInflater listContainer;
			ArrayList<CheckBean> listItems;
			private SwipeMenuListView listview;
			Bitmap bitmap ;
			public AttendanceAdapter(Context context, ArrayList<CheckBean> mList,SwipeMenuListView listview) {
				this.context = context;
				listContainer = LayoutInflater.from(context);  	// 创建视图容器并设置上下文
				listItems = mList;
				this.listview = listview;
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
			public View getView(final int position, View convertView, ViewGroup parent) {
				ListItemView listItemView = null;
				// Inflates a row only when no view is recycled, and keeps its TextViews in the tag
				// so reused rows skip findViewById.
				if (convertView == null) {
	
					listItemView = new ListItemView();
					convertView = View.inflate(context,R.layout.item_fee_apply_list, null);
					listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					listItemView.tv_apply_time = (TextView) convertView.findViewById(R.id.tv_apply_time);
					listItemView.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
					convertView.setTag(listItemView);
				} else {
					listItemView = (ListItemView) convertView.getTag();
				}
				CheckBean bean = listItems.get(position);
				listItemView.tv_name.setText(bean.getCheckplacename());
				listItemView.tv_apply_time.setText("地址："+bean.getPlace());
				
				// Only isopen "1" shows the not-enabled text in black; any other value shows
				// enabled in red.
				if(bean.getIsopen().equals("1")){ //1.关闭
					listItemView.tv_status.setText("未开启");
					listItemView.tv_status.setTextColor(getResources().getColor(R.color.black));
				}else{ 
					listItemView.tv_status.setText("已启用");
					listItemView.tv_status.setTextColor(getResources().getColor(R.color.red));
				}
				return convertView;
			}
	
			class ListItemView { // 自定义控件集合
				public TextView tv_apply_time;
				public TextView tv_name;
				public TextView tv_status;
			}
		}
	
	void DelCmpCheckPlace() {

		String method = "DelCmpCheckPlace";

		StringBuffer paramBuf = new StringBuffer();
		paramBuf.append("&").append("checkplaceid=" + checkplaceid);
		String param = paramBuf.toString();

		HttpUtils.accessInterface(method, param, getApplicationContext(), new ICallBackHttp() {
			@Override
			public void run(Object obj) {
				try {
					JSONObject jsonObject = new JSONObject(obj.toString());
					String status = jsonObject.getString("status");
					if ("0".equals(status)) {
						Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
						// Removes by the stored position, which must still match the row that was
						// swiped.
						list.remove(location);
						adapter.notifyDataSetChanged();
					} else {
						Log.d("", "获取数据失败！status = " + status);
						Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					Logs.p(e);
					Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


}
