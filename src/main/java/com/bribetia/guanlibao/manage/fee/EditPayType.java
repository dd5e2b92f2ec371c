/*
 * Edits or deletes one existing expense category whose typeid and current typename come from the
 * launching Intent's extras. The name field is filled with the current name. Submit posts
 * "EditCmpFeeType" with the new text, and delete posts "DelCmpFeeType" only after the user
 * confirms. onRecvData sends each reply by tag to dealEditCmpFeeType or dealDelCmpFeeType, and
 * either one, on status "0", returns result code 2 and closes the screen.
 */
package com.bribetia.guanlibao.manage.fee;

import android.app.AlertDialog.Builder;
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
 * 编辑支出类型
 * 
 */
public class EditPayType extends BaseActivity {

	private Context context = this;
	EditText edt_content;
	MyApplication application;
	/**
	 * These defaults are replaced in onCreate; a missing extra leaves the field null rather than
	 * empty.
	 */
	String typeid = "", typename = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_pay_type);
		// getExtras() is null when the Intent has no extras, so this screen must be opened with
		// both "typeid" and "typename".
		typeid = getIntent().getExtras().getString("typeid");
		typename = getIntent().getExtras().getString("typename");
		application = (MyApplication) getApplication();
		this.findViewById(R.id.connect_returnbutton).setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {
						finish();
					}
				});

		edt_content = (EditText) findViewById(R.id.edt_content);
		edt_content.setText(typename);// 显示当前类型名称
		this.findViewById(R.id.tv_submit).setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {
						
						  // Only an exactly empty field is blocked; spaces or the untouched
						  // original name are submitted.
						  if (edt_content.getText().toString().equals("")) {
							  Tools.showToast("请输入请假类型", context);
						  } else { 
							  EditCmpFeeType();
						  } 
					}
				});
		
		
		this.findViewById(R.id.btn_dele).setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						Builder orderObserve = new Builder(EditPayType.this);
						orderObserve.setTitle("提示");
						orderObserve.setMessage("确定要删除吗？");
						orderObserve.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									
									// The delete request goes out only from the positive button;
									// the negative button just dismisses the dialog.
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
	 * Deletion needs only typeid, so whatever is typed in the field is ignored.
	 */
	private void DelCmpFeeType(){
	
		
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("op", "DelCmpFeeType");
			args.put("typeid", typeid);
			sendData(args, "DelCmpFeeType", "post");
	}

	private void dealEditCmpFeeType(String jsonString) {
		try{
			JSONObject jsonObject = new JSONObject(jsonString);			
			String states = jsonObject.getString("status");
			
			if (states.equals("0")) {
				Tools.showToast("修改成功", context);
				Intent  intent = new Intent();
				setResult(2, intent);
				finish();
			} else {
				Tools.showToast("修改失败", context);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	} private void dealDelCmpFeeType(String jsonString) {
		try{
			JSONObject jsonObject = new JSONObject(jsonString);			
			String states = jsonObject.getString("status");
			
			// On success a delete reports with the same toast and result code 2 as an edit; the
			// caller just sees that the list changed.
			if (states.equals("0")) {
				Tools.showToast("修改成功", context);
				Intent  intent = new Intent();
				setResult(2, intent);
				finish();
			} else {
				Tools.showToast("修改失败", context);
			}
		}catch(Exception e){
			// Malformed JSON or a missing "status" key ends here with no toast, and the screen
			// stays open.
			e.printStackTrace();
		}
		
	}
	@Override
	public boolean onRecvData(String jsonString, String method) {
		// The literal must end with the received tag: "EditCmpFeeType" matches here,
		// "DelCmpFeeType" falls through to the next test, and any other tag reaches neither
		// handler unless it is a suffix of one of them.
		if ("EditCmpFeeType".endsWith(method)) {
			dealEditCmpFeeType(jsonString);
		} else if ("DelCmpFeeType".endsWith(method)) {
			dealDelCmpFeeType(jsonString);
		}

		return true;
	}
}
