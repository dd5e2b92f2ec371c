/*
 * Changes the company password. Submit runs checks in a fixed order and stops at the first failure
 * with a toast. The old, new and repeated passwords must be non-empty, the two new ones must
 * match, the old one must equal the password held by the application, and the network must be
 * connected. Only then is a CmpEditPass post sent with the new password. On status "0" the
 * application keeps the new password and the screen is replaced by the login screen.
 */
package com.bribetia.guanlibao.manage.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.LoginAvtivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class ModifyPass extends BaseActivity {
	private Context context = this;
	LinearLayout rel_fanhui;
	EditText edt_old_pass, edt_new_pass, edt_new_pass_again;
	MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_pass);
		application = (MyApplication) getApplication();
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// initView binds the three fields before the submit listener can read them.
		initView();
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (edt_old_pass.getText().toString().equals("")) {
					Tools.showToast("请输入您的原始密码", context);
				} else if (edt_new_pass.getText().toString().equals("")) {
					Tools.showToast("请输入新密码", context);
				} else if (edt_new_pass_again.getText().toString().equals("")) {
					Tools.showToast("请输入新始密码", context);
				} else if (!edt_new_pass.getText().toString()
						.equals(edt_new_pass_again.getText().toString())) {
					// Reached, for example, when the new password is "abc" and the repeat is
					// "abd"; the old password and the network are not checked yet.
					Tools.showToast("两次输入的密码不一致", context);
				} else if (!edt_old_pass.getText().toString()
						.equals(application.getPass())) {
					// The typed old password is compared only with the application's stored copy;
					// it is not part of the request.
					Tools.showToast("您输入的原始密码错误", context);
				} else if (!Utils.isNetWorkConnect(context)) {
					Tools.showToast("当前网络未连接", context);
				} else {
					CmpEditPass();
				}
			}
		});
	}

	private void initView() {
		edt_old_pass = (EditText) findViewById(R.id.edt_old_pass);
		edt_new_pass = (EditText) findViewById(R.id.edt_new_pass);
		edt_new_pass_again = (EditText) findViewById(R.id.edt_new_pass_again);
	}

	/***
	 * 修改密码
	 */
	private void CmpEditPass() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "CmpEditPass");
			params.put("companycode", application.getCompanycode());
			params.put("pass", edt_new_pass.getText().toString());
			sendData(params, "CmpEditPass", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dealCmpEditPass(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				Tools.showToast("修改成功", context);
				// Storing the new password locally keeps the next old-password check in step with
				// the server.
				application.setPass(edt_new_pass.getText().toString());
				Intent intent = new Intent(this, LoginAvtivity.class);
				startActivity(intent);
				// Finishing after starting the login screen removes this screen from the back
				// stack.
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
		if ("CmpEditPass".equalsIgnoreCase(method)) {
			dealCmpEditPass(jsonStr);
		}
		return true;
	}
}
