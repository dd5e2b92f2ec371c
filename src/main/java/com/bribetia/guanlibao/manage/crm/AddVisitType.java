/*
 * Collects a new visit type name from one text field and posts it to the server along with the
 * company code from the application object. A submit click checks the field, then
 * AddCmpCustomerVisitType builds the request for the inherited sendData. The reply returns through
 * onRecvData, which routes it to dealAddCmpCustomerVisitType. Status "0" sets result code 2 and
 * closes the screen; any other status keeps it open for a retry.
 */
package com.bribetia.guanlibao.manage.crm;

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

public class AddVisitType extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_visit_type);

		application = (MyApplication) getApplication();
		findViewById(R.id.connect_returnbutton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}

		);

		edt_content = (EditText) findViewById(R.id.edt_content);
		findViewById(R.id.tv_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only an exactly empty string is rejected; whitespace-only text is sent
						// unchanged.
						if (edt_content.getText().toString().equals("")) {
							Tools.showToast("请输入拜访类型", context);
						} else {
							AddCmpCustomerVisitType();
						}
					}

				}
		);

	}

	MyApplication application;

	EditText edt_content;

	/**
	 * Failures while building or sending are printed and swallowed without telling the user.
	 */
	private void AddCmpCustomerVisitType() {
		try {
			HashMap<String, String> keyValue = new HashMap<String, String>();
			keyValue.put("op", "AddCmpCustomerVisitType");
			keyValue.put("companycode", application.getCompanycode());
			keyValue.put("typename", edt_content.getText().toString());
			sendData(keyValue, "AddCmpCustomerVisitType", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dealAddCmpCustomerVisitType(String jsonStr) {
		try {
			// Malformed JSON or a missing "status" key throws here and is only logged, so nothing
			// is shown.
			JSONObject json = new JSONObject(jsonStr);
			String status = json.getString("status");
			if (status.equals("0")) {
				Tools.showToast("添加成功", context);
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
			} else {
				Tools.showToast("添加失败", context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String operateCode) {
		// This tag must stay identical to the second argument passed to sendData.
		if ("AddCmpCustomerVisitType".equalsIgnoreCase(operateCode)) {
			dealAddCmpCustomerVisitType(jsonStr);
		}
		// Returns true for every operate code, including ones ignored here.
		return true;
	}

	/**
	 * Assigned at construction, before onCreate, so the listeners and reply handler can use it for
	 * toasts.
	 */
	private Context context = this;
}
