/*
 * Runs the sign-in screen: it checks the phone/ID and password fields, asks the server which
 * companies the account belongs to, then logs in to one company and stores the returned profile.
 * Requests go out through sendData, and every reply comes back through onRecvData, which routes by
 * method name. A SearchCompany reply goes to dealSearchCompany, which either opens a company
 * picker or calls EmpLogin; an EmpLogin reply goes through dealEmpLogin to jsonDecode. jsonDecode
 * fills the MyApplication object and SharedDataUtil, schedules two daily alarms, and then opens
 * MainActivity or, for version type "0" with an admin user, shows a choice dialog whose first
 * option sends UpdateVersionType. EmpLogin sets companyCode and account before its request so that
 * jsonDecode saves those values when the reply arrives.
 */
package com.bribetia.guanlibao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.alarm.Alarm;
import com.common.alarm.AlarmClockManager;
import com.common.qiniu.PasswordUtil;
import com.common.util.Logs;
import com.common.util.Preferences;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.easemob.chatuidemo.domain.User;
import com.easemob.util.HanziToPinyin;
import com.bribetia.guanlibao.bean.AllMembersBean;
import com.bribetia.guanlibao.bean.CompanyBean;
import com.bribetia.guanlibao.chat.MemberPinyinComparator;
import com.bribetia.guanlibao.common.SharedUtil;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.ClearEditText;
import com.bribetia.guanlibao.work.CharacterParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginAvtivity extends BaseActivity implements View.OnClickListener {

	public static final long DAY = 86400000L;
	/**
	 * Set at construction, so the anonymous listeners below can use it for toasts and intents.
	 */
	private Context context = this;
	private CharacterParser characterParser;
	MyApplication application;
	ClearEditText edt_pass;
	ClearEditText edt_phone;
	private List<AllMembersBean> allMembersBeans;
	MemberPinyinComparator pinyinComparator;
	TextView tv_forget_pass, tv_register;
	LinearLayout Linear_Service;
	private LinearLayout screen;
	Button btn_login;
	private boolean progressShow;
	ProgressDialog progressDialog;
	private String account;
	private String companyCode;
	private String phone, pass;
	/**
	 * Time of the last back press that showed the exit hint; it starts at zero, so the first press
	 * always shows the hint.
	 */
	long mExitTime;
	@ViewInject(R.id.iv_weixin)
	private ImageView iv_weixin;
	private SharedUtil sharedUtil = null;
	int count = 1;

	/**
	 * Set to "1" by MyOnClickListpeople when the matching dialog option is tapped.
	 */
	private String normal = "0";
	private String professional = "0";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.login_large);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new MemberPinyinComparator();
		application = (MyApplication) getApplication();
		// Must run after setContentView so the annotated iv_weixin field and the loginByWeiXin
		// click handler can find their views.
		ViewUtils.inject(this);
		sharedUtil = new SharedUtil(this);
		initView();
	}

	/**
	 * 微信登录
	 * 
	 * @param v
	 */
	@OnClick(R.id.iv_weixin)
	public void loginByWeiXin(View v) {
		sharedUtil.loginWx();
	}

	private void openQiutDialog() {
		// Two-press exit. Example: mExitTime is 0 and back is pressed at 10000 ms; the gap is over
		// 2000, so a hint shows and mExitTime becomes 10000. A second press at 11500 gives a gap
		// of 1500 and exits.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {

			// Stops the background service and the app's activities before ending the process, so
			// nothing is left running.
			Intent poll = new Intent(this, DemonService.class);
			stopService(poll);
			SysApplication.getInstance().exit();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first DOWN event with no repeats counts as a press, so holding the key or
		// releasing it does not count as the second press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				openQiutDialog();
			}
			// Consumes every back event, so the default back handling never closes this screen on
			// its own.
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	private void initView() {
		/* 登录 */
		edt_phone = (ClearEditText) findViewById(R.id.edt_phone);
		edt_pass = (ClearEditText) findViewById(R.id.edt_pass);
		companyCode = SharedDataUtil.getNormalCompanyId();
		account = SharedDataUtil.getNormalUserAccount();
		// 如果之前有账户保留了账户,则显示保留的账户
		if (!TextUtils.isEmpty(account)) {
			edt_phone.setText(account);
		}
		// Every edit is saved right away, so the typed number is restored next time even if login
		// never completes.
		edt_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// 保存输入的手机号到sp
			@Override
			public void afterTextChanged(Editable s) {
				String phone = s.toString();
				SharedDataUtil.setNormalUserAccount(phone);
			}
		});

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: phone, then password, then network. The server search only
				// starts when all three pass. Only an empty string is rejected; spaces pass.
				if (edt_phone.getText().toString().equals("")) {
					Toast.makeText(context, "请输入手机号（员工ID）",
							Toast.LENGTH_SHORT).show();
				} else if (edt_pass.getText().toString().equals("")) {
					Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
				} else if (!Utils.isNetWorkConnect(LoginAvtivity.this)) {
					Utils.showToast(LoginAvtivity.this, "没有网络连接,请打开网络...");
				} else {
					SearchCompany();
				}

			}
		});

		tv_forget_pass = (TextView) findViewById(R.id.tv_forget_pass);
		tv_forget_pass.setOnClickListener(this);
		tv_register = (TextView) findViewById(R.id.tv_register1);
		tv_register.setOnClickListener(this);

		Linear_Service = (LinearLayout) findViewById(R.id.Linear_Service);
		Linear_Service.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.call("4000000000", LoginAvtivity.this);
			}
		});

		screen = (LinearLayout) findViewById(R.id.screen);
		screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Tapping the background hides both the phone field's cursor and the soft
				// keyboard.
				edt_phone.setCursorVisible(false);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

	}

	/**
	 * Sends the raw phone text as "_h" and the password as "_p". The reply reaches onRecvData
	 * under method "SearchCompany", and exceptions are only printed.
	 */
	private void SearchCompany() {
		try {
			HashMap<String, String> dataParams = new HashMap<String, String>();
			dataParams.put("op", "SearchCompany");
			dataParams.put("_h", edt_phone.getText().toString());
			dataParams.put("_p", edt_pass.getText().toString());
			sendData(dataParams, "SearchCompany", "post");


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called with a code taken from the search reply. It records companyCode and account before
	 * sending, so jsonDecode saves the company that was actually used. The terminal value is fixed
	 * at "2", and the token comes from Preferences.
	 */
	private void EmpLogin(String code) {
		try {
			HashMap<String, String> dataParams = new HashMap<String, String>();
			dataParams.put("op", "EmpLogin");
			dataParams.put("companycode", code);
			dataParams.put("phone", edt_phone.getText().toString());
			dataParams.put("pass", edt_pass.getText().toString());
			dataParams.put("terminal", "2");
			dataParams.put("token",Preferences.getInstance(
					getApplicationContext()).getToken());
			companyCode = code;
			account = edt_phone.getText().toString();
			sendData(dataParams, "EmpLogin", "post");


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// JSON解析
	private void jsonDecode(String jsonContent) {
		try {
			// getString throws if "status" is missing, and the catch then shows the failure toast.
			// versiontype and t are saved before the status check, so they are stored even when
			// login fails.
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			String versiontype = Utils.getValue(jsonObject, "versiontype");
			String t = Utils.getValue(jsonObject, "t");
			String u = Utils.getValue(jsonObject, "u");
			SharedDataUtil.setAppCategory(versiontype);
			SharedDataUtil.setServerTime(t);
			if (status.equals("0")) {
				// Login time is stored as a millisecond count in string form.
				SharedDataUtil.setLoginTime(System.currentTimeMillis() + "");

				JSONObject jsonObject2 = Utils
						.getObjectValue(jsonObject, "result");
				String employeeid = Utils.getValue(jsonObject2, "employeeid");
				String employeename = Utils.getValue(jsonObject2,
						"employeename");
				String roleid = Utils.getValue(jsonObject2, "roleid");
				Utils.getValue(jsonObject2, "rolename");
				String companyGroupId = Utils.getValue(jsonObject2,
						"hx_groupid");
				String defaultboss = Utils.getValue(jsonObject2, "defaultboss");
				String defaultbossname = Utils.getValue(jsonObject2,
						"defaultbossname");
				String starttime = Utils.getValue(jsonObject2, "starttime");
				String endtime = Utils.getValue(jsonObject2, "endtime");
				String isManager = Utils.getValue(jsonObject2,
						"iscompanyadmin");
				String companyname = Utils.getValue(jsonObject2, "companyname");

				String hasEmployee = Utils.getValue(jsonObject2, "hasEmployee");
				String hasSetCheckPoint = Utils.getValue(jsonObject2,
						"hasSetCheckPoint");
				SharedDataUtil.setHasEmployee(hasEmployee);
				SharedDataUtil.setHasSetcheckpoint(hasSetCheckPoint);

				
				// 设置sk
				String tmp = employeeid + "_" + t;
				String sk = PasswordUtil.decrypt(u, tmp);
				Utils.setSK(sk);
				
				
				application.setUserid(employeeid);
				application.setEmployeename(employeename);
				application.setRoleid(roleid);
				application.setCompanycode(companyCode);
				// The stored password and phone pass through Tools.replaceSpace, while the request
				// sent the raw field text.
				application.setPass(Tools.replaceSpace(edt_pass.getText()
						.toString()));
				application.setLoginfrom("0");
				application.setIslogintrue("1");
				application.setPhone(Tools.replaceSpace(edt_phone.getText()
						.toString()));
				application.setCompanyGroupId(companyGroupId);
				application.setDefaultboss(defaultboss);
				application.setDefaultbossname(defaultbossname);
				// manager是1为管理员
				application.setIsManager("1".equalsIgnoreCase(isManager));
				application.setCompanyName(companyname);

				// getJSONArray throws when "checkconfig" is absent. The outer catch shows a message,
				// but the application fields set above stay while no alarm is set and no screen is
				// opened.
				JSONArray jsonArray = jsonObject2.getJSONArray("checkconfig");
				// Only the first entry of the check configuration array is read.
				JSONObject jsonObject3 = (JSONObject) jsonArray.opt(0);
				String checkin = Utils.getValue(jsonObject3, "checkin");
				String checkintime = Utils.getValue(jsonObject3, "checkintime");
				String checkout = Utils.getValue(jsonObject3, "checkout");
				String checkouttime = Utils.getValue(jsonObject3, "checkouttime");
				String shake = Utils.getValue(jsonObject3, "shake");
				String sounds = Utils.getValue(jsonObject3, "sounds");
				String workday = Utils.getValue(jsonObject3, "workday");
				application.setDays(workday);

				application.setShake(shake);
				application.setSounds(sounds);

				application.setCheckin(checkin);
				application.setCheckout(checkout);
				application.setCheckintime(checkintime);
				application.setCheckouttime(checkouttime);
				// Company and account are saved only after every step above has succeeded, so a
				// failed parse leaves the earlier saved values in place.
				SharedDataUtil.setNormalCompanyId(companyCode);
				SharedDataUtil.setNormalUserAccount(account);

				// 设置打卡时间
				SharedDataUtil.setPunchStartTime(Utils.formatTimeHHMM(starttime));
				SharedDataUtil.setPunchEndTime(Utils.formatTimeHHMM(endtime));

				// The check-in alarm is set first, so if the check-out alarm throws, the first
				// alarm already exists when the catch shows the failure toast.
				setAlarmOne(starttime, checkintime);
				setAlarmTwo(endtime, checkouttime);

				// An admin on version type "0" must pick an option in the dialog first. Every
				// other case goes straight to MainActivity with the task cleared, so back cannot
				// return to this screen.
				if("0".equals(versiontype)){
					if(application.isManager()){
						showDlgAction.showLoginDialog(new MyOnClickListpeople());
					}else{
						Intent intent = new Intent();
						intent.setClass(context, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
				}else {
					Intent intent = new Intent();
					intent.setClass(context, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			} else {
				// Any non-zero status shows the server's own "result" text.
				Toast.makeText(context, jsonObject.getString("result"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * endtime must look like "HH?mm": characters 0–2 give the hour and 3–5 the minute. A shorter
	 * string, or non-numeric parts in it or in checkouttime, throws out to jsonDecode's catch.
	 * Example: "18:00" with checkouttime "10" gives 17:50, repeating daily under id 200.
	 */
	private void setAlarmTwo(String endtime, String checkouttime) {
		// 设置闹钟2

		String minute = endtime.substring(3, 5);
		String hour = endtime.substring(0, 2);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The time zone is set before the fields, so the hour and minute are read as GMT+8 clock
		// time. They are read back in the same zone below.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.MINUTE, Integer.valueOf(minute));
		calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// 把下班时间提前checkouttime分钟
		calendar.add(Calendar.MINUTE, 0 - Integer.valueOf(checkouttime));

		Alarm alarm = new Alarm();
		alarm.id = 200;
		alarm.hour = calendar.get(Calendar.HOUR_OF_DAY);
		alarm.minutes = calendar.get(Calendar.MINUTE);
		alarm.repeat = "每天";
		AlarmClockManager.setAlarm(context, alarm);
	}

	/**
	 * Same steps as setAlarmTwo, with starttime and checkintime, under id 100. Example: "09:00"
	 * with checkintime "5" gives 08:55.
	 */
	private void setAlarmOne(String starttime, String checkintime) {
		// 设置闹钟1

		String minute = starttime.substring(3, 5);
		String hour = starttime.substring(0, 2);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.MINUTE, Integer.valueOf(minute));
		calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// 把上班时间提前checkintime分钟
		calendar.add(Calendar.MINUTE, 0 - Integer.valueOf(checkintime));

		Alarm alarm = new Alarm();
		alarm.id = 100;
		alarm.hour = calendar.get(Calendar.HOUR_OF_DAY);
		alarm.minutes = calendar.get(Calendar.MINUTE);
		alarm.repeat = "每天";
		AlarmClockManager.setAlarm(context, alarm);
	}

	@Override
	public void onClick(View v) {

		// Handles only the two text views that initView registers with this activity.
		switch (v.getId()) {
		case R.id.tv_forget_pass:
			// 忘记密码
			Intent intent = new Intent(context,
					FindPassWordActivity.class);
			// Passes "0" as the source, plus whatever phone text is currently typed, to the
			// password-recovery screen.
			intent.putExtra("from", "0");
			intent.putExtra("tel", edt_phone.getText().toString());
			startActivity(intent);
			overridePendingTransition(R.anim.anim_infrombottom,
					R.anim.anim_old);

			break;
		case R.id.tv_register1:
			// 注册
			Utils.UMengHotDot(context, "login_register");
			Intent intent1 = new Intent(context,
					FirstRegisterActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.anim_infrombottom,
					R.anim.anim_old);

			break;

		}

	}

	/**
	 * Chooses a one-character index header, using the nickname if it is not empty and the username
	 * otherwise. "item_new_friends" gets an empty header, and a leading digit gives "#". Otherwise
	 * the first character goes through HanziToPinyin and the first letter is uppercased; for
	 * example, "alice" gives "A". Any result outside a–z becomes "#". An empty name throws at
	 * charAt.
	 */
	protected void setUserHearder(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target
					.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * A null or empty reply shows a network toast, and so does a reply with no status. Otherwise
	 * the re-serialized object goes to jsonDecode. Parse errors here are only logged.
	 */
	private void dealEmpLogin(String data) {
		try {
			if (data != null && !TextUtils.isEmpty(data)) {
				JSONObject jsonObject = new JSONObject(data);
				String status = Utils.getValue(jsonObject, "status");
				if (TextUtils.isEmpty(status)) {
					Utils.showToast(this, "没有网络连接");
				} else {
					jsonDecode(jsonObject.toString());
				}
			} else {
				Utils.showToast(this, "获取数据失败，请检查网络连接");
			}

		} catch (Exception e) {
			Logs.p(e);
		}
	}

	/**
	 * With more than one company, it builds the list and opens CompanyListAvtivity with the list,
	 * phone, password and flag "login". With exactly one, it logs in directly through EmpLogin. An
	 * empty result array does nothing at all.
	 */
	private void dealSearchCompany(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = Utils.getValue(jsonObject, "status");
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				if(jsonArray.length()>1){
					for (int i = 0; i < jsonArray.length(); i++) {
						CompanyBean bean = new CompanyBean();
						JSONObject json = jsonArray.getJSONObject(i);
						String companyCode = Utils.getValue(json, "companyCode");
						String companyName = Utils.getValue(json, "companyName");
						String provinceName = Utils.getValue(json, "provinceName");
						String cityName = Utils.getValue(json, "cityName");
						String boss = Utils.getValue(json, "boss");
	
						bean.setCompanyCode(companyCode);
						bean.setCompanyName(companyName);
						bean.setCityName(cityName);
						bean.setProvinceName(provinceName);
						bean.setBoss(boss);
	
						// The list only grows here; onRecvData clears it before each search reply
						// is handled.
						companys.add(bean);
	
					}
	
					phone = edt_phone.getText().toString();
					pass = edt_pass.getText().toString();
	
					// The company list, phone and password go to the picker screen, which carries
					// the login forward from there.
					Intent i = new Intent(this, CompanyListAvtivity.class);
					i.putParcelableArrayListExtra("companys", companys);
					i.putExtra("flag", "login");
					i.putExtra("phone", phone);
					i.putExtra("pass", pass);
					startActivity(i);
				}else if(jsonArray.length()==1){
					String code = Utils.getValue(jsonArray.getJSONObject(0),"companyCode");
					EmpLogin(code);
				}
			} else {
				Toast.makeText(context, jsonObject.getString("result"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On status "0" it closes the dialog shown for admins and opens MainActivity with the task
	 * cleared. Otherwise it shows the server's message and the dialog stays open.
	 */
	private void dealUpdateVersionType(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String result = jsonObject.getString("status");
			if (result.equals("0")) {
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

	/**
	 * Shared between onRecvData, which clears it, and dealSearchCompany, which fills it and passes
	 * it on.
	 */
	private ArrayList<CompanyBean> companys = new ArrayList<CompanyBean>();

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Method names are matched case-insensitively. The EmpLogin check stands apart from the
		// if/else chain that follows. Every reply returns true.
		if ("EmpLogin".equalsIgnoreCase(method)) {
			dealEmpLogin(jsonStr);
		}
		if("SearchCompany".equalsIgnoreCase(method)){
			// Clearing first stops a repeated search from adding to the list of an earlier search.
			companys.clear();
			dealSearchCompany(jsonStr);
		}else if("UpdateVersionType".equalsIgnoreCase(method)){
			dealUpdateVersionType(jsonStr);
		}
		return true;
	}
	/**
	 * Listener for the admin choice dialog opened in jsonDecode. Option r1 marks its icon and
	 * sends UpdateVersionType with version "1" for the stored company; dealUpdateVersionType
	 * handles the reply. Option r2 marks its icon and opens CallPhoneAvtivity without any server
	 * request. Each icon is looked up inside the tapped view.
	 */
	class MyOnClickListpeople implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.r1:
				normal = "1";
				ImageView im1 = (ImageView)v.findViewById(R.id.img1);
				im1.setImageResource(R.drawable.icon_colleague_select);
				HashMap<String,String> params = new HashMap<String,String>();
				params.put("op", "UpdateVersionType");
				params.put("companycode", application.getCompanycode());
				params.put("versiontype", "1");
				sendData(params, "UpdateVersionType", "post");
				break;
			case R.id.r2:
				professional = "1";
				ImageView im2 = (ImageView)v.findViewById(R.id.img2);
				im2.setImageResource(R.drawable.icon_colleague_select);
				Intent intent = new Intent(LoginAvtivity.this, CallPhoneAvtivity.class);
				LoginAvtivity.this.startActivity(intent);
				break;
			default:
				break;
			}
			
		}

	}
	
}
