/*
 * Lets the user enter a new leave type name and posts it for the current company. Submit refuses
 * an empty field with a toast; otherwise AddCmpLeaveType sends the name, and onRecvData passes the
 * AddCmpLeaveType reply to dealAddCmpLeaveType. On status "0" that handler sets result code 2 and
 * finishes, so the calling screen can tell that an addition happened. Any other status only shows
 * a failure toast.
 */
package com.bribetia.guanlibao.manage.attendance;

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

public class AddLeaveType extends BaseActivity{
	
	EditText edt_content;
	MyApplication application;
	
	private Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_leave_type);
		application=(MyApplication) getApplication();
		findViewById(R.id.connect_returnbutton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edt_content = (EditText)findViewById(R.id.edt_content);
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an exactly empty string is rejected, so text made only of spaces is still
				// posted.
				if (edt_content.getText().toString().equals("")) {
					Tools.showToast("请输入请假类型", context);
				}else {
					AddCmpLeaveType();
				}
			}
		});
		
	}
	private void AddCmpLeaveType() {
		try {
			HashMap<String, String> postMap = new HashMap<String, String>();
			postMap.put("op", "AddCmpLeaveType");
			postMap.put("companycode", application.getCompanycode());
			postMap.put("typename", edt_content.getText().toString());
			sendData(postMap, "AddCmpLeaveType", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void dealAddCmpLeaveType(String jsonStr){
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.getString("status").equals("0")) {
				Tools.showToast("添加成功", context);
				Intent intent = new Intent();
				// Result code 2 tells the caller a type was added. Leaving through the return
				// button sets no result.
				setResult(2, intent);
				finish();
			}else {
				Tools.showToast("添加失败", context);
			}
		} catch (Exception e) {
			// Parse errors and missing keys are only printed, so no toast appears and the screen
			// stays open.
			e.printStackTrace();
		}
	}
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		 if ("AddCmpLeaveType".equalsIgnoreCase(method)) {
             dealAddCmpLeaveType(jsonStr);
     }
		return true;
		
	}

}
