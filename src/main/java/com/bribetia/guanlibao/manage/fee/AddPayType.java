/*
 * Lets the user enter the name of a new expense category and posts it to the server under the
 * current company code. Submitting checks that the field is not empty, then AddCmpFeeType sends a
 * request tagged "AddCmpFeeType" with income flag "2". onRecvData passes the matching reply to
 * dealAddCmpFeeType, which on status "0" sets result code 2 and finishes.
 */
package com.bribetia.guanlibao.manage.fee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 添加支出类型
 * 
 */
public class AddPayType extends BaseActivity {

	private Context context = this;
	EditText edt_content;
	MyApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_pay_type);
		application = (MyApplication) getApplication();
		this.findViewById(R.id.connect_returnbutton).setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {
						finish();
					}
				});

		edt_content = (EditText) findViewById(R.id.edt_content);

		this.findViewById(R.id.tv_submit).setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {
						
						  // Only a completely empty field is blocked; whitespace-only text still
						  // reaches the server.
						  if (edt_content.getText().toString().equals("")) {
							  Tools.showToast("请输入支出类型", context);
						  } else { 
							  AddCmpFeeType();
						  }
						 
						
					}
				});
 
	}
	/**
	 * The flag is fixed at "2" here, which is all that separates this request from the income
	 * screen's; failures while building or sending are only printed.
	 */
	private void AddCmpFeeType(){
		try {
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("op", "AddCmpFeeType");
			args.put("companycode", application.getCompanycode());
			args.put("income", "2");// 1为收入2为支出
			args.put("typename", edt_content.getText().toString());
			sendData(args, "AddCmpFeeType", "post");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dealAddCmpFeeType(String jsonString) {
		try{
			JSONObject jsonObject = new JSONObject(jsonString);			
			String states = jsonObject.getString("status");
			
			// Status "0" means success; anything else leaves the screen open with the failure
			// toast.
			if (states.equals("0")) {
				Tools.showToast("添加成功", context);
				Intent  intent = new Intent();
				// Setting code 2 before finish() lets the caller learn that a type was added.
				setResult(2, intent);
				finish();
			} else {
				Tools.showToast("添加失败", context);
			}
		}catch(Exception e){
			// Malformed JSON or a missing "status" key lands here, so the user sees no message at
			// all.
			e.printStackTrace();
		}
	} 

	@Override
	public boolean onRecvData(String jsonString, String method) {
		if ("AddCmpFeeType".equalsIgnoreCase(method)) {
			dealAddCmpFeeType(jsonString);
		}
		return true;
	}
}
