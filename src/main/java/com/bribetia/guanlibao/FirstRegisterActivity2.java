/*
 * Second registration step: takes the phone and verification code passed in, checks the company
 * name, manager name and a repeated password, then posts a CmpRegister request through sendData.
 * The reply comes back through onRecvData, which routes it by method name to dealCmpRegister. On
 * success the new company code goes into the application session and is handed to ChooseModule,
 * and this screen closes. The entered names are saved before sending so they refill the form on a
 * later visit, and are cleared once registration succeeds.
 */
package com.bribetia.guanlibao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetia.guanlibao.common.Tools;
import com.common.util.Logs;
import com.common.util.SharedDataUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册第二步：手机号已验证（extra "phone"、"yzm"），填写企业名称、管理员姓名与登录密码，
 * 发 CmpRegister 建立企业与其管理员；成功后带着新的企业号（extra "code"）进入 ChooseModule
 * 选择要开通的模块，再去登录。
 */
public class FirstRegisterActivity2 extends BaseActivity {

	private Context context = this;
	private MyApplication application;
	private EditText edt_companyname, edt_managername, edt_pass, edt_pass2;
	private String phone, yzm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_regist2);
		application = (MyApplication) getApplication();
		phone = getIntent().getStringExtra("phone");
		yzm = getIntent().getStringExtra("yzm");
		findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_reg_phone)).setText("手机号：" + phone);
		edt_companyname = (EditText) findViewById(R.id.edt_companyname);
		edt_managername = (EditText) findViewById(R.id.edt_managername);
		edt_pass = (EditText) findViewById(R.id.edt_pass);
		edt_pass2 = (EditText) findViewById(R.id.edt_pass2);
		// Refills the names saved at the last attempt, so a failed registration doesn't make the
		// user type them again.
		edt_companyname.setText(SharedDataUtil.getRegeistComName());
		edt_managername.setText(SharedDataUtil.getRegeistManagerName());
		((Button) findViewById(R.id.btn_register)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}

	private void register() {
		String companyname = edt_companyname.getText().toString().trim();
		String managername = edt_managername.getText().toString().trim();
		// The password is not trimmed, so spaces count toward its length and must match the second
		// entry exactly.
		String pass = edt_pass.getText().toString();
		if (companyname.length() == 0) {
			Tools.showToast("请输入企业名称", context);
		} else if (managername.length() == 0) {
			Tools.showToast("请输入管理员姓名", context);
		} else if (pass.length() < 6 || pass.length() > 16) {
			Tools.showToast("密码应为6-16位", context);
		} else if (!pass.equals(edt_pass2.getText().toString())) {
			Tools.showToast("两次输入的密码不一致", context);
		} else {
			SharedDataUtil.setRegeistComName(companyname);
			SharedDataUtil.setRegeistManagerName(managername);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "CmpRegister");
			params.put("phone", phone);
			params.put("verifycode", yzm);
			params.put("companyname", companyname);
			params.put("employeename", managername);
			params.put("pass", pass);
			sendData(params, "CmpRegister", "post");
		}
	}

	/** status "0"：result 为 {companycode, employeeid}；其他 status 的 result 是提示。 */
	private void dealCmpRegister(String jsonStr) {
		try {
			JSONObject object = new JSONObject(jsonStr);
			if (!"0".equals(object.getString("status"))) {
				Tools.showToast(object.getString("result"), context);
				return;
			}
			String code = object.getJSONObject("result").getString("companycode");
			// Clearing the saved names here means the next registration starts with an empty form.
			SharedDataUtil.clearRegeistTmpData();
			SharedDataUtil.setRegeistManagerMobile(phone);
			application.setCompanycode(code);
			Intent intent = new Intent(context, ChooseModule.class);
			intent.putExtra("code", code);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			Logs.p(e);
			Tools.showToast("系统繁忙，请稍后再试", context);
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Any other method is ignored, but the reply is still reported as handled by returning
		// true.
		if ("CmpRegister".equalsIgnoreCase(method)) {
			dealCmpRegister(jsonStr);
		}
		return true;
	}
}
