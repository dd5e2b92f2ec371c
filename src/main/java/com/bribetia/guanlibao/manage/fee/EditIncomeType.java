/*
 * Edits or deletes one existing income category, identified by the typeid passed in the launching
 * Intent. The name field starts with the current typename. Submit posts an "EditCmpFeeType"
 * request with the edited text, while the delete button asks for confirmation before posting
 * "DelCmpFeeType". onRecvData routes each reply by its tag to dealEditCmpFeeType or
 * dealDelCmpFeeType, and either one, on status "0", sets result code 2 and closes the screen.
 */
package com.bribetia.guanlibao.manage.fee;

import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
 * 编辑收入类型
 * 
 */
public class EditIncomeType extends BaseActivity {

	private Context context = this;
	EditText edt_content;
	ProgressDialog progressDialog;
	MyApplication application;
	/**
	 * Both start empty but are overwritten in onCreate from the Intent extras, so either holds
	 * null if its extra is absent.
	 */
	String typeid = "", typename = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_income_type);
		// The launching Intent must carry extras; getExtras() returns null otherwise and this line
		// throws.
		typeid = getIntent().getExtras().getString("typeid");
		typename = getIntent().getExtras().getString("typename");
		application = (MyApplication) getApplication();

		this.findViewById(R.id.connect_returnbutton).setOnClickListener(
				new OnClickListener() {

					public void onClick(View arg0) {
						finish();
					}
				});

		edt_content = (EditText) findViewById(R.id.edt_content);

		edt_content.setText(typename);// 显示当前类型名称

		this.findViewById(R.id.tv_submit).setOnClickListener(
				new OnClickListener() {

					public void onClick(View arg0) {

						// Only a fully empty name is rejected; an unchanged name is still sent as
						// an edit.
						if (edt_content.getText().toString().equals("")) {
							Tools.showToast("请输入请假类型", context);
						} else {
							EditCmpFeeType();
						}

					}
				});

		this.findViewById(R.id.btn_dele).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						Builder orderObserve = new Builder(
								EditIncomeType.this);
						orderObserve.setTitle("提示");
						orderObserve.setMessage("确定要删除吗？");
						orderObserve.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									// Deletion is posted only after the user confirms; the cancel
									// button just closes the dialog.
									public void onClick(DialogInterface arg0,
											int arg1) {
										DelCmpFeeType();

									}
								});

						orderObserve.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface arg0,
											int arg1) {
									}
								});

						orderObserve.show();
					}
				});
	}

	private void EditCmpFeeType() {
		try {
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("op", "EditCmpFeeType");
			args.put("typeid", typeid);
			args.put("typename", edt_content.getText().toString());
			sendData(args, "EditCmpFeeType", "post");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the type id is sent; the text in the field plays no part in deletion.
	 */
	private void DelCmpFeeType() {

		HashMap<String, String> args = new HashMap<String, String>();
		args.put("op", "DelCmpFeeType");
		args.put("typeid", typeid);
		sendData(args, "DelCmpFeeType", "post");
	}

	private void dealEditCmpFeeType(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String states = jsonObject.getString("status");

			if (states.equals("0")) {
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

	private void dealDelCmpFeeType(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String states = jsonObject.getString("status");

			// A successful delete uses the same toast and result code 2 as an edit, so the caller
			// cannot tell the two apart by result code.
			if (states.equals("0")) {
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
	public boolean onRecvData(String jsonString, String method) {
		// endsWith checks whether the received tag is a suffix of the literal. A tag of
		// "DelCmpFeeType" fails this test and matches the next one, and a tag that is a suffix of
		// both, such as "CmpFeeType", goes to the edit handler.
		if ("EditCmpFeeType".endsWith(method)) {
			dealEditCmpFeeType(jsonString);
		} else if ("DelCmpFeeType".endsWith(method)) {
			dealDelCmpFeeType(jsonString);
		}

		return true;
	}
}
