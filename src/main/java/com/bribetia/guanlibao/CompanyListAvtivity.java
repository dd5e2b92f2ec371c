/*
 * Shows the companies passed in the launching intent and, depending on the "flag" extra, either
 * logs in to the picked company or opens the new-password screen for it. Login sends an "EmpLogin"
 * post through sendData, and replies come back to onRecvData, which routes them by method name to
 * dealEmpLogin or dealUpdateVersionType. A successful login stores session values in MyApplication
 * and SharedDataUtil and schedules two daily reminder alarms. It then opens MainActivity, except
 * for a manager when versiontype is "0": that case first shows a dialog whose first choice sends
 * "UpdateVersionType". companyCode is shared between the list callback and the reply parser, so
 * the code stored on success is whichever entry was tapped last.
 */
package com.bribetia.guanlibao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.common.alarm.Alarm;
import com.common.alarm.AlarmClockManager;
import com.common.qiniu.PasswordUtil;
import com.common.util.Logs;
import com.common.util.Preferences;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.adapter.CompanyListAdapter;
import com.bribetia.guanlibao.bean.CompanyBean;
import com.bribetia.guanlibao.common.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyListAvtivity extends BaseActivity {

	/**
	 * Both views are filled by ViewUtils.inject in onCreate and are null before that call.
	 */
	@ViewInject(R.id.listview) private ListView listview;
	@ViewInject(R.id.rel_fanhui) private LinearLayout rel_fanhui;
	private ArrayList<CompanyBean> companys;
	private CompanyListAdapter companyListAdapter;
	/**
	 * Set on each enter-button press and read again in jsonDecode, where it becomes the session's
	 * company code.
	 */
	private String companyCode;
	private Context context = CompanyListAvtivity.this;	
	private String phone;
	private String pass;
	/**
	 * "login" or "fetchPass" decides what the enter button does; any other value makes a press
	 * only record companyCode.
	 */
	private String flag = "";
	private String yzm = "";
	private String strr1 = "0";
	private String strr2 = "0";
	private MyApplication application;
	String from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_companys);

		// Must run before rel_fanhui and listview are used below, or both are still null.
		ViewUtils.inject(this);
		application = MyApplication.getInstance();
		companys = getIntent().getParcelableArrayListExtra("companys");
		from = getIntent().getExtras().getString("from");
		phone = getIntent().getStringExtra("phone");
		pass = getIntent().getStringExtra("pass");
		yzm = getIntent().getStringExtra("yzm");
		flag = getIntent().getStringExtra("flag");

		// Back returns to LoginAvtivity and finishes this screen instead of relying on the back
		// stack.
		rel_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				intent.setClass(CompanyListAvtivity.this, LoginAvtivity.class);
				startActivity(intent);
				CompanyListAvtivity.this.finish();
			}
		});
		companyListAdapter = new CompanyListAdapter(this, companys, flag);
		companyListAdapter.setOnEnterBtnPressListener(new CompanyListAdapter.OnEnterBtnPressListener() {
			@Override
			public void onEnterBtnPress(String code) {
				companyCode = code;
				// Login uses the password from the intent; fetchPass forwards the code, origin,
				// phone and verification value to NewPassActivity and keeps this screen open.
				if("login".equals(flag))
					EmpLogin(companyCode);
				else if("fetchPass".equals(flag)){
					Intent i = new Intent(CompanyListAvtivity.this, NewPassActivity.class);
					i.putExtra("code", companyCode);
					i.putExtra("from", from);
					i.putExtra("phone", phone);
					i.putExtra("yzm", yzm);
					startActivity(i);
				}

			}
		});
		listview.setAdapter(companyListAdapter);
	}	

	//登录请求
	private void EmpLogin(String code) {
		try
		{

			// terminal is always sent as "2". The same "EmpLogin" name passed to sendData is what
			// onRecvData matches to route the reply.
			HashMap<String, String> dataParams = new HashMap<String, String>();
			dataParams.put("op", "EmpLogin");
			dataParams.put("companycode", code);
			dataParams.put("phone", phone);
			dataParams.put("pass", pass);
			dataParams.put("terminal", "2");
			dataParams.put("token", Preferences.getInstance(getApplicationContext()).getToken());

			this.sendData(dataParams, "EmpLogin", "post");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	//数据解析
	private void jsonDecode(String jsonContent){
		try {
			// t, u and versiontype are saved before status is checked, so even a failed login
			// overwrites the stored server time and app category.
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			String t = Utils.getValue(jsonObject, "t");
			String u = Utils.getValue(jsonObject, "u");
			String versiontype = Utils.getValue(jsonObject, "versiontype");
			SharedDataUtil.setAppCategory(versiontype);
			SharedDataUtil.setServerTime(t);

			if(status.equals("0")){
				SharedDataUtil.setLoginTime(System.currentTimeMillis()+"");
				JSONObject  jsonObject2 = Utils.getObjectValue(jsonObject, "result");
				String employeeid = Utils.getValue(jsonObject2, "employeeid");
				String employeename = Utils.getValue(jsonObject2, "employeename");
				String roleid = Utils.getValue(jsonObject2, "roleid");
				Utils.getValue(jsonObject2, "rolename");
				String companyGroupId = Utils.getValue(jsonObject2, "hx_groupid");
				String defaultboss = Utils.getValue(jsonObject2, "defaultboss");
				String defaultbossname = Utils.getValue(jsonObject2, "defaultbossname");
				String starttime = Utils.getValue(jsonObject2, "starttime");
				String endtime = Utils.getValue(jsonObject2, "endtime");
				String isManager = Utils.getValue(jsonObject2, "iscompanyadmin");
				String companyname = Utils.getValue(jsonObject2, "companyname");
				String hasEmployee = Utils.getValue(jsonObject2, "hasEmployee");
				String hasSetCheckPoint = Utils.getValue(jsonObject2, "hasSetCheckPoint");
				SharedDataUtil.setHasEmployee(hasEmployee);
				SharedDataUtil.setHasSetcheckpoint(hasSetCheckPoint);

				// Salt is employee id, underscore, then server time t, e.g. id "1024" and t
				// "1500000000" give "1024_1500000000"; u is decrypted with it and handed to
				// Utils.setSK.
				String salt =  employeeid+"_"+t;
				Utils.setSK(PasswordUtil.decrypt(u, salt));
				application.setUserid(employeeid);
				application.setEmployeename(employeename);
				application.setRoleid(roleid);
				application.setCompanycode(companyCode);
				application.setPass(pass);
				application.setLoginfrom("0");
				application.setIslogintrue("1");
				application.setPhone(phone);
				application.setCompanyGroupId(companyGroupId);
				application.setDefaultboss(defaultboss);
				application.setDefaultbossname(defaultbossname);
				// Manager only when iscompanyadmin equals "1", ignoring case; a missing or other
				// value means not a manager.
				application.setIsManager("1".equalsIgnoreCase(isManager));
				application.setCompanyName(companyname);

				// getJSONArray throws when checkconfig is absent. The catch below then swallows it
				// after the application fields above are already set, so alarms and navigation are
				// skipped. Only the first config entry is read.
				JSONArray jsonArray = jsonObject2.getJSONArray("checkconfig");
				JSONObject jsonObject3 = (JSONObject) jsonArray.opt(0);	
				String checkin  =  Utils.getValue(jsonObject3,"checkin");
				String checkintime  =  Utils.getValue(jsonObject3,"checkintime");

				String checkout  =  Utils.getValue(jsonObject3,"checkout");
				String checkouttime  =  Utils.getValue(jsonObject3,"checkouttime");

				String shake  =  Utils.getValue(jsonObject3,"shake");
				String sounds  =  Utils.getValue(jsonObject3,"sounds");

				String workday  =  Utils.getValue(jsonObject3,"workday");
				application.setDays(workday);

				application.setShake(shake);
				application.setSounds(sounds);

				application.setCheckin(checkin);
				application.setCheckout(checkout);

				application.setCheckintime(checkintime);
				application.setCheckouttime(checkouttime);
				SharedDataUtil.setNormalCompanyId(companyCode);//保存当前登录的公司号
				SharedDataUtil.setNormalUserAccount(phone);//保存当前登录的账号


				SharedDataUtil.setPunchStartTime(Utils.formatTimeHHMM(starttime));
				SharedDataUtil.setPunchEndTime(Utils.formatTimeHHMM(endtime));

				// The raw starttime and endtime strings are passed on, and each alarm method
				// slices them by character position.
				setAlarmOne(starttime, checkintime);
				setAlarmTwo(endtime, checkouttime);

				// Only versiontype "0" with a manager shows the choice dialog; every other
				// combination goes straight to MainActivity.
				if("0".equals(versiontype)){
					if(application.isManager()){

						showDlgAction.showLoginDialog(new MyOnClickListpeople());

					}else{

						Intent intent = new Intent();
						intent.setClass(CompanyListAvtivity.this, MainActivity.class);
						// NEW_TASK with CLEAR_TASK empties the task, so the login and company
						// screens are not left behind MainActivity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);  
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}

				}else{
					Intent intent = new Intent();
					intent.setClass(CompanyListAvtivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);  
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}

			}else {
				// A non-zero status shows the server's result text and leaves the user on the list
				// to try again.
				Toast.makeText(CompanyListAvtivity.this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	/**
	 * Reads endtime as "HH:mm" (hour from characters 0–1, minutes from 3–4), moves today's date to
	 * that time, then subtracts checkouttime minutes. Calendar.add carries across hours and
	 * midnight, e.g. "18:00" with "10" gives 17:50, and "00:05" with "10" gives 23:55. The result
	 * is saved as daily alarm id 200.
	 */
	private void setAlarmTwo(String endtime, String checkouttime) {
		String minute = endtime.substring(3, 5);
		String hour = endtime.substring(0, 2);
		int hours = 0;
		int minutes = 0;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Setting the zone after the instant keeps the instant but makes the set and get calls
		// below use GMT+8 wall-clock fields, whatever the device zone.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.MINUTE, Integer.valueOf(minute));
		calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.MINUTE, 0 - Integer.valueOf(checkouttime));//提前 checkouttime 分钟提醒
		Alarm alarm = new Alarm();
		alarm.id = 200;
		hours = calendar.get(Calendar.HOUR_OF_DAY);
		minutes = calendar.get(Calendar.MINUTE);
		alarm.hour = hours;
		alarm.minutes = minutes;
		alarm.repeat = "每天";
		AlarmClockManager.setAlarm(context, alarm);

	}


	/**
	 * Same steps as setAlarmTwo for check-in, under alarm id 100: "09:00" with checkintime "15"
	 * gives an 08:45 daily alarm.
	 */
	private void setAlarmOne(String starttime, String checkintime){

		String minute = starttime.substring(3, 5);
		String hour = starttime.substring(0, 2);
		int hours = 0;
		int minutes = 0;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.MINUTE, Integer.valueOf(minute));
		calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.MINUTE, 0 - Integer.valueOf(checkintime));//提前 checkintime 分钟提醒
		Alarm alarm = new Alarm();
		alarm.id = 100;
		hours = calendar.get(Calendar.HOUR_OF_DAY);
		minutes = calendar.get(Calendar.MINUTE);
		alarm.hour = hours;
		alarm.minutes = minutes;
		alarm.repeat = "每天";
		AlarmClockManager.setAlarm(context, alarm);
	}




	//数据解析
	private void dealEmpLogin(String data) {
		try {
			// Empty or null data means the request failed and only a toast is shown.
			if(data!=null && !TextUtils.isEmpty(data)){
				JSONObject jsonObject = new JSONObject(data);
				String status = Utils.getValue(jsonObject, "status");
				// A reply without a status is reported as no connection; otherwise the text is
				// re-serialized and parsed again by jsonDecode.
				if(TextUtils.isEmpty(status)){
					Utils.showToast(this, "没有网络连接");
				}else{
					jsonDecode(jsonObject.toString());
				}
			}else{
				Utils.showToast(this,"获取数据失败，请检查网络连接");
			}
		} catch (Exception e) {
			Logs.p(e);
		}
	}

	// 修改成是老板版还是员工版数据解析
	private void dealUpdateVersionType(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Success closes the version dialog and enters MainActivity with the task cleared;
			// otherwise the server message is shown and the dialog stays.
			if(jsonObject.getString("status").equals("0")){
				showDlgAction.dismiss();
				Intent intent = new Intent();
				intent.setClass(context, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);  
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}else{
				Tools.showToast(jsonObject.getString("result"), context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Method names match ignoring case, and unknown names are ignored. true is returned in
		// every case.
		if("EmpLogin".equalsIgnoreCase(method)){
			dealEmpLogin(jsonStr);
		}else if("UpdateVersionType".equalsIgnoreCase(method)){
			//修改成是老板版还是员工版
			dealUpdateVersionType(jsonStr);
		}
		return true;

	}

	/**
	 * Click handler for the manager dialog. r1 marks img1 and asks the server to set versiontype
	 * "1" for the logged-in company; navigation waits for that reply. r2 marks img2 and opens
	 * CallPhoneAvtivity without finishing this screen. findViewById searches only inside the
	 * clicked view, so each image must be a child of its row.
	 */
	class MyOnClickListpeople implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.r1:
				strr1 = "1";
				ImageView im1=(ImageView) v.findViewById(R.id.img1);
				im1.setImageResource(R.drawable.icon_colleague_select);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("op", "UpdateVersionType");
				// Read back from application, where jsonDecode stored the tapped companyCode on
				// login.
				params.put("companycode", application.getCompanycode());
				params.put("versiontype", "1");
				sendData(params, "UpdateVersionType", "post");
				break;
			case R.id.r2:
				strr2 = "1";
				ImageView im2=(ImageView) v.findViewById(R.id.img2);
				im2.setImageResource(R.drawable.icon_colleague_select);
				Intent intent=new Intent(CompanyListAvtivity.this,CallPhoneAvtivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
