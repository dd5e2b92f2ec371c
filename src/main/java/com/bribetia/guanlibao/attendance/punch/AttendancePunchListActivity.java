/*
 * Shows a paged list of attendance punches with pull-to-refresh. GetEmpChk sends a request for the
 * current page. onRecvData empties the adapter when that page is 1, then dealGetEmpChk appends the
 * parsed rows and sets the footer. Pulling the header resets page to 1 and reloads. Pulling the
 * footer advances page only while the last response said hasNext is "1". Tapping a row opens
 * AttendancePunchDetailActivity unless its checkstatus is "4", and the search icon opens
 * AttendancePunchSearchActivity.
 */
package com.bribetia.guanlibao.attendance.punch;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.AttendanceListAdapter;
import com.bribetia.guanlibao.bean.AttendanceListBean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//考勤列表
public class AttendancePunchListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private Context context = this;
	MyApplication application;
	LinearLayout rel_fanhui;
	ImageView work_search;
	
    PullToRefreshView mPullToRefreshView;
    /**
     * Starts at 1; the value 1 marks a refresh, which makes onRecvData clear the adapter before
     * new rows are added.
     */
    private int page = 1;
    private String hasNext = "0"; // hasNext 说明 0没有下一页 1有下一页
    
	ProgressDialog progressDialog;
	
	ListView listview;
	AttendanceListAdapter adapter;
	
	List<AttendanceListBean> attendanceListBeans;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_list);
		application = (MyApplication)getApplication();
		
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		
		GetEmpChk();
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		// Starts empty and is shared with the adapter; rows are added through adapter.addItem, not
		// directly to this list.
		attendanceListBeans = new ArrayList<AttendanceListBean>();
		adapter = new AttendanceListAdapter(context,attendanceListBeans);
		listview = (ListView)findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AttendanceListBean attendanceListBean = (AttendanceListBean) parent.getItemAtPosition(position);
				// Rows whose checkstatus is "4" do not open the map; they show an "abnormal
				// attendance" toast instead.
				if (!attendanceListBean.getCheckstatus().equals("4")) {
					Intent intent = new Intent();
					intent.setClass(context, AttendancePunchDetailActivity.class);	
					Bundle b = new Bundle();
					b.putString("checktime", attendanceListBean.getChecktime());
					b.putString("username",attendanceListBean.getUsername());
					b.putString("checktype",attendanceListBean.getChecktype());
					b.putString("longitude",attendanceListBean.getLongitude());
					b.putString("latitude",attendanceListBean.getLatitude());
					intent.putExtras(b);
					startActivity(intent);					
				}else{
					Tools.showToast("当前考勤异常", context);
				}
			}
		});
		
		//考勤搜索
		work_search = (ImageView) findViewById(R.id.work_search);
		work_search.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, AttendancePunchSearchActivity.class);				
				startActivity(intent);	
			}			
		});	
		
	}
	
	void GetEmpChk()
	{		
		String searchuserid = "";
		// For any role other than "1", the search is limited to the user's own id. Role "1" takes
		// the employee id from the "empid" extra, so for such users this screen has to be started
		// with that extra.
		if (!application.getRoleid().equals("1")) { //1上级
			searchuserid = application.getUserid();
		}else {
			searchuserid = getIntent().getExtras().getString("empid");
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetEmpChk");
		params.put("companycode", application.getCompanycode());
		params.put("userid", application.getUserid());
		params.put("startdate", "");
		params.put("enddate", "");
		// Sent as a string, e.g. after one footer load with hasNext "1" the request carries page
		// "2".
		params.put("page", String.valueOf(page));
		params.put("searchuserid", searchuserid);
		sendData(params, "GetEmpChk", "get");	
	}
	
	private void dealGetEmpChk(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// Read before the status check; when the key is absent the previous value is kept.
			hasNext = jsonObject.optString("hasNext", hasNext);
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				int i=0; 
				while(i<jsonArray.length()) { 
					JSONObject jsonObject2 = (JSONObject)jsonArray.get(i); 
					String checkid = Utils.getValue(jsonObject2, "checkid");
					String checktime = Utils.getValue(jsonObject2, "checktime");
					String checktype = Utils.getValue(jsonObject2, "checktype");
					String checkstatus = Utils.getValue(jsonObject2, "checkstatus");
					String longitude = Utils.getValue(jsonObject2, "longitude");
					String latitude = Utils.getValue(jsonObject2, "latitude");
					String username = Utils.getValue(jsonObject2, "username");
					String employeeid = Utils.getValue(jsonObject2, "employeeid");
					
					AttendanceListBean attendanceListBean = new AttendanceListBean(checkid, checktime, checktype, checkstatus, longitude, latitude, employeeid, username);
					// Rows are appended to the adapter here; clearing for page 1 already happened
					// in onRecvData before this call.
					adapter.addItem(attendanceListBean);
					
					i++; 
				}
				adapter.notifyDataSetChanged();
				if(page == 1){
				//为1说明是刷新
					if(jsonArray.length() == 0){
						// An empty first page hides the whole pull-to-refresh view, list included.
						mPullToRefreshView.setVisibility(View.GONE);
					}else{
						mPullToRefreshView.setVisibility(View.VISIBLE);
					}
					// On page 1 the footer depends on the row count, not on hasNext. For example,
					// 7 rows hide the footer while 10 or more show it.
					if(jsonArray.length() < 10){
						// 不够10条就全部显示出来
						 mPullToRefreshView.setfooterhidden();
					}else{
					//否则加上加载更多
						 mPullToRefreshView.setfootervisible();
					}
				}else{
				//不为1,说明是加载更多
					mPullToRefreshView.setVisibility(View.VISIBLE);
					// After a later page the footer follows hasNext.
					if(hasNext.equals("1")){
						// On later pages, "1" keeps the load-more footer and any other value hides
						// it.
						mPullToRefreshView.setfootervisible();
					}else{
						mPullToRefreshView.setfooterhidden();
					}
				}
			}else{
				Tools.showToast("获取数据出错", context);
			}
		}catch(Exception e){
			e.printStackTrace();
			// Parse errors are logged and also shown as a toast, unlike a non-zero status, which
			// only shows the toast.
			Tools.showToast("获取数据出错", context);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits 1000 ms before checking whether another page exists.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				//说明还有下一页数据
				if(hasNext.equals("1")){
					// The page number advances before the request, so the request asks for the
					// next page. When hasNext is not "1", no request is sent and the footer just
					// completes.
					page++;
					GetEmpChk();
				}
				// Marks the footer refresh complete right after the request is sent, without
				// waiting for its response.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting to 1 makes onRecvData clear the adapter when this response arrives, so
				// the list restarts from the first page.
				page = 1;		
				GetEmpChk();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);		
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("GetEmpChk".equalsIgnoreCase(method)) {
			// The list is cleared before parsing, so a page-1 response with an error status still
			// leaves the list empty.
			if(page == 1){
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
			dealGetEmpChk(jsonStr);			
		}
		return true;
	}	
	

}
