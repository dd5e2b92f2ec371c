/*
 * Lets the user set search criteria for leave records, then opens LeaveSearchResult with them as
 * Intent extras. On creation it requests the company's leave types through sendData. onRecvData
 * passes the reply tagged GetCmpLeaveType to dealGetCmpLeaveType, which fills leaveTypeBeans and
 * the parallel item array that the type picker uses. Role id "3" fixes userid and the shown name
 * to the signed-in user. Any other role may pick an employee in StaffContactsActivity, and
 * onActivityResult takes that pick into searchuserid.
 */
package com.bribetia.guanlibao.attendance.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.LeaveTypeBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请假搜索
 */
public class LeaveSearch extends BaseActivity {

	private Context context = this;
	
	TextView tv_name,tv_starttime,tv_endtime,tv_typename;
	LinearLayout linear_select,lin_starttime,lin_endtime,lin_select_type;
	
	MyApplication application;
	/**
	 * Stays empty unless the role id is "3"; it is sent as the "userid" extra whatever its value.
	 */
	String userid = "";//自己
	/**
	 * Starts as the signed-in user's id in onCreate and is replaced only by a staff pick in
	 * onActivityResult.
	 */
	String searchuserid = "";//要搜索的用户id
	/**
	 * Empty until a type is chosen in the popup, and sent unchanged, even when empty, as
	 * "leavetypeid".
	 */
	String typeid = "";
	
	List<LeaveTypeBean> leaveTypeBeans;
	/**
	 * Index i here and index i in leaveTypeBeans describe the same type, which the popup's
	 * onItemClick relies on to map a position back to a typeid.
	 */
	String[] item;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.leavesearch);
		application = (MyApplication)getApplication(); 
		
		searchuserid = application.getUserid();
		
		// This request is sent before initView runs; its reply only touches leaveTypeBeans and
		// item, not any view.
		GetCmpLeaveType();

		findViewById(R.id.work_search_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//请假的搜索条件有起始时间，结束时间，类型，员工（角色为负责人的时候才有）

						String s = tv_starttime.getText().toString();
						String e = tv_endtime.getText().toString();
						
						// The order check runs only when both times are filled; if either is blank
						// the search goes ahead and the blank value is sent as an empty string.
						if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(e)) {
							// The two converted values are compared as numbers, so equal start and
							// end times pass and only a strictly later start is rejected.
							if(Tools.getStringtoDate(s) > Tools.getStringtoDate(e)){
								Tools.showToast("结束时间不能比起始时间早",context);
								return;
							}
						}
						
						Intent intent = new Intent();
						intent.setClass(context, LeaveSearchResult.class);
						Bundle b = new Bundle();
						b.putString("userid", userid);
						b.putString("startdate", s);
						b.putString("enddate", e);
						b.putString("leavetypeid", typeid);
						b.putString("searchuserid", searchuserid);
						
						intent.putExtras(b);
						startActivity(intent);
					}
				});
		findViewById(R.id.returnbutton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		initView();
	}

	private void initView() {
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		//根据角色决定可搜索的人员
		if(application.getRoleid().equals("3")){
			//如果是员工，自己搜索自己的请假
			tv_name.setText(application.getEmployeename());
			// Only this branch sets userid; for other roles it stays the empty string set at
			// declaration.
			userid = application.getUserid();
		}else{
			//负责人可以搜索其他人的
			linear_select = (LinearLayout) findViewById(R.id.linear_select);
			linear_select.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, StaffContactsActivity.class);
					Bundle b = new Bundle();
					b.putString("from", "1");
					intent.putExtras(b);
					// The picker's reply is recognised in onActivityResult by result code 3;
					// request code 1 is not checked there.
					startActivityForResult(intent, 1);
				}
			});
		}
		
		
		
		
		tv_starttime = (TextView)findViewById(R.id.tv_starttime);
		lin_starttime = (LinearLayout)findViewById(R.id.lin_starttime);
		lin_starttime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String time = tv_starttime.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// Text containing "请选择" is treated as the unset prompt, so the picker opens at the
				// current time; any other non-empty text is parsed with the yyyy_MM_dd_HH_mm
				// pattern to preselect it.
				if(!TextUtils.isEmpty(time) && !time.contains("请选择")){
					calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
				}
				Utils.selectedDateWithOptions(LeaveSearch.this, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
					
					@Override
					public void onTimeSelect(String date) {
						tv_starttime.setText(date);
					}
				},calendar.getTime());
			}
		});
		
		tv_endtime = (TextView)findViewById(R.id.tv_endtime);
		lin_endtime = (LinearLayout)findViewById(R.id.lin_endtime);
		lin_endtime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String time = tv_endtime.getText().toString();
				Calendar calendar = Calendar.getInstance();
				if(!TextUtils.isEmpty(time) && !time.contains("请选择")){
					calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
				}
				Utils.selectedDateWithOptions(LeaveSearch.this, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
					
					@Override
					public void onTimeSelect(String date) {
						tv_endtime.setText(date);
					}
				},calendar.getTime());
			}
		});
		
		
		tv_typename = (TextView)findViewById(R.id.tv_typename);
		
		
		lin_select_type = (LinearLayout)findViewById(R.id.lin_select_type);
		lin_select_type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// If the types have not loaded, a tap only sends the request again and shows
				// nothing; a later tap after the reply opens the list.
				if(leaveTypeBeans == null || leaveTypeBeans.size() <= 0){
					GetCmpLeaveType();
					return;
				}
				 
				 Utils.showPopSelectWin(context, "选择请假类型", item,new OnItemClickListener() {
					
					@Override
					public void onItemClick(Object o, int position, List<String> selectedItem) {
						// position indexes both item, which the popup showed, and leaveTypeBeans,
						// so name and id stay paired.
						tv_typename.setText(leaveTypeBeans.get(position).getTypename());
						typeid = leaveTypeBeans.get(position).getTypeid();
					}
				});
			}
		});
		
		
		
	}
	
	/**
	 * 获取请假类型
	 */
	void GetCmpLeaveType() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpLeaveType");
		params.put("companycode", application.getCompanycode());
		sendData(params, "GetCmpLeaveType", "get");
	}

	private void dealGetCmpLeaveType(String jsonStr){
		
		try {

			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// The list is replaced before status is checked, so a failed reply leaves it empty and
			// the next tap on the type row asks again.
			leaveTypeBeans = new ArrayList<LeaveTypeBean>();
			if ("0".equals(status)) {
				
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				
				item = new String[jsonArray.length()];
				leaveTypeBeans = new ArrayList<LeaveTypeBean>();
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
					String typeid = jsonObject2.getString("typeid");
					String typename = jsonObject2.getString("typename");
					item[i] = typename;
					leaveTypeBeans.add(new LeaveTypeBean(typeid,typename));
				}
				
			} else {
				Tools.showToast("获取请假类别失败",context);
			}
		} catch (Exception e) {
			// Malformed JSON or a missing key is printed and swallowed; any types parsed before
			// the failure stay in leaveTypeBeans.
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 3 marks a staff selection; the chosen id becomes the search target and the
		// name replaces the shown text.
		if(resultCode == 3){
			searchuserid  = data.getExtras().getString("employeeid");
			tv_name.setText(data.getExtras().getString("employeename"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		
		// Matches the tag given to sendData, ignoring case; true is returned for every method,
		// including unmatched ones.
		if("GetCmpLeaveType".equalsIgnoreCase(method)){
			dealGetCmpLeaveType(jsonStr);
		}

		return true;
	}
	
}
