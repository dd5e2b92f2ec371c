/*
 * Runs the company login screen: the login button checks that company ID, phone and password are
 * filled in, then MyThread sends them to the CmpLogin endpoint off the main thread while a
 * non-cancellable spinner is shown. MyThread posts the raw reply to MyHandler, which runs
 * jsonDecode on the main thread and then closes the spinner. On status "0" the company code and
 * password are stored in MyApplication and ManageActivity opens; other links lead to password
 * recovery, registration or the personal login screen.
 */
package com.bribetia.guanlibao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.manage.ManageActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 描    述：企业登陆界面
 * 
 */
public class BusinessLoginActivity extends Activity implements OnClickListener {
	private Context context = BusinessLoginActivity.this;
	ProgressDialog progressDialog;// 加载条

	TextView tv_register;
	TextView tv_login;
	TextView tv_forget_pass;

	Button btn_login;
	EditText edt_user;
	EditText edt_phone;
	EditText edt_pass;
	MyApplication application;
	RelativeLayout rel_fanhui;
	LinearLayout Linear_Service;

	/**
	 * Created in onCreate on the main thread, so the messages it receives are handled on that
	 * thread, where views and the dialog may be touched.
	 */
	MyHandler myHandler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_login);
		application = (MyApplication) getApplication();
		myHandler = new MyHandler();
		initView();
		rel_fanhui = (RelativeLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LoginAvtivity.class);
				startActivity(intent);
				finish();
			}
		});
		Linear_Service = (LinearLayout) findViewById(R.id.Linear_Service);
		Linear_Service.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands a fixed service number to Tools.call.
				Tools.call("4000000000", BusinessLoginActivity.this);
			}
		});
	}

	private void initView() {
		edt_user = (EditText) findViewById(R.id.edt_user);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_pass = (EditText) findViewById(R.id.edt_pass);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are checked in the order company ID, phone, password; only the first
				// empty one is reported, and no request is made.
				if (edt_user.getText().toString().equals("")) {
					Toast.makeText(context, "请输入企业ID", Toast.LENGTH_SHORT).show();
				} else if (edt_phone.getText().toString().equals("")) {
					Toast.makeText(context, "请输入手机号（员工ID）", Toast.LENGTH_SHORT).show();
				} else if (edt_pass.getText().toString().equals("")) {
					Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					// The thread starts before the dialog is built. MyHandler's reply can only be
					// handled after this click callback returns to the main looper, and by then
					// progressDialog has been assigned.
					MyThread m = new MyThread();// 线程模块
					new Thread(m).start();
					progressDialog = new ProgressDialog(BusinessLoginActivity.this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("数据加载中，请稍后....");
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
			}
		});
		tv_forget_pass = (TextView) findViewById(R.id.tv_forget_pass);
		tv_forget_pass.setOnClickListener(this);
		tv_register = (TextView) findViewById(R.id.tv_register2);
		tv_register.setOnClickListener(this);
		tv_login = (TextView) findViewById(R.id.tv_login2);
		tv_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Password recovery and registration open on top of this screen with a slide-in from the
		// bottom; the login link replaces this screen instead.
		case R.id.tv_forget_pass:
			intent = new Intent(context, FindPassWordActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_infrombottom, R.anim.anim_old);
			break;
		case R.id.tv_register2:
			intent = new Intent(context, FirstRegisterActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_infrombottom, R.anim.anim_old);
			break;
		case R.id.tv_login2:
			intent = new Intent(context, LoginAvtivity.class);
			startActivity(intent);
			finish();
			break;
		}

	}

	class MyThread implements Runnable {

		@Override
		public void run() {
			try {
				// Each field is URL-encoded as UTF-8 so characters such as & or spaces cannot
				// break the query string.
				String path = HttpUtil.Host + "interface.aspx?op=CmpLogin" + "&companycode="
						+ URLEncoder.encode(edt_user.getText().toString(), "utf-8") + "&phone="
						+ URLEncoder.encode(edt_phone.getText().toString(), "utf-8") + "&pass="
						+ URLEncoder.encode(edt_pass.getText().toString(), "utf-8");
				String jsonString = HttpUtil.getRequest(path);

				// Message what 0 carries the reply string; if building the URL or the request
				// throws, nothing is posted.
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
			// Cancelled for every message, so the spinner also closes when decoding fails.
			progressDialog.cancel();
		}
	}

	private void jsonDecode(String jsonContent) {
		System.out.println(jsonContent + "+jsonContent");
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String s = jsonObject.getString("status");
			if (s.equals("0")) {
				// The value is not used, but getString throws when the key is absent, which sends
				// control to the catch and shows the failure toast.
				jsonObject.getString("result");
				application.setCompanycode(edt_user.getText().toString());
				application.setPass(edt_pass.getText().toString());
				// Marks the session as a company login and as logged in; both flags are stored as
				// the string "1".
				application.setLoginfrom("1");
				application.setIslogintrue("1");

				Intent intent = new Intent();
				intent.setClass(context, ManageActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(context, "登录失败，请检查您的登录信息", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "登录失败，请检查您的登录信息", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first back key-down returns false without reaching super.dispatchKeyEvent, so the
		// default back handling never sees it; repeats, key-ups and all other keys pass through to
		// super.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 ? false
				: super.dispatchKeyEvent(event);
	}
}
