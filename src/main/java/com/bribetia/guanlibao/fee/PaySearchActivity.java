/*
 * Collects search filters for expense payment records (start and end time, applicant, approval
 * status and payment status) and opens PayFeeDetailListActivity with them as string extras.
 * initLayout wires each row to a picker. The time pickers write into tv_starttime and tv_endtime,
 * and the pop-up lists turn the chosen position into a status code kept in status or paystatus.
 * For role ids "1" and "2", the applicant row opens StaffContactsActivity, whose result replaces
 * userid and the shown name. A separate path, GetEmpExpense to onRecvData to dealGetEmpExpense,
 * fetches one page of expense records, parses it into mAdapter and sets the pull-to-refresh view's
 * visibility from the row count.
 */
package com.bribetia.guanlibao.fee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.FeeApplyListAdapter;
import com.bribetia.guanlibao.bean.FeeApplyListBean;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView.OnTimeSelectListener;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView.Type;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaySearchActivity extends BaseActivity implements OnClickListener{

	private Context context = this;//针对不同的activity而改变
	/**
	 * Page number kept as a string because it goes straight into the request map.
	 * dealGetEmpExpense parses it back, and "1" decides whether the row count controls visibility.
	 */
	private String page = "1";
	PullToRefreshView mPullToRefreshView;
	private FeeApplyListAdapter mAdapter;
	MyApplication application;
	List<Flowbean> flowbeans;
	private RelativeLayout rl_agent,rl_account,rl_start_date,rl_end_date,rl_pay_type;
	TextView tv_name;
	TextView tv_account;
	TextView tv_type;
	TextView tv_starttime,tv_endtime;
	private ImageView img_back;
	private Button btn_search;
	String ismy = "";
	
	String typeid = "";
	String typename = "";
	String bankid = "";
	/**
	 * Applicant id sent as the "userid" extra and in GetEmpExpense. It is filled from the
	 * logged-in user for roles "1", "2" and "3" and replaced by the staff picker result; for any
	 * other role it stays "".
	 */
	String userid = "";
	String searchuserid = "";
	/**
	 * Approval filter code set by the status pop-up, and "" until the user picks one.
	 */
	String status = "";
	String paystatus = "";
	RelativeLayout rl_status,rl_paystatus;
	TextView tv_status,tv_paystatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_search);
		application = (MyApplication) getApplication();
		initLayout();
	}
	
	private void initLayout(){
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		
		// 查询
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		// 开始时间
		tv_starttime = (TextView)findViewById(R.id.tv_starttime);
		rl_start_date = (RelativeLayout) findViewById(R.id.rl_start_date);
		rl_start_date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Seeds the picker with the date already shown, parsed as yyyy_MM_dd_HH_mm. When
				// the text is empty or still the "请选择" prompt, the calendar stays at the current
				// time.
				String time = tv_starttime.getText().toString();
				Calendar calendar = Calendar.getInstance();
				if (!TextUtils.isEmpty(time)&&!time.contains("请选择")) {
					calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
				}

				Utils.selectedDateWithOptions(PaySearchActivity.this, Type.YEAR_MONTH_DAY_HOUR_MINS, new OnTimeSelectListener() {

					@Override
					public void onTimeSelect(String date) {
						tv_starttime.setText(date);
					}
				}, calendar.getTime());

			}
		});
		
		
		// 结束时间
		tv_endtime = (TextView)findViewById(R.id.tv_endtime);
		rl_end_date = (RelativeLayout) findViewById(R.id.rl_end_date);
		rl_end_date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String time = tv_endtime.getText().toString();
				Calendar calendar = Calendar.getInstance();
				if (!TextUtils.isEmpty(time)&&!time.contains("请选择")) {
					calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
				}

				Utils.selectedDateWithOptions(PaySearchActivity.this, Type.YEAR_MONTH_DAY_HOUR_MINS, new OnTimeSelectListener() {

					@Override
					public void onTimeSelect(String date) {
						tv_endtime.setText(date);
					}
				}, calendar.getTime());

			}
		});
		
		
		// 申请人
		tv_name = (TextView) findViewById(R.id.tv_name);
		rl_agent = (RelativeLayout) findViewById(R.id.rl_agent);
		// 员工 就是登录的人
		if (application.getRoleid().equals("3")) {
			tv_name.setText(application.getEmployeename());
			userid = application.getUserid();
			rl_agent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
		// Roles "1" and "2" start with themselves but may pick another employee. The contacts
		// screen is opened with "from" = "1" and request code 2, and onActivityResult only accepts
		// that request with result code 3.
		if (application.getRoleid().equals("1") || application.getRoleid().equals("2")){
			tv_name.setText(application.getEmployeename());
			userid = application.getUserid();
			rl_agent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClass(context, StaffContactsActivity.class);
					Bundle b = new Bundle(); 
					b.putString("from", "1"); 
					intent.putExtras(b);
					startActivityForResult(intent, 2);
				}
			});
		}
		
		// List positions do not map to codes in order: 0→"0", 1→"4", 2→"2", 3→"1". For example,
		// picking "已审批" (position 3) sends "1". Reordering this array means changing the switch
		// below to match.
		final String[] item = { "未审批", "审批中","被驳回", "已审批"};
		tv_status = (TextView)findViewById(R.id.tv_status);
		rl_status = (RelativeLayout) findViewById(R.id.rl_status);
		rl_status.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Utils.showPopSelectWin(context, "选择类型", item,
						new OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position, List<String> selectedItem) {
								tv_status.setText(item[position]);
								switch (position) {
								case 0:
									status = "0";
									break;
								case 1:
									status = "4";
									break;
								case 2:
									status = "2";
									break;
								case 3:
									status = "1";
									break;
								default:
									break;
								}
							}
						});
			}
		});
		
		// Payment positions map straight to codes: position 0→"0", 1→"1", 2→"2".
		final String[] payitem = { "未支付", "已支付","被驳回"};
		tv_paystatus = (TextView)findViewById(R.id.tv_paystatus);
		rl_paystatus = (RelativeLayout) findViewById(R.id.rl_paystatus);
		rl_paystatus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Utils.showPopSelectWin(context, "选择类型", payitem,
						new OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position, List<String> selectedItem) {
								tv_paystatus.setText(payitem[position]);
								switch (position) {
								case 0:
									paystatus = "0";
									break;
								case 1:
									paystatus = "1";
									break;
								case 2:
									paystatus = "2";
									break;
								default:
									break;
								}
							}
						});
			}
		});
	}

	@Override
	public void onClick(View view) {
		
		// Back closes the screen. Search opens the detail list with the same five extras in every
		// branch: startdate, enddate, userid, status and paystatus.
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_search:
			// The start-after-end check runs only when both dates are filled. With either one
			// empty or still showing its prompt, the search opens with whatever was entered, and
			// the text as shown is passed for a missing date.
			if(tv_starttime.getText().toString().equals("") || tv_endtime.getText().toString().equals("")
					|| tv_starttime.getText().toString().contains("请选择") || tv_endtime.getText().toString().contains("请选择")){
				if(tv_status.equals("") && tv_paystatus.equals("") &&tv_name.equals("") ){
					Intent intent = new Intent(this, PayFeeDetailListActivity.class);
					Bundle b = new Bundle();
					b.putString("startdate", tv_starttime.getText().toString()); 
					b.putString("enddate", tv_endtime.getText().toString()); 
					b.putString("userid", userid); 
					b.putString("status", status); 
					b.putString("paystatus", paystatus); 
					intent.putExtras(b);
					startActivity(intent);
				}else{
					Intent intent = new Intent(this, PayFeeDetailListActivity.class);
					Bundle b = new Bundle();
					b.putString("startdate", tv_starttime.getText().toString()); 
					b.putString("enddate", tv_endtime.getText().toString()); 
					b.putString("userid", userid); 
					b.putString("status", status); 
					b.putString("paystatus", paystatus); 
					intent.putExtras(b);
					startActivity(intent);
				}
				
			}else{
				// Both dates are real here, so they are compared through Tools.getStringtoTime. A
				// later start only shows a toast and opens nothing. Equal times pass, because the
				// test is a strict greater-than.
				if(Tools.getStringtoTime(tv_starttime.getText().toString()) > Tools.getStringtoTime(tv_endtime.getText().toString())){
					Tools.showToast("截止时间比开始时间早", context);
				}else{
					Intent intent = new Intent(this, PayFeeDetailListActivity.class);
					Bundle b = new Bundle();
					b.putString("startdate", tv_starttime.getText().toString()); 
					b.putString("enddate", tv_endtime.getText().toString()); 
					b.putString("userid", userid); 
					b.putString("status", status); 
					b.putString("paystatus", paystatus); 
					intent.putExtras(b);
					startActivity(intent);
				}
			}
			break;
		default:
			break;


		}
	}
	
	// 加载待审批、已审报销费用列表
	void GetEmpExpense() {
		// Requests one page for the current userid, which is sent as both userid and searchuserid.
		// startdate, enddate and checkstatus are sent empty, so the filters picked on this screen
		// do not reach this request. The reply comes back through onRecvData under the method name
		// "GetEmpExpense".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetEmpExpense");
		params.put("companycode", application.getCompanycode());
		params.put("userid", userid);
		params.put("page", page);
		params.put("startdate", "");
		params.put("enddate", "");
		params.put("checkstatus", "");
		params.put("searchuserid", userid);
		sendData(params, "GetEmpExpense", "get");
	}

	/**
	 * Status "0" means success. Each element of "result" becomes one FeeApplyListBean, and its
	 * "flow" array becomes that bean's list of approval steps.
	 */
	private void dealGetEmpExpense(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {// 成功
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject c = (JSONObject) jsonArray.get(i);
					String expenseid = c.getString("expenseid");
					String expensecode = c.getString("expensecode");
					String feedate = c.getString("feedate");
					String fee = c.getString("fee");
					String employeeid = c.getString("employeeid");
					String employeename = c.getString("employeename");
					String checkstatus = c.getString("checkstatus");
					String checkpersonid = c.getString("checkpersonid");
					String checkpersonname = c.getString("checkpersonname");
					String checkdate = c.getString("checkdate");
					String memo = c.getString("memo");
					String paystatus = c.getString("paystatus");
					String paypersonid = c.getString("paypersonid");
					String paypersonname = c.getString("paypersonname");
					String paydate = c.getString("paydate");
					String paybankid = c.getString("paybankid");
					String paybankname = c.getString("paybankname");
					String paybankaccount = c.getString("paybankaccount");
					String createtime = c.getString("createtime");
					
					// A fresh list for every record, so each bean keeps only its own flow steps
					// even though the field is reassigned on every pass of the loop.
					flowbeans = new ArrayList<Flowbean>();
					JSONArray jsonArrayflow = c.getJSONArray("flow");
					for(int j = 0; j< jsonArrayflow.length(); j++){
						JSONObject flowObject = (JSONObject)jsonArrayflow.get(j);
						
						String checkpersonname_flow = flowObject.getString("checkpersonname");
						String checktime = flowObject.getString("checktime");
						String checkreason = flowObject.getString("checkreason");
						String locuscheckstatus = flowObject.getString("locuscheckstatus");
						String locuscheckstatusname = flowObject.getString("locuscheckstatusname");
						String flowcheckpersonid = flowObject.getString("checkpersonid");
						String esignature = flowObject.getString("esignature");
					
						Flowbean flowbean = new Flowbean(flowcheckpersonid, checkpersonname_flow, locuscheckstatusname, locuscheckstatus, checktime, checkreason);
						flowbean.setEsignature(esignature);
						flowbeans.add(flowbean);
					}
					
					// getString throws JSONException when a key is absent. The catch below then
					// ends parsing, so records added before the bad one stay in the adapter but
					// notifyDataSetChanged is never reached.
					mAdapter.addItem(new FeeApplyListBean(expenseid, expensecode,feedate, fee, employeeid, employeename,
							checkstatus, checkpersonid, checkpersonname, checkdate, memo,
							paystatus, paypersonid, paypersonname, paydate, paybankid, paybankname,
							paybankaccount, createtime,
							flowbeans));
				}
				mAdapter.notifyDataSetChanged();

				// 根据返回的数据判断footerview的显隐
				if(Integer.parseInt(page) == 1){
					if (jsonArray.length() == 0) {
						mPullToRefreshView.setVisibility(View.GONE);
					} else {
						mPullToRefreshView.setVisibility(View.VISIBLE);
					}
					if (jsonArray.length() < 10) {
						mPullToRefreshView.setfooterhidden();
					} else {
						mPullToRefreshView.setfootervisible();
					}
				}else{
					mPullToRefreshView.setVisibility(View.GONE);
					mPullToRefreshView.setfootervisible();
				}
			} else {
				Tools.showToast("获取数据出错", context);
			}




		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 with result 3 comes from the staff picker and replaces the applicant id and
		// name. Request 1 with result 2 stores the bank id and shows the bank name in tv_account.
		if (requestCode==2) {// 请求
			if(resultCode==3){// 返回
				userid = data.getExtras().getString("employeeid");
				tv_name.setText(data.getExtras().getString("employeename"));
			}
		}
		else if (requestCode==1) {// 请求
			if(resultCode==2){// 返回
				bankid = data.getExtras().getString("bankid");
				tv_account.setText(data.getExtras().getString("bankname"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Only the "GetEmpExpense" reply is handled, matched without regard to case. The method
		// returns true for every method name.
		if ("GetEmpExpense".equalsIgnoreCase(method)) {// 待审批、已审报销费用列表
			dealGetEmpExpense(jsonStr);
		}
		return true;
	}
	
}
