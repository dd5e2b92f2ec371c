/*
 * Edits the company's contact name, the "boss" field. The box starts with the intent's boss value,
 * and submit sends an EditCmpInfo post with only boss filled. A reply with status "0" returns the
 * text under result code 2 and closes the screen, while any other status shows a failure toast and
 * stays open.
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

public class ModifyName extends BaseActivity {
	MyApplication application;
	EditText edt_content;
	String boss = "";
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_name);
		// getExtras() is null when the intent carries no extras, so the launcher must put a boss
		// string in it.
		boss = this.getIntent().getExtras().getString("boss");
		application = (MyApplication) getApplication();
		findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty box is rejected; whitespace passes.
				if (edt_content.getText().toString().equals("")) {
					Tools.showToast("企业名不能为空", context);
				} else {
					EditCmpInfo();
				}
			}
		});
		edt_content = (EditText) findViewById(R.id.edt_content);
		edt_content.setText(boss);

	}

	private void EditCmpInfo() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// Company name and region go as empty strings, so this request carries only the
			// contact change.
			params.put("op", "EditCmpInfo");
			params.put("companycode", application.getCompanycode());
			params.put("companyname", "");
			params.put("boss", edt_content.getText().toString());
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
				Tools.showToast("修改成功", context);
				Intent intent = new Intent();
				intent.putExtra("boss", edt_content.getText().toString());
				// Result code 2 matches ManageInfoSetActivity's request 2; the value returned is
				// the box text at reply time.
				setResult(2, intent);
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
