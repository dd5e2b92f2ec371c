/*
 * Binds a new phone number in two steps: the user requests an SMS verification code, then submits
 * it. Tapping the get button validates the number and calls getYzm, which makes the code locally,
 * keeps it in orignalYzm and sends it with sendData. The same tap starts a 60-second MyCount that
 * blocks repeat requests through the get flag. Server replies reach onRecvData, which routes them
 * by method name to dealGetYZM or dealChangeCellPhone, and a successful send records orignalPhone.
 * The next button calls changeCellPhone only when the typed code matches orignalYzm and the typed
 * number matches orignalPhone. An SMS receiver, registered from onResume to onPause, fills in a
 * matching code automatically.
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
import com.bribetia.guanlibao.LoginAvtivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.ShortMsgReceiver;
import com.bribetia.guanlibao.common.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class BandingNewPhoneActivity extends BaseActivity {

	Button btn_get, btn_next;
	EditText edt_phone, edt_code;
	/**
	 * 1 means a new code may be requested and 0 means the countdown is running; MyCount's onTick
	 * and onFinish switch it.
	 */
	int get;
	ProgressDialog progressDialog;
	RelativeLayout rel_fanhui;

	private TextView tv_alertMsg, tv_yzm;
	private ShortMsgReceiver shortMsgReceiver;
	private MyApplication application;
	private String newPhone;
	/**
	 * Set in getYzm. Both the next button and the SMS listener compare input against it, ignoring
	 * case.
	 */
	private String orignalYzm;
	/**
	 * Set only when dealGetYZM sees status 0. Until then it is null, so the next button shows the
	 * mismatch alert.
	 */
	private String orignalPhone;
	private Context context = this;
	View view_spliter;
	private LinearLayout screen;
	private TextView phone_title;
	private MyCount myCount;

	/**
	 * A what of 0, sent by getYzm, disables the next button while a request is pending. Any other
	 * value re-enables it; dealGetYZM sends 1.
	 */
	private Handler nextButtonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String flag = "" + msg.what;
			if ("0".equals(flag)) {
				btn_next.setEnabled(false);
			} else {
				btn_next.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_bandingnewphone);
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
		get = 1;

		rel_fanhui = (RelativeLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BandingNewPhoneActivity.this.finish();
				BandingNewPhoneActivity.this.overridePendingTransition(R.anim.anim_old, R.anim.anim_outtotop);
			}
		});

		btn_get = (Button) findViewById(R.id.btn_get);
		btn_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				newPhone = edt_phone.getText().toString();
				// Spaces are removed so that digits typed in groups are checked as one string.
				newPhone = newPhone.replace(" ", "");
				if ("".equals(newPhone)) {
					Tools.showToast("请输入您的手机号", context);
				} else {
					if (get == 1) {
						if (!Utils.isNetWorkConnect(context)) {
							Tools.showToast("当前网络状况未连接", context);
						} else {
							if (!Utils.isMobileNO(newPhone)) {
								Tools.showToast("请输入正确的手机号", context);
							} else {
								getYzm();
								// 60000 ms with a tick every 1000 ms. Ticks set get to 0, so taps
								// during that minute only show a toast.
								myCount = new MyCount(1000 * 60, 1000);
								myCount.start();
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "正在获取验证码！", Toast.LENGTH_SHORT).show();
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
			public void onClick(View v) {
				if (edt_phone.getText().toString().equals("")) {
					Tools.showToast("请输入您的手机号", context);
				} else if (edt_code.getText().toString().equals("")) {
					Tools.showToast("请输入验证码", context);
				} else if (!edt_code.getText().toString().equalsIgnoreCase(orignalYzm)) {
					Tools.showToast("输入验证码有误", context);
				} else if (!Utils.isNetWorkConnect(context)) {
					Tools.showToast("当前网络状况未连接", context);
				} else {
					String tmpPhone = edt_phone.getText().toString().replace(" ", "");
					// Even with a matching code, the number must equal the one the code was sent
					// to; otherwise an alert asks for a new code.
					if (!TextUtils.isEmpty(orignalPhone) && orignalPhone.equalsIgnoreCase(tmpPhone)) {
						changeCellPhone();
					} else {
						showAlertMsg("手机号与验证码不匹配，请重新获取验证码。");
					}
				}
			}
		});

		screen = (LinearLayout) findViewById(R.id.screen);
		screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				edt_phone.setCursorVisible(false);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		init();
		shortMsgReceiver = new ShortMsgReceiver();
		shortMsgReceiver.setOnReceiveShortMsgListener(new ShortMsgReceiver.OnReceiveShortMsgListener() {
			@Override
			public void onReceiveShortMsg(String yzm) {
				if (!TextUtils.isEmpty(yzm) && yzm.equalsIgnoreCase(orignalYzm)) {
					edt_code.setText(yzm);
				}
			}
		});
	}

	/**
	 * Submits newPhone as left by the last get tap, together with the user id and the typed code.
	 * The reply comes back through onRecvData with method changeCellPhone.
	 */
	protected void changeCellPhone() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "changeCellPhone");
		params.put("employeeid", application.getUserid());
		params.put("newPhone", newPhone);
		params.put("codetype", "1");
		params.put("verifycode", edt_code.getText().toString());
		sendData(params, "changeCellPhone", "post");
	}

	private void init() {
		tv_yzm = (TextView) findViewById(R.id.tv_yzm);

		phone_title = (TextView) findViewById(R.id.phone_title);

		// Fills the phone box with the value onPause saved, so leaving and coming back keeps the
		// typed number.
		edt_phone.setText(SharedDataUtil.getRegeistManagerMobile());
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// The highest priority puts this receiver ahead of lower-priority receivers of the ordered
		// SMS broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(shortMsgReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedDataUtil.setRegeistManagerMobile(edt_phone.getText().toString());
		// Pairs with the registration in onResume, so SMS auto-fill works only while the screen is
		// in the foreground.
		unregisterReceiver(shortMsgReceiver);
	}

	@Override
	protected void onDestroy() {
		if (myCount != null) {
			// Cancelling stops later ticks from touching the views of a destroyed activity.
			myCount.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Adds a red asterisk. For text "Phone" the result is "Phone*", and the span covers index 5 to
	 * 6, so only the star is red.
	 */
	private void addStar(TextView view) {
		String startText = view.getText().toString();
		startText += "*";
		SpannableString ss1 = new SpannableString(startText);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		ss1.setSpan(span, startText.length() - 1, startText.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		view.setText(ss1);
	}

	private void getYzm() {
		nextButtonHandler.sendEmptyMessage(0);

		newPhone = edt_phone.getText().toString();
		newPhone = newPhone.replace(" ", "");

		// The code is created on the client and sent to the server with the number, so checking
		// the input later is a local comparison with orignalYzm.
		String verifycode = Utils.createNumber();
		orignalYzm = verifycode;

		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("op", "SendVerifyCode");
		dataParams.put("phone", newPhone);
		dataParams.put("isregist", "1");
		dataParams.put("verifycode", verifycode);
		dataParams.put("codetype", "1");

		sendData(dataParams, "SendVerifyCode", "get");
	}

	private void showAlertMsg(final String msg) {
		// Posted with runOnUiThread so that callers on any thread can update the views.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view_spliter.setVisibility(View.VISIBLE);
				tv_alertMsg.setVisibility(View.VISIBLE);
				tv_alertMsg.setText(msg);
			}
		});
	}

	private void hideAlertMsg() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view_spliter.setVisibility(View.GONE);
				tv_alertMsg.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Turns the send status into an alert: 0 means sent and valid for five minutes, -1 means
	 * requests are too frequent, and any other value means failure. A parse error shows a generic
	 * failure.
	 */
	private void jsonDecode(String jsonContent) {
		System.out.println(jsonContent + "+jsonContent");
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);

			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				showAlertMsg("验证码已发送到你的手机上，5分钟内输入有效");
			} else if ("-1".equals(status)) {
				showAlertMsg("发送频率过高，请一分钟后重试~");
			} else {
				showAlertMsg("验证码发送失败");
			}
		} catch (Exception e) {
			Logs.p(e.getMessage());
			showAlertMsg("发送失败");
		}
	}

	/**
	 * An empty reply shows a network alert, status 0 opens the login screen, any other status
	 * shows the server's result text, and a JSON error shows a generic failure.
	 */
	private void dealChangeCellPhone(String data) {
		try {
			if (TextUtils.isEmpty(data)) {
				showAlertMsg("网络不给力呀~");
			} else {
				JSONObject jsonObject = new JSONObject(data);
				String resStatus = jsonObject.getString("status");
				if (TextUtils.isEmpty(resStatus)) {
					showAlertMsg("没有网络连接");
				} else if ("0".equals(resStatus)) {
					Intent intent = new Intent(this, LoginAvtivity.class);
					startActivity(intent);
				} else {
					String res = jsonObject.getString("result");
					showAlertMsg(res);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showAlertMsg("发送失败");
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("SendVerifyCode".equalsIgnoreCase(method)) {
			dealGetYZM(jsonStr);
		} else if ("changeCellPhone".equalsIgnoreCase(method)) {
			dealChangeCellPhone(jsonStr);
		}
		return true;
	}

	private void dealGetYZM(String data) {
		try {
			// Re-enables the next button before any check, because getYzm disabled it.
			nextButtonHandler.sendEmptyMessage(1);
			if (TextUtils.isEmpty(data)) {
				showAlertMsg("网络不给力呀~");
			} else {
				JSONObject jsonObject = new JSONObject(data);
				String resStatus = jsonObject.getString("status");
				if (TextUtils.isEmpty(resStatus)) {
					showAlertMsg("没有网络连接");
				} else if ("0".equals(resStatus)) {
					// On success it clears temporary registration data, records the number as
					// orignalPhone, saves it as the account, and then shows the code-sent alert
					// through jsonDecode.
					SharedDataUtil.clearRegeistTmpData();
					String jsonString = jsonObject.toString();

					orignalPhone = newPhone;
					SharedDataUtil.setNormalUserAccount(newPhone);
					jsonDecode(jsonString);
				} else {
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
	 * Shows whole seconds left on each tick; for example, 45300 ms remaining displays 45S.
	 * onFinish restores the button, sets get back to 1 and hides the alert.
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
			btn_get.setText(millisUntilFinished / 1000 + "S");
			btn_get.setClickable(false);
			btn_get.setBackgroundResource(R.drawable.shape_find_pass_on_get);
			get = 0;
		}
	}
}
