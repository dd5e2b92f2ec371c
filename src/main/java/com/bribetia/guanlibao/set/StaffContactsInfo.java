/*
 * Displays one employee's phone, the value passed as "deptname" and the name, all taken from the
 * launching intent's extras, and loads the "logo" URL into the round avatar with Universal Image
 * Loader. The phone and SMS icons hand the same phone string to Tools to call or text that number.
 */
package com.bribetia.guanlibao.set;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.CircularImage;
import com.bribetia.guanlibao.common.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

//人员信息
public class StaffContactsInfo extends Activity {
	private Context context = this;
	TextView tv_phone,tv_deptname,tv_name;
	CircularImage circle1;
	ImageView iv_phone,iv_sms;
	MyApplication application;
	String phone = "";
	String deptname = "";
	String employeename = "";
	String logo = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_contacts_info);
		application = (MyApplication)getApplication();
		findViewById(R.id.connect_returnbutton).setOnClickListener(new View.OnClickListener() {// 返回按钮事件
					@Override
					public void onClick(View arg0) {
						StaffContactsInfo.this.finish();
					}
				});
		// Extras are read once here; a missing key leaves the field null, and the intent must
		// carry an extras bundle at all or getExtras() returns null and this throws.
		phone = getIntent().getExtras().getString("phone");
		deptname = getIntent().getExtras().getString("deptname");
		employeename = getIntent().getExtras().getString("employeename");
		logo = getIntent().getExtras().getString("logo");
		tv_phone = (TextView)findViewById(R.id.tv_phone);
		tv_phone.setText(phone);
		tv_deptname = (TextView)findViewById(R.id.tv_deptname);
		tv_deptname.setText(deptname);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_name.setText(employeename);
		circle1 = (CircularImage)findViewById(R.id.circle1);
		ImageLoader.getInstance().displayImage(logo, circle1);  
		iv_phone = (ImageView)findViewById(R.id.iv_phone);
		iv_phone.setOnClickListener(new View.OnClickListener() {// 电话按钮事件
					@Override
					public void onClick(View arg0) {
						Tools.call(phone, StaffContactsInfo.this);
					}
				});
		iv_sms = (ImageView)findViewById(R.id.iv_sms);
		iv_sms.setOnClickListener(new View.OnClickListener() {// 短信按钮事件
			@Override
			public void onClick(View arg0) {
				// Passes null as the message body, so the SMS starts empty.
				Tools.doSendSMSTo(StaffContactsInfo.this, phone, null);
			}
		});
	}
}
