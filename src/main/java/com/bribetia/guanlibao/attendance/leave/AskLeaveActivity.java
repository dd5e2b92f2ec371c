/*
 * Android screen that lists leave requests on two tabs: the user's own applications ("my") and
 * requests waiting for the user's approval ("tomy"). onResume, the tab clicks, pull-to-refresh and
 * returning activities build a parameter map and pass it to sendData. Replies arrive in
 * onRecvData, which clears the adapter on page 1 and then parses the JSON into AskLeaveBean rows
 * appended to the adapter. The fields page, hasNext, currentArea and flag are shared by all of
 * these paths and decide which request runs and which detail screen a tap opens. A broadcast
 * receiver registered in onCreate and unregistered in onDestroy drives the red dot on the "tomy"
 * tab.
 */
package com.bribetia.guanlibao.attendance.leave;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.bribetia.guanlibao.receiver.AttendaceReceiver;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskLeaveActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	MyApplication application;
	private Context context = this;
	/**
	 * 1-based page of the current tab. It is reset to 1 by onResume, tab switches, header refresh
	 * and a new leave, and incremented only by footer refresh. onRecvData clears the list whenever
	 * it is 1, so a page-1 load replaces the rows instead of appending.
	 */
	private int page = 1;
	/**
	 * Overwritten from every reply's "hasNext" field; only the value "1" lets footer refresh
	 * request the next page.
	 */
	private String hasNext = "0";
	private TextView tv_attendance_my;
	private TextView tv_attendance_tomy;
	private View vw_attendance_tab_my;
	private View vw_attendance_tab_tomy;
	private ImageView iv_reddot_tomy;
	/**
	 * Either "my" or "tomy"; it picks which request the refresh paths send. It starts as "tomy",
	 * matching flag "1" and the tab highlighted in onCreate.
	 */
	private String currentArea = "tomy";
	private ListView listview;
	PullToRefreshView mPullToRefreshView;
	/**
	 * dealGetEmpLeave overwrites these with the checker of each flow entry in turn, so they end
	 * holding the last entry of the last parsed row.
	 */
	String strid = "";
	String strname = "";
	List<AskLeaveBean> askLeaveBeans;
	/**
	 * A new list is built for each parsed row, so each AskLeaveBean keeps its own flow list; the
	 * field ends up pointing at the last row's list.
	 */
	List<Flowbean> flowbeans;
	private TextView tv_name;
	private TextView tv_time;
	private TextView tv_result;
	AskLeaveListAdapter adapter;
	LinearLayout lin_message;
	/**
	 * Pending-approval count kept as a string. It comes from the launching intent, or from a 1001
	 * result, decides the red dot and is passed on to ApprovalLeaveDetail.
	 */
	private String waitcheckleave = "0";
	/**
	 * "0" makes a row tap open LeaveDetail and "1" opens ApprovalLeaveDetail. It is always set
	 * together with currentArea ("my"→"0", "tomy"→"1").
	 */
	private String flag = "1";
	private AttendaceReceiver receiver = null;

	@ViewInject(value = R.id.ll_attendance_list_header)
	private LinearLayout ll_attendance_list_header;
	@ViewInject(value = R.id.ll_my)
	private LinearLayout ll_my;
	@ViewInject(value = R.id.ll_tomy)
	private LinearLayout ll_tomy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askleave);
		ViewUtils.inject(this);
		application = (MyApplication) getApplication();
		// 把上审批人信息清空
		application.setQjflowbeans(null);
		// getExtras() must be non-null here; a missing "waitcheckleave" key falls back to "0".
		waitcheckleave = getIntent().getExtras().getString("waitcheckleave") == null ? "0"
				: getIntent().getExtras().getString("waitcheckleave");
		tv_attendance_my = (TextView) ll_my
				.findViewById(R.id.tv_attendance_tab);
		tv_attendance_tomy = (TextView) ll_tomy
				.findViewById(R.id.tv_attendance_tab);
		// The initial colours highlight the "tomy" tab (text and indicator in main_dibu_zi), which
		// matches currentArea starting as "tomy".
		tv_attendance_my.setText("请假申请");
		tv_attendance_my.setTextColor(getResources().getColor(R.color.cText));
		tv_attendance_tomy.setText("待审批");
		tv_attendance_tomy.setTextColor(getResources().getColor(
				R.color.main_dibu_zi));
		lin_message = (LinearLayout) findViewById(R.id.lin_message);
		LinearLayoutContain.setFirstText(getView(), R.id.lin_message,
				"还没有待审批请假申请哦~！");
		vw_attendance_tab_my = ll_my.findViewById(R.id.vw_attendance_tab);
		vw_attendance_tab_tomy = ll_tomy.findViewById(R.id.vw_attendance_tab);
		vw_attendance_tab_my.setBackgroundColor(getResources().getColor(
				R.color.cWhite));
		vw_attendance_tab_tomy.setBackgroundColor(getResources().getColor(
				R.color.main_dibu_zi));
		iv_reddot_tomy = (ImageView) ll_tomy.findViewById(R.id.iv_reddot);
		// 如果待审批数量大于0，则tomy显示小红点
		int waitcheckleaveInt = 0;
		// A non-numeric count such as "abc" leaves waitcheckleaveInt at 0, so the dot stays in its
		// layout state instead of crashing.
		try {
			waitcheckleaveInt = Integer.valueOf(waitcheckleave);
		} catch (Exception e) {
		}
		if (waitcheckleaveInt > 0) {
			iv_reddot_tomy.setVisibility(View.VISIBLE);
		}
		tv_name = (TextView) ll_attendance_list_header
				.findViewById(R.id.tv_name);
		tv_time = (TextView) ll_attendance_list_header
				.findViewById(R.id.tv_time);
		tv_result = (TextView) ll_attendance_list_header
				.findViewById(R.id.tv_result);
		tv_name.setText("申请人");
		tv_time.setText("申请时间");
		tv_result.setText("状态");

		// This activity is both header and footer listener; each callback reloads data after a
		// 1000 ms delay.
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		findViewById(R.id.returnbutton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		listview = (ListView) findViewById(R.id.askleave_listview);
		askLeaveBeans = new ArrayList<AskLeaveBean>();
		// The adapter wraps askLeaveBeans; rows are later added through adapter.addItem and
		// removed through adapter.clear.
		adapter = new AskLeaveListAdapter(getApplicationContext(), askLeaveBeans);
		listview.setAdapter(adapter);
		// ListView的点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// 获取所点的请假对象
				AskLeaveBean bean = (AskLeaveBean) parent
						.getItemAtPosition(position);
				Intent intent = new Intent();
				Bundle b = new Bundle();
				// The flag picks the target screen. LeaveDetail gets the full record, and the
				// row's flow is stored with setQjflowbeans. ApprovalLeaveDetail gets fewer fields
				// plus waitcheckleave, and the flow is stored with setFlowbeans.
				if ("0".equalsIgnoreCase(flag)) {
					intent.setClass(getApplicationContext(), LeaveDetail.class);
					b.putString("checkstatus", bean.getCheckstatus());
					b.putString("employeeid", bean.getEmployeeid());
					b.putString("leavetypename", bean.getLeavetypename());
					b.putString("leavedays", bean.getLeavedays());
					b.putString("reason", bean.getReason());
					b.putString("leaveid", bean.getLeaveid());
					b.putString("employeename", bean.getEmployeename());
					b.putString("checkpersonname", bean.getCheckpersonname());
					b.putString("starttime", bean.getStarttime());
					b.putString("endtime", bean.getEndtime());
					b.putString("memo", bean.getMemo());
					b.putString("checkpersionid", bean.getCheckpersonid());
					b.putString("from", "1");
					b.putString("lea", "1");
					b.putString("leavetypeid", bean.getLeavetypeid());
					b.putString("createtime", bean.getCreatetime());
					application.setQjflowbeans(bean.getFlowbeans());
				} else if ("1".equalsIgnoreCase(flag)) {
					intent.setClass(getApplicationContext(),
							ApprovalLeaveDetail.class);
					b.putString("leaveid", bean.getLeaveid());
					b.putString("createtime", bean.getCreatetime());
					b.putString("checkstatus", bean.getCheckstatus());
					b.putString("leavetypename", bean.getLeavetypename());
					b.putString("leavedays", bean.getLeavedays());
					b.putString("reason", bean.getReason());
					b.putString("employeename", bean.getEmployeename());
					b.putString("starttime", bean.getStarttime());
					b.putString("endtime", bean.getEndtime());
					b.putString("memo", bean.getMemo());
					b.putString("waitcheckleave", waitcheckleave);
					application.setFlowbeans(bean.getFlowbeans());
				}
				intent.putExtras(b);
				// Request code 2 has no branch of its own in onActivityResult, but a 1001 result
				// code from this screen still updates the red dot there.
				startActivityForResult(intent, 2);
			}
		});

		// 搜索
		findViewById(R.id.leave_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getApplicationContext(),
								LeaveSearch.class);
						startActivity(intent);

					}
				});
		// 新增请假
		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						AddLeave.class);
				// Request code 1 matters: onActivityResult switches to the "my" tab when this
				// screen returns result code 2.
				startActivityForResult(intent, 1);
			}
		});
		// The receiver is given the red-dot view and "kq1". Registration here must stay paired
		// with the unregister call in onDestroy.
		receiver = new AttendaceReceiver(iv_reddot_tomy, "kq1");
		registerReceiver(receiver, new IntentFilter(
				"com.qq.xgdemo.activity.UPDATE_LISTVIEW"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen becomes visible, including after a detail or add screen closes, the
		// first page of the current tab is reloaded.
		page = 1;
		if ("my".equalsIgnoreCase(currentArea)) {
			getEmpLeave();
		} else if ("tomy".equalsIgnoreCase(currentArea)) {
			GetChkLeave();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * 点击我申请的
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_my)
	public void onMyClick(View view) {
		vw_attendance_tab_my.setBackgroundColor(getResources().getColor(
				R.color.main_dibu_zi));
		vw_attendance_tab_tomy.setBackgroundColor(getResources().getColor(
				R.color.cWhite));
		tv_attendance_my.setTextColor(getResources().getColor(
				R.color.main_dibu_zi));
		tv_attendance_tomy.setTextColor(getResources().getColor(R.color.cText));
		// page is reset before the request so that onRecvData clears the rows of the previously
		// shown tab.
		page = 1;
		currentArea = "my";
		flag = "0";
		getEmpLeave();
	}

	/**
	 * 点击待我审批的
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_tomy)
	public void onToMyClick(View view) {
		vw_attendance_tab_my.setBackgroundColor(getResources().getColor(
				R.color.cWhite));
		vw_attendance_tab_tomy.setBackgroundColor(getResources().getColor(
				R.color.main_dibu_zi));
		tv_attendance_my.setTextColor(getResources().getColor(R.color.cText));
		tv_attendance_tomy.setTextColor(getResources().getColor(
				R.color.main_dibu_zi));
		page = 1;
		currentArea = "tomy";
		flag = "1";
		GetChkLeave();
	}

	// 获取待我审批的信息
	private void GetChkLeave() {
		// The reply comes back to onRecvData with method "GetChkLeave" and is handed to
		// dealGetChkLeave.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetChkLeave");
		params.put("companycode", application.getCompanycode());
		params.put("page", String.valueOf(page));
		params.put("userid", MyApplication.getInstance().getUserid());

		sendData(params, "GetChkLeave", "get");
	}

	// 获取我申请的信息
	private void getEmpLeave() {
		String searchuserid = "";
		// For role "3", searchuserid is set to the user's own id; for any other role it is sent
		// empty. The date and type filters are always sent empty.
		if (application.getRoleid().equals("3")) {
			searchuserid = application.getUserid();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetEmpLeave");
		params.put("companycode", application.getCompanycode());
		params.put("userid", application.getUserid());
		params.put("startdate", "");
		params.put("leavetypeid", "");
		params.put("enddate", "");
		params.put("page", String.valueOf(page));
		params.put("searchuserid", searchuserid);
		sendData(params, "GetEmpLeave", "get");
	}

	// 将服务器返回的请假申请列表数据进行解析或显示
	private void dealGetEmpLeave(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// hasNext is read before the status check, so even an error reply updates it. A
			// missing key throws and lands in the catch below.
			String status = jsonObject.getString("status");
			hasNext = jsonObject.getString("hasNext");
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// An empty result array shows the lin_message placeholder and hides the list,
				// whatever the page number.
				if (jsonArray.length() != 0) {
					lin_message.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					for (int i = 0; i < jsonArray.length(); i++) {
						// Every field is read with getString. A missing key throws, which skips
						// the remaining rows and the notify call, and shows the error toast
						// instead.
						JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
						String leaveid = jsonObject2.getString("leaveid");
						String leavetypeid = jsonObject2
								.getString("leavetypeid");
						String leavetypename = jsonObject2
								.getString("leavetypename");
						String leavedays = jsonObject2.getString("leavedays");
						String starttime = jsonObject2.getString("starttime");
						String endtime = jsonObject2.getString("endtime");
						String reason = jsonObject2.getString("reason");
						String employeeid = jsonObject2.getString("employeeid");
						String employeename = jsonObject2
								.getString("employeename");
						String checkstatus = jsonObject2
								.getString("checkstatus");
						String checkpersonid = jsonObject2
								.getString("checkpersonid");
						String checkpersonname = jsonObject2
								.getString("checkpersonname");
						String checkdate = jsonObject2.getString("checkdate");
						String memo = jsonObject2.getString("memo");
						String createtime = jsonObject2.getString("createtime");
						// 解析审批流程中的审批人信息
						flowbeans = new ArrayList<Flowbean>();
						JSONArray jsonArray2 = jsonObject2.getJSONArray("flow");
						for (int j = 0; j < jsonArray2.length(); j++) {
							JSONObject jsonObject3 = (JSONObject) jsonArray2
									.get(j);
							String flowcheckpersonid = jsonObject3
									.getString("checkpersonid");
							String flowcheckpersonname = jsonObject3
									.getString("checkpersonname");
							String locuscheckstatus = jsonObject3
									.getString("locuscheckstatus");
							String flowchecktime = jsonObject3
									.getString("checktime");
							String checkreason = jsonObject3
									.getString("checkreason");
							String locuscheckstatusname = jsonObject3
									.getString("locuscheckstatusname");
							// The Flowbean constructor takes the status name before the status
							// code, which is the reverse of the order they are parsed in.
							flowbeans.add(new Flowbean(flowcheckpersonid,
									flowcheckpersonname, locuscheckstatusname,
									locuscheckstatus, flowchecktime,
									checkreason));
						}
						// 角色为3时只显示自己的请假，AskLeaveBean封装了审批人的信息
						if (MyApplication.getInstance().getRoleid().equals("3")) {
							// Rows of other employees are dropped on the client side. For example,
							// if the server returns 10 rows and 3 belong to others, only 7 are
							// added.
							if (MyApplication.getInstance().getUserid()
									.equals(employeeid)) {
								adapter.addItem(new AskLeaveBean(leaveid,
										leavetypeid, leavetypename, leavedays,
										starttime, endtime, reason, employeeid,
										employeename, checkstatus,
										checkpersonid, checkpersonname,
										checkdate, memo, createtime, flowbeans));
							}
						} else {
							adapter.addItem(new AskLeaveBean(leaveid,
									leavetypeid, leavetypename, leavedays,
									starttime, endtime, reason, employeeid,
									employeename, checkstatus, checkpersonid,
									checkpersonname, checkdate, memo,
									createtime, flowbeans));
						}
					}
					// 主要是将请假对象中的审批人集合遍历出来
					for (int i = 0; i < flowbeans.size(); i++) {
						Flowbean bean = flowbeans.get(i);
						strid = bean.getCheckpersonid();
						strname = bean.getCheckpersonname();

					}
					// Notify is called once after all rows are added, not once per row.
					adapter.notifyDataSetChanged();
				} else {
					lin_message.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
			} else {
				// A status other than "0" leaves the list as onRecvData left it, which is already
				// cleared when page is 1.
				Tools.showToast("加载数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("加载数据出错", context);
		}
	}

	// 上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {

				// page is incremented before the request, so onRecvData sees a page above 1 and
				// appends rather than clears. When hasNext is not "1", nothing is requested.
				if (hasNext.equals("1")) {
					page++;
					if ("my".equalsIgnoreCase(currentArea)) {
						getEmpLeave();
					} else if ("tomy".equalsIgnoreCase(currentArea)) {
						GetChkLeave();
					}

				}
				// The footer is closed right after the request is sent, not when the reply
				// arrives.
				mPullToRefreshView.onFooterRefreshComplete();
			}

		}, 1000);
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// A refresh always restarts from page 1, so onRecvData replaces the list.
				page = 1;
				if ("my".equalsIgnoreCase(currentArea)) {
					getEmpLeave();
				} else if ("tomy".equalsIgnoreCase(currentArea)) {
					GetChkLeave();
				}

				mPullToRefreshView.onHeaderRefreshComplete();
			}

		}, 1000);
	}

	// 将服务器返回的待我审批的请假列表数据进行解析或显示
	private void dealGetChkLeave(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			hasNext = jsonObject.getString("hasNext");
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				if (jsonArray.length() != 0) {
					lin_message.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
						String leaveid = jsonObject2.getString("leaveid");
						String leavetypeid = jsonObject2
								.getString("leavetypeid");
						String leavetypename = jsonObject2
								.getString("leavetypename");
						String leavedays = jsonObject2.getString("leavedays");
						String starttime = jsonObject2.getString("starttime");
						String endtime = jsonObject2.getString("endtime");
						String reason = jsonObject2.getString("reason");
						String employeeid = jsonObject2.getString("employeeid");
						String employeename = jsonObject2
								.getString("employeename");
						String checkstatus = jsonObject2
								.getString("checkstatus");
						String checkpersonid = jsonObject2
								.getString("checkpersonid");
						String checkpersonname = jsonObject2
								.getString("checkpersonname");
						String checkdate = jsonObject2.getString("checkdate");
						String memo = jsonObject2.getString("memo");
						String createtime = jsonObject2.getString("createtime");
						flowbeans = new ArrayList<Flowbean>();
						JSONArray jsonArray2 = jsonObject2.getJSONArray("flow");
						for (int j = 0; j < jsonArray2.length(); j++) {
							JSONObject jsonObject3 = (JSONObject) jsonArray2
									.get(j);
							String flowcheckpersonid = jsonObject3
									.getString("checkpersonid");
							String flowcheckpersonname = jsonObject3
									.getString("checkpersonname");
							String locuscheckstatus = jsonObject3
									.getString("locuscheckstatus");
							String flowchecktime = jsonObject3
									.getString("checktime");
							String checkreason = jsonObject3
									.getString("checkreason");
							String locuscheckstatusname = jsonObject3
									.getString("locuscheckstatusname");
							flowbeans.add(new Flowbean(flowcheckpersonid,
									flowcheckpersonname, locuscheckstatusname,
									locuscheckstatus, flowchecktime,
									checkreason));
						}
						// Unlike dealGetEmpLeave, this method applies no role filter; every
						// returned row is added.
						adapter.addItem(new AskLeaveBean(leaveid, leavetypeid,
								leavetypename, leavedays, starttime, endtime,
								reason, employeeid, employeename, checkstatus,
								checkpersonid, checkpersonname, checkdate, memo,
								createtime, flowbeans));
					}
					adapter.notifyDataSetChanged();
					// The dot is hidden only when the adapter ends up empty.
					if (adapter.getCount() <= 0) {
						iv_reddot_tomy.setVisibility(View.GONE);
					}
				} else {
					lin_message.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					// For a page-1 reply with no rows the adapter was cleared, so the dot is
					// hidden. An empty later page keeps the earlier rows, so the dot stays.
					if (adapter.getCount() <= 0) {
						iv_reddot_tomy.setVisibility(View.GONE);
					}
				}
			} else {
				Tools.showToast("加载数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("加载数据出错", context);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回结果为1001时，待审批数量会变化
		if (resultCode == 1001) {
			// This branch applies for any request code. data must carry extras, and the value is
			// parsed without the try/catch used in onCreate, so it must be numeric. For example,
			// "2" shows the dot and "0" hides it.
			waitcheckleave = data.getExtras().getString("waitcheckleave");
			if (Integer.valueOf(waitcheckleave) > 0) {
				iv_reddot_tomy.setVisibility(View.VISIBLE);
			} else {
				iv_reddot_tomy.setVisibility(View.GONE);
			}
		}
		// 新增请假之后，界面发生变化
		if (requestCode == 1)
			if (resultCode == 2) {
				// After AddLeave returns result code 2, the "my" tab is restyled exactly as in
				// onMyClick, and its first page is loaded.
				vw_attendance_tab_my.setBackgroundColor(getResources().getColor(
						R.color.main_dibu_zi));
				vw_attendance_tab_tomy.setBackgroundColor(getResources()
						.getColor(R.color.cWhite));
				tv_attendance_my.setTextColor(getResources().getColor(
						R.color.main_dibu_zi));
				tv_attendance_tomy.setTextColor(getResources().getColor(
						R.color.cText));
				currentArea = "my";
				flag = "0";
				page = 1;
				getEmpLeave();
			}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Replies are matched by method name. Clearing on page 1 happens before parsing, so a
		// refresh shows only the new rows. The page value read here is the one current when the
		// reply arrives.
		if ("GetEmpLeave".equalsIgnoreCase(method)) {
			if (page == 1) {
				adapter.clear();
			}
			dealGetEmpLeave(jsonStr);
		} else if ("GetChkLeave".equalsIgnoreCase(method)) {
			if (page == 1) {
				adapter.clear();
			}
			dealGetChkLeave(jsonStr);
		}
		// Every reply reports true, whichever method it belongs to.
		return true;
	}
}
