/*
 * Edits a department's name. The deptid and the current deptname arrive as intent extras, the name
 * is shown in an editable field, and submit posts an EditCmpDept request with the id and the
 * field's current text. onRecvData routes the reply to dealEditCmpDept, which on status "0" sets
 * result code 2 and finishes, and otherwise shows a failure toast and stays open.
 */
package com.bribetia.guanlibao.manage.depart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;

import java.util.HashMap;

import org.json.JSONObject;

//修改部门
public class EditDepartActivity extends BaseActivity{

	private Context context=this;
	EditText edt_content;
	MyApplication application;
	TextView tv_name;
	String name="";
	String deptid="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_depart);
		
		findViewById(R.id.connect_returnbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				EditDepartActivity.this.finish();
				
			}
		});
		
		application=(MyApplication) getApplication();//获取记录登录信息的application
		
		name=getIntent().getExtras().getString("deptname");
		// The id from the extras is kept unchanged and sent with every save, so only the name can
		// change.
		deptid=getIntent().getExtras().getString("deptid");
		tv_name=(EditText) findViewById(R.id.edt_content);
		tv_name.setText(name);
		
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditCmpDept();
			}
		});
		
	}

	private void EditCmpDept() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "EditCmpDept");
			params.put("deptid", deptid);
			// No empty check is made here, unlike the add screen, so a blank name is sent as it
			// is.
			params.put("deptname", tv_name.getText().toString());
			
			sendData(params, "EditCmpDept", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("EditCmpDept".equalsIgnoreCase(method)) {
			dealEditCmpDept(jsonStr);
		}
		return true;
	}
	
	private void dealEditCmpDept(String data){
		try {
			// A reply that is not JSON or has no status field throws into the catch, which only
			// logs the error, so the screen stays open without a toast.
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
