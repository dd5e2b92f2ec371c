/*
 * Shows a paged list of travel requests returned by the GetEmpTravel call, using the criteria
 * passed in by the search screen. onCreate reads the criteria and sends the first request, then
 * sets up the pull-to-refresh view, the list and its header row. Responses come back through
 * onRecvData, which clears the list on page 1 and hands the JSON to dealGetEmpTravel for parsing,
 * filtering and display. Pulling down resets page to 1 and reloads, while pulling up loads the
 * next page only when the last response's hasNext was "1". Tapping a row opens
 * TravelRequesDetailActivity with that record.
 */
package com.bribetia.guanlibao.attendance.travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.LinearLayoutContain;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.TravelRequestListAdapter;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.bean.TravelRequestBean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.PullToRefreshView.OnFooterRefreshListener;
import com.bribetia.guanlibao.common.PullToRefreshView.OnHeaderRefreshListener;
import com.bribetia.guanlibao.common.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TravelRequesSearchResult extends BaseActivity implements
		OnHeaderRefreshListener, OnFooterRefreshListener {

	private Context context = this;
	LinearLayout rel_fanhui;
	private LinearLayout lin_message;

	MyApplication application;
	//下拉刷新、加载更多
		PullToRefreshView mPullToRefreshView;
		/**
		 * Page number sent to the server. Page 1 means a fresh list, and onRecvData clears the
		 * list only in that case.
		 */
		private int page = 1;
		/**
		 * Copied from each response. Only the value "1" lets onFooterRefresh fetch another page.
		 */
		private String hasNext = "0";

		ListView listview;
		@ViewInject(R.id.ll_attendance_list_header)
		private LinearLayout ll_attendance_list_header;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_approval;
		TravelRequestListAdapter adapter;
		List<TravelRequestBean> travelRequestBeans;
		/**
		 * Reassigned to a new list for each parsed record, so after parsing it holds the last
		 * record's flow.
		 */
		List<Flowbean> flowbeans;

	String userid = "";
	String startdate = "";
	String enddate = "";
	String searchuserid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.travel_request_search_result);
		// Fills the @ViewInject fields, so ll_attendance_list_header is set before its children
		// are looked up below.
		ViewUtils.inject(this);

		findViewById(R.id.rel_fanhui).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		lin_message = (LinearLayout) findViewById(R.id.lin_message);
		LinearLayoutContain.setFirstText(getView(), R.id.lin_message, "还没有出差申请记录哦~！");

		userid = getIntent().getExtras().getString("userid");
		startdate = getIntent().getExtras().getString("startdate");
		enddate = getIntent().getExtras().getString("enddate");
		searchuserid = getIntent().getExtras().getString("searchuserid");
		// application must be assigned before GetEmpTravel runs, because GetEmpTravel reads the
		// company code and user id from it.
		application = (MyApplication) getApplication();

		GetEmpTravel();

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		travelRequestBeans = new ArrayList<TravelRequestBean>();

		listview = (ListView) findViewById(R.id.listview);
		adapter = new TravelRequestListAdapter(context);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TravelRequestBean bean = (TravelRequestBean) parent.getItemAtPosition(position);
				Bundle b = new Bundle();
				b.putString("travelid", bean.getTravelid());
				b.putString("checkstatus", bean.getCheckstatus());
				b.putString("place", bean.getPlace());
				b.putString("reason", bean.getReason());
				b.putString("employeename", bean.getEmployeename());
				b.putString("startdate", bean.getStartdate());
				b.putString("enddate", bean.getEnddate());
				b.putString("memo", bean.getMemo());
				// The record's flow list goes through the shared application object rather than
				// the Bundle, so each tap replaces it.
				application.setFlowbeans(bean.getFlowbeans());
				b.putString("employeeid", bean.getEmployeeid());
				b.putString("createtime", bean.getCreatetime());
				Intent i = new Intent();
				i.putExtras(b);
				i.setClass(context, TravelRequesDetailActivity.class);
				startActivity(i);
			}
		});

		tv_name = (TextView) ll_attendance_list_header
				.findViewById(R.id.tv_name);
		tv_time = (TextView) ll_attendance_list_header
				.findViewById(R.id.tv_time);
		tv_approval = (TextView) ll_attendance_list_header
				.findViewById(R.id.tv_result);
		// Column titles for the header row above the list.
		tv_name.setText("申请人");
		tv_time.setText("申请时间");
		tv_approval.setText("状态");

	}

	// 调用接口
	void GetEmpTravel() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "GetEmpTravel");
			// The signed-in user id is sent as userid and the chosen staff member as searchuserid.
			// An empty startdate or enddate is sent as an empty string.
			params.put("companycode", application.getCompanycode());
			params.put("userid", application.getUserid());
			params.put("searchuserid", searchuserid);
			params.put("startdate", startdate);
			params.put("enddate", enddate);
			params.put("page", String.valueOf(page));
			
			// The "GetEmpTravel" tag here is the method name that onRecvData matches to route the
			// reply.
			this.sendData(params, "GetEmpTravel", "get");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dealGetEmpTravel(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// hasNext is read before the status check, so if that key is missing the read throws
			// and the catch below drops the whole response.
			hasNext=jsonObject.getString("hasNext");
			
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// An empty array matters only on page 1, where the empty message replaces the
				// list. An empty later page changes nothing on screen.
				if (jsonArray.length() != 0) {
					lin_message.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					// Every field is read with getString, so a record that lacks any key throws.
					// Rows parsed before that record stay in travelRequestBeans, but the adapter
					// is not refreshed for this response.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
						String travelid = jsonObject2.getString("travelid");// 出差申请编号
						String place = jsonObject2.getString("place");// 地点
						String reason = jsonObject2.getString("reason");// 出差事由
						String startdate = jsonObject2.getString("startdate");// 开始时间
						String enddate = jsonObject2.getString("enddate");// 结束时间
						String employeeid = jsonObject2.getString("employeeid");// 申请人id
						String employeename = jsonObject2
								.getString("employeename");// 申请人名字
						String checkstatus = jsonObject2.getString("checkstatus");// 出差申请的最终状态
						String checkpersonid = jsonObject2.getString("checkpersonid");// 出差申请的当前审批人
						String checkpersonname = jsonObject2.getString("checkpersonname");// 出差申请的当前审批人名称
						String checkdate = jsonObject2.getString("checkdate");// 出差申请的最终确定日期
						String memo = jsonObject2.getString("memo");// 出差申请的原因
						String createtime = jsonObject2.getString("createtime");// 创建时间
						String nextcheckperson = jsonObject2.getString("nextcheckperson");// 下一位审批人的id
						String nextcheckpersonname = jsonObject2.getString("nextcheckpersonname");// 下一位审批人的名称
						
						flowbeans=new ArrayList<Flowbean>();
						JSONArray jsonArray2 = jsonObject2.getJSONArray("flow");
						for (int j = 0; j < jsonArray2.length(); j++) {
							JSONObject jsonObject3 = (JSONObject) jsonArray2.get(j);

							String flowcheckpersonid = jsonObject3.getString("checkpersonid");// 出差审批流审批人
							String flowcheckpersonname = jsonObject3.getString("checkpersonname");// 审批人名称
							String locuscheckstatus = jsonObject3.getString("locuscheckstatus");// 出差申请审批流审批状态
							String flowchecktime = jsonObject3.getString("checktime");// 审批时间
							String checkreason = jsonObject3.getString("checkreason");// 审批理由
							String locuscheckstatusname = jsonObject3.getString("locuscheckstatusname");// 审批状态显示名称
							
							flowbeans.add(new Flowbean(flowcheckpersonid, flowcheckpersonname, locuscheckstatusname, locuscheckstatus, flowchecktime, checkreason));
						}
						
						
					// With role id "3", only records whose employeeid equals the signed-in user id
					// are kept. For other roles every record is kept.
					if(MyApplication.getInstance().getRoleid().equals("3")){
						if(employeeid.equals(MyApplication.getInstance().getUserid())){
							travelRequestBeans.add(new TravelRequestBean(travelid, place, reason, startdate, enddate, employeeid, employeename, checkstatus, checkpersonid, checkpersonname, checkdate, memo, createtime, flowbeans, nextcheckperson, nextcheckpersonname));
						}
					}else{
						travelRequestBeans.add(new TravelRequestBean(travelid, place, reason, startdate, enddate, employeeid, employeename, checkstatus, checkpersonid, checkpersonname, checkdate, memo, createtime, flowbeans, nextcheckperson, nextcheckpersonname));
					}

					}
					// The adapter is given the whole accumulated list and reattached each time, so
					// a later page's rows follow the earlier ones.
					adapter.setListItems(travelRequestBeans);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// 是否显示刷新组件
					if (page == 1) {
						if (jsonArray.length() == 0) {
							mPullToRefreshView.setVisibility(View.GONE);
						} else {
							mPullToRefreshView.setVisibility(View.VISIBLE);
						}
						// On page 1 the footer is shown only when at least 10 rows came back: 10
						// rows keep it and 7 hide it. Later pages always show it.
						if (jsonArray.length() < 10) {
							mPullToRefreshView.setfooterhidden();
						} else {
							mPullToRefreshView.setfootervisible();
						}
					} else {
						mPullToRefreshView.setVisibility(View.VISIBLE);
						mPullToRefreshView.setfootervisible();
					}
					
				} else if (page == 1) {
					lin_message.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}

			
			} else {
				// A non-"0" status only shows an error toast, and the rows already in the list are
				// kept.
				Tools.showToast("数据加载出错", context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a one-second delay the next page is requested only if hasNext is "1". The footer
		// spinner is closed either way.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {

				if (hasNext.equals("1")) {
					page += 1;
					GetEmpTravel();
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Resetting page to 1 makes onRecvData clear the list before the reload is parsed,
				// so the refresh replaces the rows instead of appending.
				page = 1;
				GetEmpTravel();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Clearing on page 1 happens before parsing, so an error or empty first-page response
		// still leaves the list empty.
		if ("GetEmpTravel".equalsIgnoreCase(method)) {
			if (page == 1) {
				travelRequestBeans.clear();
			}
			dealGetEmpTravel(jsonStr);
		}

		return true;
	}

}
