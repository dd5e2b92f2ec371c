/*
 * Shows one department, received as deptid and deptname extras, in an editable field and offers
 * two actions: saving a new name with an EditCmpDept request and removing the department with a
 * DelCmpDept request. Both go out through sendData with the stored deptid, and onRecvData routes
 * each reply to its matching handler. On status "0" either handler sets result code 2 and
 * finishes, so the list screen that opened this one refreshes; any other status only shows a toast
 * and keeps the screen open.
 */
package com.bribetia.guanlibao.manage.depart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;

import java.util.HashMap;

import org.json.JSONObject;

//部门管理
public class DepartDetailActivity extends BaseActivity{

	private Context context=this;
	EditText edt_content;
	MyApplication application;
	TextView tv_name;
	String name="";
	String deptid="";
	Button btn_dele;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depart_detail);
		
		findViewById(R.id.connect_returnbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DepartDetailActivity.this.finish();
			}
		});
		
		application=(MyApplication) getApplication();//获取记录登录信息的application
		
		// The caller must supply a bundle holding deptid and deptname; the list screen puts both
		// in before it starts this screen.
		name=getIntent().getExtras().getString("deptname");
		deptid=getIntent().getExtras().getString("deptid");
		// The view is an EditText, so the shown name can be changed before saving.
		tv_name=(EditText) findViewById(R.id.tv_name);
		tv_name.setText(name);
		
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditCmpDept();
			}
		});
		
		btn_dele=(Button) findViewById(R.id.btn_dele);
		btn_dele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DelCmpDept();
			}
		});
		
	}

	private void EditCmpDept() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "EditCmpDept");
			params.put("deptid", deptid);
			// The name is read when the button is clicked, so whatever the user has typed into the
			// field is what gets sent.
			params.put("deptname", tv_name.getText().toString());
			
			sendData(params, "EditCmpDept", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void DelCmpDept() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "DelCmpDept");
		params.put("deptid", deptid);
		sendData(params, "DelCmpDept", "post");
	}
	
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Each reply is dispatched by the tag it was sent with; a tag that matches neither branch
		// is ignored but still reported as handled.
		if ("EditCmpDept".equalsIgnoreCase(method)) {
			dealEditCmpDept(jsonStr);
		}else if ("DelCmpDept".equalsIgnoreCase(method)){
			dealDelCmpDept(jsonStr);
		}
		return true;
	}
	
	private void dealEditCmpDept(String data){
		try {
			JSONObject jsonObject=new JSONObject(data);
			String status=jsonObject.getString("status");
			if (status.equals("0")){
				Intent intent=new Intent();
				setResult(2, intent);
				finish();
				Tools.showToast("修改成功", context);
			}else{
				Tools.showToast("修改失败", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void dealDelCmpDept(String data){
		try {
			JSONObject jsonObject=new JSONObject(data);
			String status=jsonObject.getString("status");
			if (status.equals("0")){
				Intent intent=new Intent();
				setResult(2, intent);
				finish();
				Tools.showToast("修改成功", context);
			}else{
				Tools.showToast("修改失败", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
