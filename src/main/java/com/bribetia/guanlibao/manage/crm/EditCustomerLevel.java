/*
 * Edits or deletes one customer level whose id and current name arrive as intent extras. The name
 * pre-fills the text field. Submit sends the edited name keyed by level id, and delete asks for
 * confirmation before sending a delete request. Both requests go out through the inherited
 * sendData and their replies come back through onRecvData, which picks a handler by operate code.
 * Either handler, on status "0", returns result code 2 and closes the screen; any other status
 * leaves it open.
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

public class EditCustomerLevel extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_customer_level);

		// The extras must be present: the "typeid" value is later sent as the server's "levelid",
		// and "typename" becomes the initial text.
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
						// Only an exactly empty string blocks the update; whitespace-only names
						// are sent.
						if (edt_content.getText().toString().equals("")) {
							Tools.showToast("请输入请假类型", context);
						} else {
							EditCmpCustomerLevel();
						}
					}

				}
		);
		findViewById(R.id.btn_dele).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletion is never sent directly; it waits for the positive button of
						// this dialog.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								EditCustomerLevel.this);
						builder.setTitle("提示");
						builder.setMessage("确定要删除吗？");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialoginterface, int i) {
										DelCmpCustomerLevel();
									}
								});
						// The negative button does nothing beyond the dialog's own dismissal.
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
	 * Empty defaults, overwritten in onCreate from the intent extras.
	 */
	String typeid = "";

	String typename = "";

	MyApplication application;

	EditText edt_content;

	private void EditCmpCustomerLevel() {
		try {
			HashMap<String, String> keyValue = new HashMap<String, String>();
			keyValue.put("op", "EditCmpCustomerLevel");
			keyValue.put("levelid", typeid);
			keyValue.put("levelname", edt_content.getText().toString());
			// The reply is tagged "EditCmpCustomerLevel" so onRecvData can tell it apart from a
			// delete reply.
			sendData(keyValue, "EditCmpCustomerLevel", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the edit request, this one has no try/catch, so an exception from sendData reaches
	 * the dialog callback.
	 */
	private void DelCmpCustomerLevel() {
		HashMap<String, String> keyValue = new HashMap<String, String>();
		keyValue.put("op", "DelCmpCustomerLevel");
		keyValue.put("levelid", typeid );
		sendData(keyValue, "DelCmpCustomerLevel", "post");
	}

	private void dealEditCmpCustomerLevel(String jsonStr) {
		try {
			// Unparseable JSON or a missing "status" key is caught and only logged; no message is
			// shown.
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
	 * Handles the delete reply the same way as an edit reply: status "0" means result code 2 and
	 * finish, and anything else keeps the screen open.
	 */
	private void dealDelCmpCustomerLevel(String jsonStr) {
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
		// Each branch matches the tag given to sendData by the corresponding request method;
		// unknown tags are ignored.
		if ("EditCmpCustomerLevel".equalsIgnoreCase(operateCode)) {
			dealEditCmpCustomerLevel(jsonStr);
		} else if ("DelCmpCustomerLevel".equalsIgnoreCase(operateCode)) {
			dealDelCmpCustomerLevel(jsonStr);
		}
		// Returns true whatever the operate code.
		return true;
	}
	/**
	 * Assigned at construction, before onCreate runs, so every listener can use it for toasts.
	 */
	private Context context = this;
}
