/*
 * Edits the company name. The text box starts with the name from the intent, and submit sends an
 * EditCmpInfo post with that name and every other field empty. A reply with status "0" stores the
 * name in the application, returns it under result code 1 and closes the screen.
 */
package com.bribetia.guanlibao.manage.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class ModifyCompanyName extends BaseActivity {
	MyApplication application;
	EditText edt_content;
	String companyname = "";
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_companyname);
		companyname = this.getIntent().getExtras().getString("companyname");
		application = (MyApplication) getApplication();
		findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The listener reads edt_content, which is bound a few lines below; no click can arrive
		// before onCreate finishes, so the field is set by then.
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a completely empty box is rejected; a name made of spaces passes through to
				// the request.
				if (edt_content.getText().toString().equals("")) {
					Tools.showToast("企业名不能为空", context);
				} else {
					EditCmpInfo();
				}
			}
		});
		edt_content = (EditText) findViewById(R.id.edt_content);
		edt_content.setText(companyname);

	}

	private void EditCmpInfo() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "EditCmpInfo");
			params.put("companycode", application.getCompanycode());
			params.put("companyname", edt_content.getText().toString());
			params.put("boss", "");
			params.put("cityid", "");
			params.put("provinceid", "");
			sendData(params, "EditCmpInfo", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 修改企业信息
	 * 
	 * @param data
	 */
	private void dealEditCmpInfo(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				// The name is read from the box again when the reply arrives, rather than kept
				// from the request.
				application.setCompanyName(edt_content.getText().toString());
				Tools.showToast("修改成功", context);
				Intent intent = new Intent();
				intent.putExtra("companyname", edt_content.getText().toString());
				// Result code 1 is the value ManageInfoSetActivity checks for its request 1.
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
		if ("EditCmpInfo".equalsIgnoreCase(method)) {
			dealEditCmpInfo(jsonStr);
		}
		return true;
	}
}
