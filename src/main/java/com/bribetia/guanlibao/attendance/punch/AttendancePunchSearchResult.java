/*
 * Lists one employee's punch (check-in) records for the search criteria passed in the launching
 * Intent, one page at a time, and opens a detail screen when a row is tapped. onCreate reads the
 * criteria and sends the first GetEmpChk request. onRecvData passes each reply to dealGetEmpChk,
 * which fills the shared list adapter and decides whether to show the list, an empty-result
 * message and a load-more footer. The pull-to-refresh callbacks change the shared page counter
 * before resending: a header pull resets to page 1, and a footer pull advances the page only while
 * hasNext is "1".
 */
package com.bribetia.guanlibao.attendance.punch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class AttendancePunchSearchResult extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Kept as a field so the anonymous listeners below can reach the activity as a Context; inside
	 * them, `this` would be the listener object.
	 */
	private Context context = this;
	PullToRefreshView mPullToRefreshView;
	AttendanceListAdapter adapter;
	ListView listview;
	List<AttendanceListBean> attendanceListBeans;
	/**
	 * One-based page number sent with each request; while it is 1, onRecvData empties the adapter
	 * so the reply replaces the list instead of being appended.
	 */
	private int page = 1;
	/**
	 * Written by dealGetEmpChk and read by onFooterRefresh: "1" allows loading the next page, "0"
	 * stops further paging.
	 */
	private String hasNext = "0";
	TextView tv_result;
	ImageView work_search;
	LinearLayout rel_fanhui;
    /**
     * Search criteria copied from the Intent extras and sent by GetEmpChk as startdate,
     * searchuserid and enddate.
     */
    String checkdate = "";
	String userid = "";
	String endtime = "";
    MyApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.attendance_search_result);
		application=(MyApplication) getApplication();
        // getExtras() returns null if the launching Intent carries no extras, so this screen must
        // be started with a Bundle holding these three keys.
        checkdate = getIntent().getExtras().getString("checkdate");
	     userid = getIntent().getExtras().getString("userid");
	     endtime = getIntent().getExtras().getString("endtime");

		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AttendancePunchSearchResult.this.finish();
			}
		});
		// The request is sent before the adapter and the pull view are assigned, and the reply
		// handler uses both, so this order depends on the reply being handled after onCreate
		// returns.
		GetEmpChk();

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		tv_result = (TextView) findViewById(R.id.tv_result);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		attendanceListBeans = new ArrayList<AttendanceListBean>();

		adapter = new AttendanceListAdapter(context, attendanceListBeans);
		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);

		// Open the punch detail screen for the tapped record
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				AttendanceListBean bean = (AttendanceListBean) parent
						.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(context,
						AttendancePunchDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("checktime", bean.getChecktime());
				b.putString("username", bean.getUsername());
				b.putString("checktype", bean.getChecktype());
				b.putString("longitude", bean.getLongitude());
				b.putString("latitude", bean.getLatitude());
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

	/**
	 * companycode and userid identify the logged-in user, while searchuserid names the employee
	 * being searched; the method tag "GetEmpChk" routes the reply back to onRecvData.
	 */
	void GetEmpChk() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "GetEmpChk");
			params.put("companycode", application.getCompanycode());
			params.put("userid", application.getUserid());
			params.put("startdate", checkdate);
			params.put("page", String.valueOf(page));
			params.put("enddate", endtime);
			params.put("searchuserid", userid);
			sendData(params, "GetEmpChk", "get");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Clearing here, before parsing, means a refresh replaces the rows, while pages 2 and
		// later are appended to those already shown.
		if ("GetEmpChk".equalsIgnoreCase(method)) {
			if (page == 1) {
				adapter.clear();
			}
			dealGetEmpChk(jsonStr);
		}
		return true;
	}

	private void dealGetEmpChk(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// Only status "0" is parsed; any other status shows an error toast and leaves the list
			// unchanged.
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
					String checkid = jsonObject2.getString("checkid");
					String checktime = jsonObject2.getString("checktime");
					String checktype = jsonObject2.getString("checktype");
					String checkstatus = jsonObject2.getString("checkstatus");
					String longitude = jsonObject2.getString("longitude");
					String latitude = jsonObject2.getString("latitude");
					// Each key is read with getString, so a missing key throws; the catch below
					// then ends parsing, keeping the rows already added but skipping
					// notifyDataSetChanged and the visibility updates.
					String username = jsonObject2.getString("username");
					String employeeid = jsonObject2.getString("employeeid");
					adapter.addItem(new AttendanceListBean(checkid, checktime,
							checktype, checkstatus, longitude, latitude,
							employeeid, username));
				}
				adapter.notifyDataSetChanged();
				// A full page is taken to be 10 rows. For example, 10 rows give "1", so the next
				// footer pull requests page 2, while 7 rows give "0", so the next footer pull only
				// closes the footer.
				hasNext = jsonArray.length() >= 10 ? "1" : "0";
				if (page == 1) {
					if (jsonArray.length() == 0) {
						// 显示暂无记录
						mPullToRefreshView.setVisibility(View.GONE);
						tv_result.setVisibility(View.VISIBLE);
					} else {
						mPullToRefreshView.setVisibility(View.VISIBLE);
						tv_result.setVisibility(View.GONE);
					}
					if (jsonArray.length() >= 10) {
						mPullToRefreshView.setfootervisible();
					} else {
						mPullToRefreshView.setfooterhidden();
					}
				} else {
					mPullToRefreshView.setVisibility(View.VISIBLE);
					mPullToRefreshView.setfootervisible();
					tv_result.setVisibility(View.GONE);
				}

			} else {
				Tools.showToast("获取数据出错", context);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The 1000 ms delay lets the pull animation show. The footer is closed right after the
		// request is sent, not when the reply arrives.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (hasNext.equals("1")) {
					page++;
					GetEmpChk();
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
				// Resetting to page 1 makes onRecvData clear the old rows before the fresh first
				// page is added.
				page = 1;
				GetEmpChk();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
}
