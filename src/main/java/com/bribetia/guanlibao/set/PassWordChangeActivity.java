/*
 * Lets the user change their password. onCreate wires the submit button, which runs a chain of
 * local checks: fields filled, new password long enough, both entries equal, old password matching
 * the one cached in MyApplication, and network present. EmpEditPass then sends a request tagged
 * "EmpEditPass". onRecvData routes the reply to dealEmpEditPass, which on status "0" updates the
 * cached password, sets result code 1 and closes the screen.
 */
package com.bribetia.guanlibao.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class PassWordChangeActivity extends BaseActivity {

	LinearLayout rel_fanhui;
	MyApplication application;
	EditText edt_old_pass, edt_new_pass, edt_new_pass_again;// xml文件里面要修改的文本框
	private Context context = PassWordChangeActivity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_change);
		application = (MyApplication) getApplication();
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);

		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PassWordChangeActivity.this.finish();
			}
		});

		initView();
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String old = edt_old_pass.getText().toString();
				String newP = edt_new_pass.getText().toString();
				String newP_c = edt_new_pass_again.getText().toString();
				// The checks run in order and the first failure shows its toast and stops.
				// Emptiness and length use trimmed text, but the comparisons use the raw text, so
				// "abc123 " and "abc123" count as different. "  12345 " trims to 5 characters and
				// is rejected.
				if (TextUtils.isEmpty(old.trim())) {
					Tools.showToast("请输入您的原始密码", context);
				} else if (TextUtils.isEmpty(newP.trim())) {
					Tools.showToast("请输入新密码", context);
				} else if (newP.trim().length() < 6) {
					Tools.showToast("密码至少6位字符", context);
				} else if (TextUtils.isEmpty(newP_c.trim())) {
					Tools.showToast("请输入新始密码", context);
				} else if (!newP.equals(newP_c)) {
					Tools.showToast("两次输入的密码不一致", context);
				} else if (!old.equals(application.getPass())) {
					Tools.showToast("您输入的原始密码错误", context);
				} else if (!Utils.isNetWorkConnect(context)) {
					Tools.showToast("当前网络未连接", context);
				} else {
					EmpEditPass();
				}
			}
		});
	}

	private void initView() {
		edt_old_pass = (EditText) findViewById(R.id.edt_old_pass);
		edt_new_pass = (EditText) findViewById(R.id.edt_new_pass);
		edt_new_pass_again = (EditText) findViewById(R.id.edt_new_pass_again);
	}

	// 发给服务器修改密码
	private void EmpEditPass() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "EmpEditPass");
			params.put("companycode", application.getCompanycode());
			params.put("userid", application.getUserid());
			// The new password is sent as typed, untrimmed.
			params.put("pass", edt_new_pass.getText().toString());
			sendData(params, "EmpEditPass", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	// 解析修改密码成功与否
	private void dealEmpEditPass(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				Tools.showToast("修改成功", context);
				// Updating the cached password keeps the local old-password check correct for the
				// next change made in this session.
				application.setPass(edt_new_pass.getText().toString());
				Intent intent = new Intent();
				setResult(1, intent);
				finish();
			} else {
				Tools.showToast("修改失败", context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("EmpEditPass".equalsIgnoreCase(method)) {
			dealEmpEditPass(jsonStr);
		}
		return true;
	}
}
