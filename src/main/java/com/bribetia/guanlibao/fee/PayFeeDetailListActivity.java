/*
 * Shows a paged, pull-to-refresh list of expense claims filtered by the user, date range, check
 * status and pay status passed in as extras. Tapping a claim opens FeeDetail with its fields. The
 * shared page and hasNext fields drive paging: onResume fetches the current page, header refresh
 * resets to page 1, and footer refresh advances only when the last reply set hasNext to "1". Every
 * reply is routed by onRecvData to dealGetEmpExpense, which clears the adapter for page 1 and
 * appends to it otherwise. When FeeDetail returns result code 2, the list is fetched again.
 */
package com.bribetia.guanlibao.fee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.LinearLayoutContain;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.FeeApplyListAdapter;
import com.bribetia.guanlibao.bean.FeeApplyListBean;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayFeeDetailListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener {
	/**
	 * Holds the activity so anonymous callbacks can pass it to toasts, where `this` would mean the
	 * callback.
	 */
	private Context context = this;

	// 当前页
	private int page = 1;
	/**
	 * "1" means the server has more pages. Starting at "0" keeps footer refresh from loading
	 * anything until the first reply arrives.
	 */
	private String hasNext = "0";
	// listview
	private FeeApplyListAdapter mAdapter;
	private ListView lv_fee_apply;
	PullToRefreshView mPullToRefreshView;
	MyApplication application;
	ListView populistview;

	private String[] str;
	private ImageView img_back;

	private TextView title;
	private LinearLayout layout;
	TextView tv_name, text_message;
	LinearLayout lin_message;
	List<FeeApplyListBean> feeApplyListBeans;
	List<Flowbean> flowbeans;

	String ismy = "";
	String tv_starttime = "";
	String tv_endtime = "";
	String checkstatue = "";
	String paystatue = "";
	String userid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_fee_detail_list);
		application = (MyApplication) getApplication();
		initLayout();
	}

	private void initLayout() {
		// The launching intent must carry these extras. This userid is the user being searched
		// (sent as searchuserid), not the logged-in user, which comes from application.
		userid = this.getIntent().getExtras().getString("userid");
		tv_starttime = this.getIntent().getExtras().getString("startdate");
		tv_endtime = this.getIntent().getExtras().getString("enddate");
		checkstatue = this.getIntent().getExtras().getString("status");
		paystatue = this.getIntent().getExtras().getString("paystatus");
		System.out.println("id" + userid);

		lin_message = (LinearLayout) findViewById(R.id.lin_message);

		// Sets the text of the empty-state panel, which the reply handler shows when the result
		// array is empty.
		LinearLayoutContain.setFirstText(getView(), R.id.lin_message, " 没有搜索到符合条件的记录，换个条件再试吧！");

		feeApplyListBeans = new ArrayList<FeeApplyListBean>();
		// The adapter starts over an empty list, and setAdapter is called on the list view only
		// from inside the reply loop.
		mAdapter = new FeeApplyListAdapter(this, feeApplyListBeans);
		lv_fee_apply = (ListView) findViewById(R.id.listview);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		lv_fee_apply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tapped claim's fields go to FeeDetail as bundle extras. Its approval flow
				// list is handed over through the MyApplication singleton instead of the bundle.
				FeeApplyListBean bean = (FeeApplyListBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getApplicationContext(), FeeDetail.class);
				Bundle b = new Bundle();

				b.putString("expenseid", bean.getExpenseid());
				b.putString("expensecode", bean.getExpensecode());
				b.putString("employeename", bean.getEmployeename());
				b.putString("feedate", bean.getCreatetime());
				b.putString("fee", bean.getFee());
				b.putString("checkstatus", bean.getCheckstatus());
				b.putString("memo", bean.getMemo());
				b.putString("employeeid", bean.getEmployeeid());
				b.putString("checkpersonname", bean.getCheckpersonname());
				b.putSerializable("paybankname", bean.getPaybankname());
				b.putString("paybankaccount", bean.getPaybankaccount());
				b.putString("paystatus", bean.getPaystatus());
				MyApplication.getInstance().setFyflowbeans(bean.getFlowbeans());
				intent.putExtras(b);
				// Request code 2 makes onActivityResult reload the list when FeeDetail returns
				// result code 2.
				startActivityForResult(intent, 2);
			}
		});
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Sends the logged-in user and company for the caller, plus the filters from the extras and
	 * the current page as a string. Example: on page 3 it sends page=3.
	 */
	void GetEmpExpense() {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("op", "GetEmpExpense");
		params.put("companycode", application.getCompanycode());
		params.put("userid", application.getUserid());
		params.put("page", page + "");
		params.put("startdate", tv_starttime);
		params.put("enddate", tv_endtime);
		params.put("searchuserid", userid);
		params.put("checkstatus", checkstatue);
		params.put("paystatus", paystatue);
		sendData(params, "GetEmpExpense", "get");
	}

	private void dealGetEmpExpense(String jsonStr) {
		Log.i("GetEmpExpense", jsonStr);
		// Clearing happens before parsing, so a page-1 reply replaces the rows even if the JSON
		// turns out to be bad.
		if (page == 1) {
			mAdapter.clear();
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				JSONArray jsonArray = Utils.getArrayValue(jsonObject, "result");
				// hasNext is kept for onFooterRefresh to decide whether another page exists.
				hasNext = Utils.getValue(jsonObject, "hasNext");
				// An empty result array shows the empty-state message and hides the list.
				// Otherwise the list is shown and each claim is appended.
				if (jsonArray.length() != 0) {
					lin_message.setVisibility(View.GONE);
					lv_fee_apply.setVisibility(View.VISIBLE);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject expenseObject = (JSONObject) jsonArray.get(i);
						String expenseid = Utils.getValue(expenseObject, "expenseid");// 报销单的id
						String expensecode = Utils.getValue(expenseObject, "expensecode");// 报销单号
						String feedate = Utils.getValue(expenseObject, "feedate");// 报销日期
						String fee = Utils.getValue(expenseObject, "fee");// 报销金额
						String employeeid = Utils.getValue(expenseObject, "employeeid");// 报销人id
						String employeename = Utils.getValue(expenseObject, "employeename");// 报销人姓名
						String checkstatus = Utils.getValue(expenseObject, "checkstatus");// 状态
						String checkpersonid = Utils.getValue(expenseObject, "checkpersonid");// 审核人id
						String checkpersonname = Utils.getValue(expenseObject, "checkpersonname");// 审核人姓名
						String checkdate = Utils.getValue(expenseObject, "checkdate");
						// 审核时间
						String memo = Utils.getValue(expenseObject, "memo");
						// 备注
						String paystatus = Utils.getValue(expenseObject, "paystatus");// 支付标志
						String paypersonid = Utils.getValue(expenseObject, "paypersonid");// 支付人id
						String paypersonname = Utils.getValue(expenseObject, "paypersonname");// 支付人姓名
						String paydate = Utils.getValue(expenseObject, "paydate");// 支付时间
						String paybankid = Utils.getValue(expenseObject, "paybankid");// 银行卡id
						String paybankname = Utils.getValue(expenseObject, "paybankname");// 银行卡姓名
						String paybankaccount = Utils.getValue(expenseObject, "paybankaccount");// 银行卡账号
						String createtime = Utils.getValue(expenseObject, "createtime");// 创建时间
						// A fresh flow list is created for each claim so every bean holds its own
						// approval steps. The field ends up pointing at the last claim's list.
						flowbeans = new ArrayList<Flowbean>();

						JSONArray flowArray = Utils.getArrayValue(expenseObject, "flow");// 报销审核流程表
						for (int j = 0; j < flowArray.length(); j++) {
							JSONObject flowObject = (JSONObject) flowArray.get(j);
							String flowCheckPersonName = Utils.getValue(flowObject, "checkpersonname");// 审核人姓名
							String checktime = Utils.getValue(flowObject, "checktime");// 审核时间
							String checkreason = Utils.getValue(flowObject, "checkreason");// 审核意见
							String locuscheckstatus = Utils.getValue(flowObject, "locuscheckstatus");// 审核状态
							String locuscheckstatusname = Utils.getValue(flowObject, "locuscheckstatusname");// 审核状态名称
							String flowCheckPersonId = Utils.getValue(flowObject, "checkpersonid");// 审核人的id
							String esignature = Utils.getValue(flowObject, "esignature");
							// The Flowbean constructor takes the person id first and then name,
							// status name, status code, time and reason, which differs from the
							// order the values are read.
							Flowbean flowbean = new Flowbean(flowCheckPersonId, flowCheckPersonName,
									locuscheckstatusname, locuscheckstatus, checktime, checkreason);
							flowbean.setEsignature(esignature);
							flowbeans.add(flowbean);
						}
						mAdapter.addItem(new FeeApplyListBean(expenseid, expensecode, feedate, fee, employeeid,
								employeename, checkstatus, checkpersonid, checkpersonname, checkdate, memo, paystatus,
								paypersonid, paypersonname, paydate, paybankid, paybankname, paybankaccount,
								createtime, flowbeans));
						// This runs once per appended claim, so mAdapter stays attached to the
						// list view after any non-empty reply.
						lv_fee_apply.setAdapter(mAdapter);
					}
					// A single change notification is sent after all rows of this page are added.
					mAdapter.notifyDataSetChanged();
				} else {
					lin_message.setVisibility(View.VISIBLE);
					lv_fee_apply.setVisibility(View.GONE);
				}
			} else {
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches on first display and again every time this screen comes back to the front, using
	 * whatever page value is current.
	 */
	protected void onResume() {
		super.onResume();
		GetEmpExpense();
	}

	// 实现PullToRefreshView的两个接口
	public void onFooterRefresh(final PullToRefreshView view) {
		// Work waits one second on the view's handler, and the footer spinner is dismissed whether
		// or not a page is requested.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// For example, if page 1's reply set hasNext to "1", page becomes 2 and that page
				// is requested and appended. If it was "0", nothing is requested.
				if (hasNext.equals("1")) {
					page++;
					GetEmpExpense();
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);

	}

	public void onHeaderRefresh(final PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting to page 1 makes the reply handler clear old rows instead of appending
				// to them.
				page = 1;
				GetEmpExpense();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);

	}

	/**
	 * Either request code with result code 2 triggers a fresh fetch of the current page. Every
	 * other result is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == 2) {
				GetEmpExpense();
			}
		} else if (requestCode == 2) {
			if (resultCode == 2) {
				GetEmpExpense();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Only replies named GetEmpExpense are handled, and true is returned for every method
		// name.
		if ("GetEmpExpense".equalsIgnoreCase(method)) {
			dealGetEmpExpense(jsonStr);
		}
		return true;
	}
}
