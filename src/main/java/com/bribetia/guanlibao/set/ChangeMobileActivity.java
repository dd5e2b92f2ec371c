/*
 * Runs the first step of changing the admin's mobile number: the screen creates a numeric code
 * itself, asks the server to text it to the entered phone, then checks the typed code against it
 * locally before asking the server to confirm. A 60-second MyCount blocks repeat requests through
 * the shared "get" flag, and nextButtonHandler turns the Next button off while a send is pending.
 * An SMS receiver, registered in onResume and unregistered in onPause, fills the code box when an
 * incoming message carries the expected code. A confirmed change opens BandingNewPhoneActivity.
 */
package com.bribetia.guanlibao.set;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.ShortMsgReceiver;
import com.bribetia.guanlibao.common.Tools;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改手机号
 * 
 * <br> 1 点击获取验证码->发送验证码->自动读取短信->输入验证码
 * <p> 2 点击下一步 验证验证码
 */
public class ChangeMobileActivity extends BaseActivity{
	EditText edt_phone;
	EditText edt_code;
	Button btn_next;
	Button btn_get;
	private Context context = this;
	RelativeLayout  rel_fanhui;
	private LinearLayout screen;
	/**  记录获取验证码按钮是否可用  */
	int get;
	private TextView tv_alertMsg;
	/**  中间的下划线  */
	View view_spliter;
	/**  短信验证码  */
	private String orignalYzm="";

	/** 手机号码 */
	private String phone;
	/** 验证码发送到的手机号码 */
	private String orignalPhone;

	ProgressDialog progressDialog;
	private MyCount mc;
	private ShortMsgReceiver shortMsgReceiver;
	private TextView tv_yzm, phone_title;
	private MyApplication application;

