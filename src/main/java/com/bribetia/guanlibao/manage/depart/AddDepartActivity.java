/*
 * Lets the user type a department name and posts it to the server as an AddCmpDept request,
 * together with the company code held by the application object. Submit stops an empty name with a
 * toast; otherwise the request goes out and the reply comes back through onRecvData to
 * dealAddCmpDept. A reply with status "0" sets result code 2 and closes the screen, which the list
 * screen takes as its cue to reload.
 */
package com.bribetia.guanlibao.manage.depart;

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

//部门管理
public class AddDepartActivity extends BaseActivity{

	private Context context=this;
	EditText edt_content;
	MyApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_depart);
		
		application=(MyApplication) getApplication();//获取记录登录信息的application
		
		findViewById(R.id.connect_returnbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddDepartActivity.this.finish();
			}
		});
		
		edt_content=(EditText) findViewById(R.id.edt_content);
		
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty string is rejected; a name made only of spaces is still
				// sent.
				if (edt_content.getText().toString().equals("")){
					Tools.showToast("请输入部门名", context);
				}else{
					AddCmpDept();
				}
			}
		});
		
	}

	private void AddCmpDept() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "AddCmpDept");
			params.put("companycode", application.getCompanycode());
			params.put("deptname", edt_content.getText().toString());
			
			sendData(params, "AddCmpDept", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// The tag given to sendData is matched here, ignoring case, to choose the parser for this
		// reply.
		if ("AddCmpDept".equalsIgnoreCase(method)) {
			dealAddCmpDept(jsonStr);
		}
		return true;
	}
	
	private void dealAddCmpDept(String data){
		try {
			JSONObject jsonObject=new JSONObject(data);
			String status=jsonObject.getString("status");
			if (status.equals("0")){
				Intent intent=new Intent();
				// Result code 2 tells the calling list screen to fetch the departments again.
				setResult(2, intent);
				finish();
				Tools.showToast("添加成功", context);
			}else{
				Tools.showToast("添加失败", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
