/*
 * Shows where employees were last recorded. onCreate sends a GetEmpLocation request carrying the
 * company code and user id. The response reaches onRecvData, which passes it to
 * dealGetEmpLocation. That method turns the result array into NowLocusBean rows and shows them
 * through a new adapter. Tapping a row opens NowLocusDetailActivity with that row's name,
 * coordinates, address and time.
 */
package com.bribetia.guanlibao.attendance.locus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.NowLocusListAdapter;
import com.bribetia.guanlibao.bean.NowLocusBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//当前轨迹
public class NowLocusActivity extends BaseActivity{

	/**
	 * Holds the activity itself, so the anonymous listeners and the toast call can use it as their
	 * Context.
	 */
	private Context context = this;
	MyApplication application;
	LinearLayout rel_fanhui;

	ListViewForScrollView listview;
	NowLocusListAdapter adapter;
	
	/**
	 * Stays null until the first response is parsed, and is replaced by a new list on each parsed
	 * response.
	 */
	List<NowLocusBean> nowLocusBeans;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.now_locus);	
		application = (MyApplication)getApplication();
		
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		listview = (ListViewForScrollView)findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked item comes from the adapter built in dealGetEmpLocation, so it is
				// cast back to the NowLocusBean stored there.
				NowLocusBean nowLocusBean = (NowLocusBean) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(context, NowLocusDetailActivity.class);	
				Bundle b = new Bundle();
				b.putString("employeename",nowLocusBean.getEmployeename());
				b.putString("latitude",nowLocusBean.getLatitude());
				b.putString("longitude",nowLocusBean.getLongitude());
				b.putString("address",nowLocusBean.getAddress());
				b.putString("createtime",nowLocusBean.getCreatetime());
				b.putString("from","0");
				intent.putExtras(b);
				startActivity(intent);	
			}
		});
		// The request goes out last, after the list view and its click listener are in place,
		// because the response handler sets the adapter on listview.
		GetEmpLocation();		
	} 
	
	private void GetEmpLocation()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetEmpLocation");
		params.put("companycode", application.getCompanycode());
		params.put("userid", application.getUserid());
		sendData(params, "GetEmpLocation", "get");	
	}
	
	private void dealGetEmpLocation(String jsonStr)
	{
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// A fresh list for every response, so a repeated response replaces the rows rather
			// than appending to them.
			nowLocusBeans = new ArrayList<NowLocusBean>();
			// Any status other than "0" only shows an error toast and leaves the current list as
			// it was.
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				int i=0; 
				// Keeps the server's order, e.g. a result array of three objects becomes three
				// beans at indexes 0 to 2.
				while(i<jsonArray.length())
				{ 
					JSONObject jsonObject2 = (JSONObject)jsonArray.get(i); 
					String employeeid = Utils.getValue(jsonObject2, "employeeid");
					String employeename = Utils.getValue(jsonObject2, "employeename");
					String address = Utils.getValue(jsonObject2, "address");
					String longitude = Utils.getValue(jsonObject2, "longitude");
					String latitude = Utils.getValue(jsonObject2, "latitude");
					String createtime = Utils.getValue(jsonObject2, "createtime");
					nowLocusBeans.add(new NowLocusBean(employeeid, employeename, address, longitude, latitude, createtime));
					
					i++; 
				}
				
				// A new adapter is set on every successful response, which replaces whatever the
				// list showed before.
				adapter = new NowLocusListAdapter(context, nowLocusBeans);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();	
				
			}else{
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Responses with any other method tag are ignored but still reported as handled by
		// returning true.
		if ("GetEmpLocation".equalsIgnoreCase(method)) {
			dealGetEmpLocation(jsonStr);			
		}
		return true;
	}

}
