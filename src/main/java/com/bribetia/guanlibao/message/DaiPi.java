/*
 * Shows five counts of items awaiting approval, payment or receipt confirmation. Each onResume
 * sends GetWaitCount. onRecvData reads the reply's result object and writes one labelled count
 * into each of the five TextViews, using count() so that an empty value shows as 0.
 */
package com.bribetia.guanlibao.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 待批（管理员）：各类等待审批/付款的条数，取自 GetWaitCount。
 */
public class DaiPi extends BaseActivity {
	/**
	 * Bound once in onCreate and written only by onRecvData.
	 */
	private TextView tv_leave, tv_travel, tv_expense, tv_expensepay, tv_incomepay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daipi);
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_leave = (TextView) findViewById(R.id.tv_wait_leave);
		tv_travel = (TextView) findViewById(R.id.tv_wait_travel);
		tv_expense = (TextView) findViewById(R.id.tv_wait_expense);
		tv_expensepay = (TextView) findViewById(R.id.tv_wait_expensepay);
		tv_incomepay = (TextView) findViewById(R.id.tv_wait_incomepay);
	}

	@Override
	protected void onResume() {
		// Refreshes on each resume so the counts change after the user handles items on another
		// screen and comes back.
		super.onResume();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetWaitCount");
		params.put("companycode", application.getCompanycode());
		params.put("userid", application.getUserid());
		sendData(params, "GetWaitCount", "get");
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("GetWaitCount".equalsIgnoreCase(method)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// A non-"0" status shows the server's message and leaves the previous counts
				// unchanged.
				if (!"0".equals(jsonObject.getString("status"))) {
					Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					return true;
				}
				JSONObject result = Utils.getObjectValue(jsonObject, "result");
				tv_leave.setText("待审批请假：" + count(result, "waitcheckleave"));
				tv_travel.setText("待审批出差：" + count(result, "waitchecktravel"));
				tv_expense.setText("待审批报销：" + count(result, "waitcheckexpense"));
				tv_expensepay.setText("待付款报销：" + count(result, "waitexpensepay"));
				tv_incomepay.setText("待确认收款：" + count(result, "waitincomepay"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Returns the value stored for key, or "0" when Utils.getValue gives an empty string. For
	 * example, "waitcheckleave":"3" shows 3, while "waitcheckleave":"" shows 0.
	 */
	private String count(JSONObject result, String key) {
		String v = Utils.getValue(result, key);
		return v.length() == 0 ? "0" : v;
	}
}
