/*
 * Lets the user turn the attendance and CRM modules on or off and sends the company's chosen
 * module set to the server. The starting state of the two toggles comes from intent extras, and
 * their listeners keep the matching boolean fields current. On submit, onClick builds a list of
 * module codes from those flags, and AddCmpModule joins them into one comma-separated string and
 * posts it. On success, dealAddCmpModule restarts the app at the login screen.
 */
package com.bribetia.guanlibao.manage.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.LoginAvtivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;
import com.zcw.togglebutton.ToggleButton;
import com.zcw.togglebutton.ToggleButton.OnToggleChanged;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 切换模块
 */
public class ChangeModuleActivity extends BaseActivity implements OnClickListener {

	private Context context = this;
	MyApplication application;
	private LinearLayout returnbutton;
	
	private ToggleButton tbtn_work;
	private ToggleButton tbtn_fee;
	private ToggleButton tbtn_crm;
	private ToggleButton tbtn_kq;
	private ToggleButton tbtn_qx;
	// 各模块是否选中
	private boolean isKqSelected;
	private boolean isCrmSelected;
	/**
	 * These two flags are never changed in this class, so codes 3 and 5 are always part of the
	 * request.
	 */
	private boolean isWorkSelected = true;
	private boolean isFeeSelected = true;
	/**
	 * The first code is stored bare and each later one with a leading comma, so joining the
	 * elements gives a comma-separated list.
	 */
	ArrayList<String> mArrayList=new ArrayList<String>();
	
	private TextView  tv_change_module;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_change_module);

		returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
		returnbutton.setOnClickListener(this);
		
		application=(MyApplication) getApplication();

		// Both modules start on when the caller passes no extras.
		isKqSelected = getIntent().getBooleanExtra("isKqSelected", true);
		isCrmSelected = getIntent().getBooleanExtra("isCrmSelected", true);
		tv_change_module=(TextView)findViewById(R.id.tv_change_module);
		tv_change_module.setOnClickListener(this);

		tbtn_crm = (ToggleButton) findViewById(R.id.tbtn_crm);
		if (isCrmSelected) {
			tbtn_crm.setToggleOn();
		} else {
			tbtn_crm.toggleOff();
		}

		tbtn_kq = (ToggleButton) findViewById(R.id.tbtn_kq);
		if (isKqSelected) {
			tbtn_kq.setToggleOn();
		} else {
			tbtn_kq.toggleOff();
		}

		// The listeners only update the flags; nothing is sent until the submit text is tapped.
		tbtn_crm.setOnToggleChanged(new OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					isCrmSelected = true;
				} else {
					isCrmSelected = false;
				}
			}
		});

		tbtn_kq.setOnToggleChanged(new OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					isKqSelected = true;
				} else {
					isKqSelected = false;
				}
			}
		});

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.returnbutton:
			finish();
			break;
		case R.id.tv_change_module:
			// Cleared on each submit so repeated taps don't pile up codes. Codes are added in the
			// fixed order 2, 3, 4, 5. For example, with attendance on and CRM off the list is
			// ["2", ",3", ",5"], which joins to "2,3,5".
			mArrayList.clear();
			if(isKqSelected){
				if(mArrayList.size()==0){
					mArrayList.add("2");	
				}else{
					mArrayList.add(",2");
				}
	    	}
			if(isWorkSelected){
				if(mArrayList.size()==0){
					mArrayList.add("3");	
				}else{
					mArrayList.add(",3");
				}
		   }
			if(isCrmSelected){
				if(mArrayList.size()==0){
					mArrayList.add("4");	
				}else{
					mArrayList.add(",4");
				}
		   }
			if(isFeeSelected){
				if(mArrayList.size()==0){
					mArrayList.add("5");	
				}else{
					mArrayList.add(",5");
				}
		   }
			// The request is sent only when at least one code was collected.
			if(mArrayList.size()==0){
				Toast.makeText(getApplicationContext(), "至少选择一个模块！", Toast.LENGTH_SHORT).show();
			}else {
				AddCmpModule();
			}
			break;
		default:
			break;
		}
	}

	
	 /**
	  * Concatenates the stored pieces, whose commas are already in place, into modulearr for the
	  * "AddCmpModule" request.
	  */
	 private void AddCmpModule() {
		HashMap<String, String> params = new HashMap<String, String>();
		String modulearr="";
		for(int i=0;i<mArrayList.size();i++){
			 modulearr+=mArrayList.get(i);
	   	}
		params.put("op", "AddCmpModule");
		params.put("companycode", application.getCompanycode());
		params.put("modulearr", modulearr);
		sendData(params, "AddCmpModule", "post");
	 }
	
	private void dealAddCmpModule(String data) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(data);
			// On status "0" the server's message is shown and LoginAvtivity is started with
			// NEW_TASK|CLEAR_TASK, which removes every activity in the current task. Other
			// statuses only show the message, and parse errors are just printed.
			if(jsonObject.getString("status").equals("0")){
				String result=jsonObject.getString("result");
				Tools.showToast(result, context);
				Intent intent = new Intent();
				intent.setClass(ChangeModuleActivity.this, LoginAvtivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}else{
				String result=jsonObject.getString("result");
				Tools.showToast(result, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		 // Only AddCmpModule replies are handled, and the tag is compared case-insensitively.
		 if("AddCmpModule".equalsIgnoreCase(method)){
      		dealAddCmpModule(jsonStr);
      	}
		return true;
	}
}