	/**
	 * msg.what 0 disables Next, which getYzm sends before a request; any other value enables it,
	 * which dealGetYZM sends when the reply arrives.
	 */
	private Handler nextButtonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String flag = new StringBuilder().append(msg.what).toString();
			if ("0".equals(flag)) {
				btn_next.setEnabled(false);
			}else {
				btn_next.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_res);
		application = (MyApplication) getApplication();
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean isFocused) {
				if (isFocused) {
					hideAlertMsg();
				}
			} 
		});
		edt_code = (EditText) findViewById(R.id.edt_code);
		// A value of 1 lets a code be requested; MyCount sets it to 0 on each tick and back to 1
		// when it finishes.
		get = 1;
		rel_fanhui = (RelativeLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.anim_old, R.anim.anim_outtotop);
			}
		});
		btn_get = (Button) findViewById(R.id.btn_get);
		btn_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Spaces are removed before validation, so "138 0000 0000" is checked as
				// "13800000000".
				String phone=edt_phone.getText().toString().replace(" ", "");
				if("".equals(phone)){
					Tools.showToast("请输入您的手机号", context);
				}else{
					// While the countdown is running, a press only shows the in-progress toast.
					if(get ==1){//记录按钮是否可用
						if(!Utils.isNetWorkConnect(context)){
							Tools.showToast("当前网络状况未连接", context);
						}else{
							if(!Utils.isMobileNO(phone)){//手机号码简单验证
								Tools.showToast("请输入正确的手机号", context);
							}else{
								getYzm();
								// 60000 ms with a 1000 ms interval gives about 60 once-per-second
								// ticks, each relabelling the button.
								mc=new MyCount(60000, 1000);
								mc.start();
							}
						}
					}else{
						Toast.makeText(getApplicationContext(),"正在获取验证码！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		tv_alertMsg = (TextView) findViewById(R.id.tv_alertMsg);
		view_spliter = findViewById(R.id.view_spliter);
		tv_alertMsg.setVisibility(View.GONE);
		view_spliter.setVisibility(View.GONE);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				if (edt_phone.getText().toString().equals("")) {
					Tools.showToast("请输入您的手机号", context);
				} else if (edt_code.getText().toString().equals("")) {
					Tools.showToast("请输入验证码", context);
				} else if(!orignalYzm.equalsIgnoreCase(edt_code.getText().toString())){
					Tools.showToast("输入验证码有误", context);
				} else {
					if (!Utils.isNetWorkConnect(context)) {
						Tools.showToast("当前网络状况未连接", context);
					}else{
						String tmpPhone = edt_phone.getText().toString().replace(" ", "");
						// orignalPhone is only set after a successful send, so editing the phone
						// after requesting a code blocks the request until a new code is fetched.
						if(!TextUtils.isEmpty(orignalPhone) && orignalPhone.equalsIgnoreCase(tmpPhone)){//验证手机号与验证码是否对应
							validateYam();
						}else{
							showAlertMsg("手机号与验证码不匹配，请重新获取验证码。");
						}
					} 
				}
			}
		});
		screen = (LinearLayout) findViewById(R.id.screen);
		screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getApplicationContext().
						getSystemService(Context.INPUT_METHOD_SERVICE);
				// Tapping the background hides the cursor and the soft keyboard.
				edt_phone.setCursorVisible(false);// 失去光标
				imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
			}
		});
		init();

		/** 添加短信的监听 */
		shortMsgReceiver = new ShortMsgReceiver();
		shortMsgReceiver.setOnReceiveShortMsgListener(new ShortMsgReceiver.OnReceiveShortMsgListener() {

			@Override
			public void onReceiveShortMsg(String yzm) {
				// Only a message whose code equals the one generated for this session fills the
				// input.
				if(!TextUtils.isEmpty(yzm) && yzm.equalsIgnoreCase(orignalYzm)){
					edt_code.setText(yzm);	
				}
			}
		});
	}


	private void init(){//还原数据
		tv_yzm = (TextView) findViewById(R.id.tv_yzm);
		phone_title = (TextView) findViewById(R.id.phone_title);
		edt_phone.setText(application.getPhone());
	}

	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// The highest priority puts this receiver ahead of lower-priority receivers of the same
		// broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(shortMsgReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The phone text is saved on every pause, and the receiver is removed here to match its
		// registration in onResume.
		SharedDataUtil.setRegeistManagerMobile(edt_phone.getText().toString());
		unregisterReceiver(shortMsgReceiver);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops later ticks from updating the button after the screen is destroyed.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	@SuppressWarnings("unused")
	private void addStar(TextView text1) {
		String str = text1.getText().toString()+"*";
		SpannableString ss1 = new SpannableString(str);
		//用前景色着色
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		//只着色最后一个字符
		ss1.setSpan(span, str.length()-1, str.length() ,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		text1.setText(ss1);
	}

	/**
	 * 获取验证码
	 */
	private void getYzm() {
		// Next stays disabled until dealGetYZM handles the reply.
		nextButtonHandler.sendEmptyMessage(0);
		phone = edt_phone.getText().toString();
		phone = phone.replace(" ", "");
		// The code is created on the device and kept in orignalYzm; the same value goes to the
		// server so it can be texted and compared later.
		String verifycode = Utils.createNumber();
		this.orignalYzm = verifycode;
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("op", "SendVerifyCode");//获取验证码
		dataParams.put("phone", phone);
		dataParams.put("isregist", "1");
		dataParams.put("verifycode", verifycode);
		dataParams.put("codetype", "1");
		sendData(dataParams, "SendVerifyCode", "get");//获取短信验证码
	}

	private void validateYam(){
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("op", "confirmChangeAdminPhone");
		// Confirmation is keyed by the logged-in user id, not by the phone number.
		dataParams.put("employeeid", application.getUserid());
		dataParams.put("verifycode", edt_code.getText().toString());
		dataParams.put("codetype", "1");
		sendData(dataParams, "confirmChangeAdminPhone", "get");
	}
	
	private void showAlertMsg(final String msg){
		// Views are changed on the UI thread whichever thread calls this.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				view_spliter.setVisibility(View.VISIBLE);
				tv_alertMsg.setVisibility(View.VISIBLE);
				tv_alertMsg.setText(msg);
			}
		});
	}

	private void hideAlertMsg(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view_spliter.setVisibility(View.GONE);
				tv_alertMsg.setVisibility(View.GONE);
			}
		});

	}

	private void jsonDecode(String jsonContent) {
		System.out.println(jsonContent + "+jsonContent");
		JSONObject json;
		try {
			json = new JSONObject(jsonContent);
			String status = json.getString("status");
			// dealGetYZM only calls this with a status of "0", so from there the sent message is
			// the branch shown.
			if (status.equals("0")) { // 发送成功
				showAlertMsg("验证码已发送到你的手机上，5分钟内输入有效");

			} else if ("-1".equals(status)) { // 发送频率过高
				showAlertMsg("发送频率过高，请一分钟后重试~");
			} else { // 发送失败
				showAlertMsg("验证码发送失败");
			}
		} catch (Exception e) {
			Logs.p(e.getMessage());
			showAlertMsg("发送失败");
		}
	}



	private void dealGetYZM(String data) {
		try {
			// Next is enabled again as soon as any reply arrives, even an empty or failed one.
			nextButtonHandler.sendEmptyMessage(1);
			if(TextUtils.isEmpty(data)){
				showAlertMsg("网络不给力呀~");
			}else{
				JSONObject jsonObject = new JSONObject(data);
				String resStatus = jsonObject.getString("status");
				if (TextUtils.isEmpty(resStatus)) {
					showAlertMsg("没有网络连接");
				}else if ("0".equals(resStatus)) {
					SharedDataUtil.clearRegeistTmpData();
					String jsonString = jsonObject.toString();
					// The phone captured in getYzm, not the current field text, is bound to the
					// code, so a later edit is caught by the Next check.
					orignalPhone = phone;
					jsonDecode(jsonString);
				}else{
					String res = jsonObject.getString("result");
					showAlertMsg(res);
				}
			}
		} catch (Exception e) {
			Logs.p(e);
			showAlertMsg("发送失败");
		}
	}
	/**
	 * 确定变更账户手机号
	 * @param data
	 */
	private void dealConfirmChangeAdminPhone(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resStatus = jsonObject.getString("status");
			if (TextUtils.isEmpty(resStatus)) {
				showAlertMsg("没有网络连接");
			}else if ("0".equals(resStatus)) {
				// A "0" status moves on to binding the new phone; this screen stays in the back
				// stack.
				Intent intent = new Intent(ChangeMobileActivity.this, BandingNewPhoneActivity.class);
				startActivity(intent);
			}else{
				String res = jsonObject.getString("result");
				showAlertMsg(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showAlertMsg("网络不给力呀~");
		}
	}


	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// The tag given to sendData picks the handler, compared ignoring case.
		if ("SendVerifyCode".equalsIgnoreCase(method)){
			dealGetYZM(jsonStr);
		}else if("confirmChangeAdminPhone".equalsIgnoreCase(method)){
			dealConfirmChangeAdminPhone(jsonStr);
		}
		return true;
	}

	/**
	 * 内部类计时器
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			btn_get.setText("获取验证码");
			btn_get.setClickable(true);
			btn_get.setBackgroundResource(R.drawable.shape_find_pass_get);
			get = 1;
			hideAlertMsg();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division labels the button in whole seconds, so 59800 ms remaining shows
			// "59S".
			btn_get.setText(millisUntilFinished / 1000 + "S");
			btn_get.setClickable(false);
			btn_get.setBackgroundResource(R.drawable.shape_find_pass_on_get);
			get = 0;
		}
	}	
}
