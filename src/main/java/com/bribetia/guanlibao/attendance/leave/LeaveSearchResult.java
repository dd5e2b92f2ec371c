/*
 * Shows a paged list of leave records matching the criteria received from LeaveSearch, and opens
 * LeaveDetail for a tapped record. GetEmpLeave sends the criteria with the current page.
 * onRecvData clears the adapter when page is 1 and passes the reply to dealGetEmpLeave, which
 * appends AskLeaveBean rows, each with its own approval flow list. Pull-down resets page to 1.
 * Pull-up moves to the next page only while the server's hasNext is "1". A tapped record's flow
 * list reaches LeaveDetail through MyApplication.setQjflowbeans, not through the extras.
 */
package com.bribetia.guanlibao.attendance.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.LinearLayoutContain;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.AskLeaveListAdapter;
import com.bribetia.guanlibao.bean.AskLeaveBean;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请假搜索结果
 */
public class LeaveSearchResult extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private Context context = this;
	
	private ListView listview;
    /**
     * Filled by ViewUtils.inject in onCreate, so it is null before that call.
     */
    @ViewInject(R.id.ll_attendance_list_header)
    private LinearLayout ll_attendance_list_header;
	private TextView tv_name,tv_time,tv_approval;

    //请假搜索条件
	String userid = "";
	String startdate = "",enddate = "",leavetypeid = "",searchuserid = "";
    
	/**
	 * Read both when building a request and when its reply arrives; onRecvData decides whether to
	 * clear the list from its value at reply time.
	 */
	private int page = 1; // 默认第一页
	
	/**
	 * Starts at "0", so pull-up does not request another page until a reply has set it.
	 */
	private String hasNext = "0";
	
	MyApplication application;
	
	List<AskLeaveBean> askLeaveBeans; 
	
	AskLeaveListAdapter adapter;
	
	List<Flowbean> flowbeans;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.askleave_result);
		ViewUtils.inject(this);
		application = (MyApplication)getApplication(); 
		
		// Clears any flow list left in the application object from an earlier detail view; item
		// clicks set it again.
		application.setQjflowbeans(null);
		
		// Reads the keys LeaveSearch puts; getExtras() assumes the activity was started with a
		// bundle.
		userid = getIntent().getExtras().getString("userid");
		startdate = getIntent().getExtras().getString("startdate");
		enddate = getIntent().getExtras().getString("enddate");
		leavetypeid = getIntent().getExtras().getString("leavetypeid");
		searchuserid = getIntent().getExtras().getString("searchuserid");
		
		
		// The reply handler uses lin_message, mPullToRefreshView, listview and adapter, all of
		// which are assigned further down in this method.
		GetEmpLeave();
		
		lin_message = (LinearLayout)findViewById(R.id.lin_message);
		LinearLayoutContain.setFirstText(getView(), R.id.lin_message, "还没有请假申请记录哦~！ ");
	
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		listview = (ListView) findViewById(R.id.askleave_listview);

		askLeaveBeans = new ArrayList<AskLeaveBean>();
		adapter = new AskLeaveListAdapter(getApplicationContext(), askLeaveBeans);

		listview.setAdapter(adapter);

		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

				Intent intent = new Intent();
				AskLeaveBean bean = (AskLeaveBean) parent
						.getItemAtPosition(position);

				intent.setClass(getApplicationContext(), LeaveDetail.class);
				Bundle b = new Bundle();
				b.putString("checkstatus", bean.getCheckstatus());
				b.putString("leavetypename", bean.getLeavetypename());
				b.putString("leavedays", bean.getLeavedays());
				b.putString("reason", bean.getReason());
				b.putString("employeename", bean.getEmployeename());
				b.putString("starttime", bean.getStarttime());
				b.putString("endtime", bean.getEndtime());
				b.putString("memo", bean.getMemo());
				b.putString("employeeid", bean.getEmployeeid());
				b.putString("createtime", bean.getCreatetime());
				
				// The record's flow list goes to LeaveDetail through shared application state,
				// alongside the string extras below.
				application.setQjflowbeans(bean.getFlowbeans());
				
				intent.putExtras(b);
				startActivity(intent);

			}
		});
		// The header row's three columns are found inside the injected header layout and labelled
		// here, not in the layout file.
		tv_name = (TextView) ll_attendance_list_header.findViewById(R.id.tv_name);
		tv_time = (TextView) ll_attendance_list_header.findViewById(R.id.tv_time);
		tv_approval = (TextView) ll_attendance_list_header.findViewById(R.id.tv_result);

		tv_name.setText("申请人");
		tv_time.setText("申请时间");
		tv_approval.setText("状态");

	}

	void GetEmpLeave() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "GetEmpLeave");
			params.put("companycode", application.getCompanycode());
			
			params.put("startdate", startdate);
			params.put("enddate", enddate);
			// The request always sends the signed-in user's id as "userid"; the search target goes
			// separately as "searchuserid".
			params.put("userid", application.getUserid());
			params.put("searchuserid", searchuserid);
			params.put("leavetypeid", leavetypeid);
			params.put("page", String.valueOf(page));
			sendData(params, "GetEmpLeave", "get");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dealGetEmpLeave(String jsonStr) {
		try {

			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// hasNext is read before status is checked, so an error reply still updates whether
			// pull-up may page further.
			hasNext = jsonObject.getString("hasNext");
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");

				// An empty result array shows the empty message and hides the list, on the first page.
				if(jsonArray.length()!=0){
					lin_message.setVisibility(android.view.View.GONE);
					listview.setVisibility(android.view.View.VISIBLE);

					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
						
						String leaveid = jsonObject2.getString("leaveid");
						String leavetypeid = jsonObject2.getString("leavetypeid");
						String leavetypename = jsonObject2.getString("leavetypename");
						String leavedays = jsonObject2.getString("leavedays");
						String starttime = jsonObject2.getString("starttime");
						String endtime = jsonObject2.getString("endtime");
						String reason = jsonObject2.getString("reason");
						String employeeid = jsonObject2.getString("employeeid");
						String employeename = jsonObject2.getString("employeename");
						String checkstatus = jsonObject2.getString("checkstatus");
						String checkpersonid = jsonObject2.getString("checkpersonid");
						String checkpersonname = jsonObject2.getString("checkpersonname");
						String checkdate = jsonObject2.getString("checkdate");
						String memo = jsonObject2.getString("memo");
						String createtime = jsonObject2.getString("createtime");
						
						// A new list is made for each record, so each AskLeaveBean keeps its own
						// flow entries.
						flowbeans = new ArrayList<Flowbean>();
						JSONArray jsonArray2 = jsonObject2.getJSONArray("flow");
						for(int j=0;j<jsonArray2.length();j++){
							JSONObject jsonObject3 = (JSONObject) jsonArray2.get(j);
							String flowcheckpersonid = jsonObject3.getString("checkpersonid");
							String flowcheckpersonname = jsonObject3.getString("checkpersonname");
							String locuscheckstatus = jsonObject3.getString("locuscheckstatus");
							String flowchecktime = jsonObject3.getString("checktime");
							String checkreason = jsonObject3.getString("checkreason");
							String locuscheckstatusname = jsonObject3.getString("locuscheckstatusname");
							
							flowbeans.add(new Flowbean(flowcheckpersonid, flowcheckpersonname, locuscheckstatusname,locuscheckstatus, flowchecktime, checkreason));
						}
						
						// For role id "3", rows whose employeeid differs from the signed-in user
						// are dropped here. A page of 10 records with 3 belonging to others
						// therefore adds only 7 rows.
						if(MyApplication.getInstance().getRoleid().equals("3")){//角色为成员的时候只显示自己的记录
							if(MyApplication.getInstance().getUserid().equals(employeeid)){
								adapter.addItem(new AskLeaveBean(leaveid,leavetypeid,leavetypename,leavedays,starttime,endtime,reason,employeeid,employeename,checkstatus,checkpersonid,checkpersonname,checkdate,memo,createtime,flowbeans));
							}
						}else{
							adapter.addItem(new AskLeaveBean(leaveid,leavetypeid,leavetypename,leavedays,starttime,endtime,reason,employeeid,employeename,checkstatus,checkpersonid,checkpersonname,checkdate,memo,createtime,flowbeans));
						}
					}
					adapter.notifyDataSetChanged();
					
					if (page == 1) { // 设置下拉刷新是否可用
						if (jsonArray.length() == 0) {
							mPullToRefreshView.setVisibility(View.GONE);
						} else {
							mPullToRefreshView.setVisibility(View.VISIBLE);
						}

						// A first page with fewer than 10 records is taken as the whole result: 7
						// records hides the footer, and 10 records shows it.
						if (jsonArray.length() < 10) {
							mPullToRefreshView.setfooterhidden();
						} else {
							mPullToRefreshView.setfootervisible();
						}
					} else {
						// Later pages always show the footer; pull-up then checks hasNext before
						// requesting more.
						mPullToRefreshView.setVisibility(View.VISIBLE);
						mPullToRefreshView.setfootervisible();
					}
				}else if(page == 1){
					lin_message.setVisibility(android.view.View.VISIBLE);
					listview.setVisibility(android.view.View.GONE);
				}
			} else {
				// Any status other than "0" only shows this toast and leaves the current rows in
				// place.
				Tools.showToast("加载数据出错",context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	PullToRefreshView mPullToRefreshView;
	LinearLayout lin_message;

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The request is sent after a 1000 ms delay on the refresh view.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only "1" moves to the next page; any other value just ends the footer animation.
				if (hasNext.equals("1")) {
					page++;
					GetEmpLeave();
				}
				// The footer animation ends as soon as the request is sent, without waiting for
				// its reply.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				// Resetting page makes onRecvData clear the adapter when the reply arrives, so the
				// old rows stay visible until then.
				page = 1;
				GetEmpLeave();

				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	@Override
	public boolean onRecvData(String jsonStr, String method) {

		if ("GetEmpLeave".equalsIgnoreCase(method)) {
			// A first-page reply replaces the list, while later pages are appended to it by
			// dealGetEmpLeave.
			if (page == 1) {
				adapter.clear();
			}
			dealGetEmpLeave(jsonStr);
		}

		return true;
	}

}
