/*
 * Edits or deletes one leave type, identified by the typeid and typename extras. The name field is
 * filled in from typename. Submit rejects empty text and otherwise posts EditCmpLeaveType with
 * typeid and the new name. The delete button asks for confirmation in a dialog, and only the
 * positive button posts DelCmpLeaveType. onRecvData routes each reply by method name, and on
 * status "0" either handler sets result code 2 and finishes, so the caller learns that something
 * changed.
 */
package com.bribetia.guanlibao.manage.attendance;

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

public class EditLeaveType extends BaseActivity {

	EditText edt_content;
	MyApplication application;
	/**
	 * Both values come from the launching intent and stay fixed while the screen is open. typeid
	 * is the key for both the edit and the delete request.
	 */
	String typeid = "";
	String typename = "";

	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_leave_type);
		typeid = getIntent().getExtras().getString("typeid");
		typename = getIntent().getExtras().getString("typename");
		application = (MyApplication) getApplication();
		findViewById(R.id.connect_returnbutton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edt_content = (EditText) findViewById(R.id.edt_content);
		edt_content.setText(typename);
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty string is blocked, so a name made only of spaces is still
				// sent.
				if (edt_content.getText().toString().equals("")) {
					Tools.showToast("请输入请假类型", context);
				} else {
					EditCmpLeaveType();
				}
			}
		});

		findViewById(R.id.btn_dele).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(EditLeaveType.this);
				builder.setTitle("提示");
				builder.setMessage("确定要删除吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DelCmpLeaveType();
					}
				});
				// The negative button does nothing beyond the dialog closing itself, so no request
				// is sent.
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
			}
		});
	}
	/**
	 * Only typeid and the name are posted, with no company code, so the server finds the record by
	 * its id alone.
	 */
	private void EditCmpLeaveType() {
		try {
			HashMap<String, String> postMap = new HashMap<String, String>();
			postMap.put("op", "EditCmpLeaveType");
			postMap.put("typeid", typeid);
			postMap.put("typename", edt_content.getText().toString());
			sendData(postMap, "EditCmpLeaveType", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void DelCmpLeaveType() {
		try {
			HashMap<String, String> postMap = new HashMap<String, String>();
			postMap.put("op", "DelCmpLeaveType");
			postMap.put("typeid", typeid);
			sendData(postMap, "DelCmpLeaveType", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void dealEditCmpLeaveType(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.getString("status").equals("0")) {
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
	 * Handles the delete reply with the same status check, toasts and result code 2 as the edit
	 * reply, so the caller treats both outcomes alike.
	 */
	private void dealDelCmpLeaveType(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.getString("status").equals("0")) {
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
	public boolean onRecvData(String jsonStr, String method) {
		if ("EditCmpLeaveType".equalsIgnoreCase(method)) {
			dealEditCmpLeaveType(jsonStr);
		}else if ("DelCmpLeaveType".equalsIgnoreCase(method)) {
			dealDelCmpLeaveType(jsonStr);
		}
		return true;

	}

}
