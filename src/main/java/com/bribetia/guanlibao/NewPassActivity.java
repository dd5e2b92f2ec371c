/*
 * Lets the user set a new password. It reads the company code, phone number, yzm value and origin
 * flag from the launching intent, checks the two entered passwords, and posts a GetEmpPass request
 * through sendData. The reply reaches onRecvData, which passes it to dealGetEmpPass. A status of
 * "0" opens the login screen and finishes; any other status shows the server's result text.
 */
package com.bribetia.guanlibao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bribetia.guanlibao.common.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class NewPassActivity extends BaseActivity {
	private Context context = this;
	private String code = "", phone = "", yzm = "";
	String from = "";
	EditText edt_new_pass, edt_new_pass_again;
	MyApplication application;
	RelativeLayout rel_fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_newpass);
		application = (MyApplication) getApplication();
		from = getIntent().getExtras().getString("from");
		code = getIntent().getStringExtra("code");
		phone = getIntent().getStringExtra("phone");
		yzm = getIntent().getStringExtra("yzm");

		rel_fanhui = (RelativeLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NewPassActivity.this.finish();
				overridePendingTransition(R.anim.anim_old, R.anim.anim_outtotop);
			}
		});
		
		edt_new_pass = (EditText) findViewById(R.id.edt_new_pass);
		edt_new_pass_again = (EditText) findViewById(R.id.edt_new_pass_again);
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String newP = edt_new_pass.getText().toString();
				String newP_c = edt_new_pass_again.getText().toString();
				// The checks run in order and stop at the first failure: empty, then shorter than
				// 6 characters (for example "abc12" is rejected), then a mismatch with the
				// confirmation field.
				if (TextUtils.isEmpty(newP)) {
					Tools.showToast("请输入新密码", context);
				} else if (newP.length() < 6) {
					Tools.showToast("密码至少6位字符", context);
				} else if (!newP.equals(newP_c)) {
					Tools.showToast("两次密码不一致", context);
				} else {
					getCmpPass(code, phone, yzm);
				}
			}
		});
	}

	private void getCmpPass(String code,String phone,String yzm) {
		HashMap<String, String> params = new HashMap<String, String>();
		String codetype="";
		// codetype is "1" when from is "1" and "2" for any other value.
		if (from.equals("1")) {
			codetype="1";
		} else {
			codetype="2";
		}
		try {
			params.put("op", "GetEmpPass");
			params.put("phone", phone);
			params.put("verifycode", yzm);
			params.put("companycode", code);
			// The password is read again from the field at send time, not taken from the copy
			// checked in the click handler.
			params.put("pass", edt_new_pass.getText().toString());
			params.put("codetype", codetype);

			// "GetEmpPass" is the method name that onRecvData matches to route the reply.
			sendData(params, "GetEmpPass", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("GetEmpPass".equalsIgnoreCase(method)) {
			dealGetEmpPass(jsonStr);
		}
		return true;
	}

	private void dealGetEmpPass(String data) {
		try {
			
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				Tools.showToast("密码重置成功", context);
				Intent intent = new Intent();
				intent.setClass(this, LoginAvtivity.class);
				startActivity(intent);
				finish();
			} else {
				// The server's result field is appended to the failure toast. A missing field or
				// invalid JSON is caught and only printed.
				String res = jsonObject.getString("result");
				Tools.showToast("密码重置失败,"+res, context);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
