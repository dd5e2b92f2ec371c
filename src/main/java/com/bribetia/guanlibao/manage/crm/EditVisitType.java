/*
 * Edits or deletes one visit type whose id and current name come from intent extras. The name
 * pre-fills the text field. Submit sends the changed name keyed by type id, and delete goes
 * through a confirmation dialog first. Requests use the inherited sendData. Replies arrive in
 * onRecvData, which dispatches by operate code to the edit or delete handler. Each handler, on
 * status "0", returns result code 2 and closes the screen; other statuses leave it open for
 * another attempt.
 */
package com.bribetia.guanlibao.manage.crm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class EditVisitType extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_visit_type);

		// The extras must be present: "typeid" identifies the record in both requests, and
		// "typename" is the starting text.
		typeid = getIntent().getExtras().getString("typeid");
		typename = getIntent().getExtras().getString("typename");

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
		edt_content.setText(typename);
		findViewById(R.id.tv_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only an exactly empty string stops the update; whitespace-only text goes
						// through.
						if (edt_content.getText().toString().equals("")) {
							Tools.showToast("请输入请假类型", context);
						} else {
							EditCmpCustomerVisitType();
						}
					}

				}
		);
		findViewById(R.id.btn_dele).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The delete request is sent only from this dialog's positive button,
						// never directly from the click.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								EditVisitType.this);
						builder.setTitle("提示");
						builder.setMessage("确定要删除吗？");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialoginterface, int i) {
										DelCmpCustomerVisitType();
									}
								});
						// The negative button does nothing besides the dialog's own dismissal.
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialoginterface, int i) {

									}
								});
						builder.show();
					}

				}
		);
	}

	/**
	 * Empty defaults, replaced in onCreate from the intent extras.
	 */
	String typeid = "";

	String typename = "";

	MyApplication application;

	EditText edt_content;

	private void EditCmpCustomerVisitType() {
		try {
			HashMap<String, String> keyValue = new HashMap<String, String>();
			keyValue.put("op", "EditCmpCustomerVisitType");
			keyValue.put("typeid", typeid);
			keyValue.put("typename", edt_content.getText().toString());
			// The "EditCmpCustomerVisitType" tag lets onRecvData separate this reply from the
			// delete reply.
			sendData(keyValue, "EditCmpCustomerVisitType", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the edit request, there is no try/catch here, so an exception from sendData
	 * propagates to the dialog callback.
	 */
	private void DelCmpCustomerVisitType() {
		HashMap<String, String> keyValue = new HashMap<String, String>();
		keyValue.put("op", "DelCmpCustomerVisitType");
		keyValue.put("typeid", typeid );
		sendData(keyValue, "DelCmpCustomerVisitType", "post");
	}

	private void dealEditCmpCustomerVisitType(String jsonStr) {
		try {
			// Unparseable JSON or a missing "status" key is caught and only printed, so the user
			// gets no message.
			JSONObject json = new JSONObject(jsonStr);
			String status = json.getString("status");
			if (status.equals("0")) {
				Tools.showToast("修改成功", context);
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
			} else {
				Tools.showToast("修改失败", context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Handles the delete reply exactly like an edit reply: status "0" means result code 2 and
	 * finish, and anything else keeps the screen.
	 */
	private void dealDelCmpCustomerVisitType(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			String status = json.getString("status");
			if (status.equals("0")) {
				Tools.showToast("修改成功", context);
				Intent intent = new Intent();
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
	public boolean onRecvData(String jsonStr, String operateCode) {
		// Each branch matches the tag its request method passed to sendData; other tags are
		// ignored.
		if ("EditCmpCustomerVisitType".equalsIgnoreCase(operateCode)) {
			dealEditCmpCustomerVisitType(jsonStr);
		} else if ("DelCmpCustomerVisitType".equalsIgnoreCase(operateCode)) {
			dealDelCmpCustomerVisitType(jsonStr);
		}
		// Returns true for any operate code.
		return true;
	}
	/**
	 * Assigned at construction, before onCreate, so the listeners and reply handlers can use it
	 * for toasts.
	 */
	private Context context = this;
}
