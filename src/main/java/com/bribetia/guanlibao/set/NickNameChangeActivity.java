/*
 * Lets the user edit their nickname and save it to the server. onCreate fills the field from the
 * "nickname" extra and wires the submit button. The button checks for an empty name and a network
 * connection before EditEmpNickName sends a request tagged "EditEmpNickName". onRecvData routes
 * the reply to dealEditEmpNickName. On status "0" it sets result code 1 and closes the screen.
 */
package com.bribetia.guanlibao.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class NickNameChangeActivity extends BaseActivity {

	LinearLayout rel_fanhui;
	EditText edt_name;
	MyApplication application;
	private Context context = NickNameChangeActivity.this;
	String nickname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nickname_change);
		application = (MyApplication) getApplication();
		// The starting intent must carry extras; getExtras returns null otherwise and this line
		// throws.
		nickname = getIntent().getExtras().getString("nickname");
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);

		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NickNameChangeActivity.this.finish();
			}
		});
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_name.setText(nickname);
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty field is rejected; a name made of spaces passes and is
				// sent unchanged.
				if (edt_name.getText().toString().equals("")) {
					Tools.showToast("请输入您的昵称", context);
				} else if (!Utils.isNetWorkConnect(context)) {
					Tools.showToast("当前网络未连接", context);
				} else {
					EditEmpNickName();
				}
			}
		});
	}

	// 修改个人信息
	private void EditEmpNickName() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "EditEmpNickName");
			params.put("userid", application.getUserid());
			params.put("nickname", edt_name.getText().toString());
			sendData(params, "EditEmpNickName", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 解析　修改个人信息
	private void dealEditEmpNickName(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			// Success returns result code 1 to the caller. A reply without "status" makes
			// getString throw, and the catch only prints it, so the screen stays open with no
			// toast.
			if (status.equals("0")) {
				Tools.showToast("修改成功", context);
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
		if ("EditEmpNickName".equalsIgnoreCase(method)) {
			dealEditEmpNickName(jsonStr);
		}
		return true;
	}
}
