/*
 * Shows one employee's profile: onCreate binds the views and requests GetEmpInfo for the userid
 * passed in the intent, and the reply comes back through onRecvData to dealGetEmpInfo. On success
 * that method fills in phone, email, name and a role label, loads the avatar, and only then
 * attaches the avatar and phone tap handlers, so they act on the fetched values. The email icon is
 * wired at once and reads whatever text the email view shows when tapped.
 */
package com.bribetia.guanlibao.work;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.CircularImage;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.manage.staff.ImageScaleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

public class EmpInfo extends BaseActivity {
	MyApplication application;
	TextView tv_email;
	TextView tv_phone, tv_deptname, tv_name;
	ImageView iv_email, iv_phone, iv_sms;
	CircularImage circle1;
	private Context context = this;
	String role = "";
	String pass = "";
	String deptid = "";
	String employeeid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emp_detail);

		findViewById(R.id.connect_returnbutton).setOnClickListener(

		new View.OnClickListener() {

			public void onClick(View arg0) {

				finish();

			}

		});

		application = ((MyApplication) getApplication());

		tv_phone = (TextView) findViewById(R.id.tv_phone);

		tv_deptname = (TextView) findViewById(R.id.tv_deptname);

		tv_name = (TextView) findViewById(R.id.tv_name);

		tv_email = (TextView) findViewById(R.id.tv_email);

		circle1 = (CircularImage) findViewById(R.id.circle1);

		iv_phone = (ImageView) findViewById(R.id.iv_phone);

		iv_sms = (ImageView) findViewById(R.id.iv_sms);

		iv_email = (ImageView) findViewById(R.id.iv_email);

		iv_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent data = new Intent(Intent.ACTION_SENDTO);
				data.setData(Uri.parse("mailto:" + tv_email.getText().toString()));
				startActivity(data);
			}
		});

		GetEmpInfo();

	}

	/**
	 * 查出职员信息
	 */
	private void GetEmpInfo() {
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("op", "GetEmpInfo");
		// Requires the launching intent to carry a "userid" extra.
		dataParams.put("userid", getIntent().getExtras().getString("userid"));
		sendData(dataParams, "GetEmpInfo", "get");
	}

	/**
	 * 职员信息
	 * 
	 * @param data
	 */
	private void dealGetEmpInfo(String data) {
		try {

			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			// Any status other than "0" is a failure: the server's result text is shown and
			// nothing is filled in.
			if (!"0".equals(status)) {

				Log.d("", "获取数据失败！status = " + status);

				Toast.makeText(getApplicationContext(),
						jsonObject.getString("result"), Toast.LENGTH_SHORT)
						.show();

			} else {
				JSONObject jsonObject2 = jsonObject.getJSONObject("result");
				final String logo = jsonObject2.getString("logo");
				final String bigLogo = jsonObject2.getString("biglogo");
				tv_phone.setText(jsonObject2.getString("phone"));
				tv_email.setText(jsonObject2.getString("email"));

				ImageLoader.getInstance().displayImage(logo, circle1);

				// Opens the large logo URL, not the small one shown in the circle.
				circle1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							Intent intent = new Intent(EmpInfo.this,
									ImageScaleActivity.class);
							intent.putExtra("url", bigLogo);
							startActivityForResult(intent, 1000);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				final String phone = jsonObject2.getString("phone");

				tv_name.setText(jsonObject2.getString("employeename"));

				// Three role codes map to fixed labels, and any other code leaves the label empty;
				// the label is shown in tv_deptname.
				String role = jsonObject2.getString("role");
				String roleName ="";
				if("1".equals(role)){
					roleName = "老板";
				}else if("2".equals(role)){
					roleName = "出纳";
				}else if("3".equals(role)){
					roleName = "员工";
				}
				tv_deptname.setText(roleName);

				iv_phone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Tools.call(phone, EmpInfo.this);
					}
				});
			}
		} catch (Exception e) {
			// Parse errors or missing keys land here and show a generic busy message; views
			// already set before the failure keep their new text.
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("GetEmpInfo".equalsIgnoreCase(method)) {
			// 员工信息
			dealGetEmpInfo(jsonStr);
		}
		// Always reports the data as handled, whatever the method.
		return true;
	}
}
