/*
 * Shows a menu of up to three pending-item rows and marks each with a badge when the server
 * reports pending work. onCreate binds the rows and badge views, picks which rows are visible from
 * the user's role, and gives each row a click that starts another screen. onResume calls
 * GetWaitCount each time the screen comes back to the front, so the badges are refreshed after the
 * user returns from a list. The network callback only toggles the badge ImageViews bound in
 * onCreate, so they must be bound before the first onResume.
 */
package com.bribetia.guanlibao.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.comm.util.http.HttpUtils;
import com.comm.util.http.ICallBackHttp;
import com.comm.util.tools.Logs;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.fee.FeePayListActivity;
import com.bribetia.guanlibao.fee.OtherFeeList;

import org.json.JSONObject;

public class DaibanType extends Activity {

	/**
	 * Tappable rows: row 1 opens DaiBan, row 2 opens OtherFeeList and row 3 opens
	 * FeePayListActivity.
	 */
	private RelativeLayout rl_message_1, rl_message_2, rl_message_3;
	Intent intent;
	MyApplication application;
	/**
	 * Badge icons paired with the rows by number; GetWaitCount switches them between VISIBLE and
	 * GONE.
	 */
	private ImageView push_image1, push_image2, push_image3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daibantype);
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rl_message_1 = (RelativeLayout) findViewById(R.id.rl_message_1);
		rl_message_2 = (RelativeLayout) findViewById(R.id.rl_message_2);
		rl_message_3 = (RelativeLayout) findViewById(R.id.rl_message_3);
		push_image1 = (ImageView) findViewById(R.id.push_image1);
		push_image2 = (ImageView) findViewById(R.id.push_image2);
		push_image3 = (ImageView) findViewById(R.id.push_image3);
		// The application object holds the session values read here (role) and in GetWaitCount
		// (company code, user id).
		application = (MyApplication) getApplication();
		// Role "2" sees all three rows and any other role sees only row 1; getRoleid() must return
		// a non-null string or equals throws here.
		if (application.getRoleid().equals("2")) {
			rl_message_3.setVisibility(View.VISIBLE);
			rl_message_2.setVisibility(View.VISIBLE);
			rl_message_1.setVisibility(View.VISIBLE);
		} else {
			rl_message_3.setVisibility(View.GONE);
			rl_message_2.setVisibility(View.GONE);
			rl_message_1.setVisibility(View.VISIBLE);
		}
		rl_message_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A fresh Intent is built on each tap and kept in the field only until
				// startActivity.
				intent = new Intent(getApplicationContext(), DaiBan.class);
				startActivity(intent);
			}
		});
		rl_message_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(getApplicationContext(), OtherFeeList.class);
				startActivity(intent);
			}
		});
		rl_message_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(getApplicationContext(), FeePayListActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, not only after creation, so the badges track
		// counts changed on the screens opened from this menu.
		GetWaitCount();
	}

	/**
	 * Sends GetWaitCount with a query fragment of the form "&companycode=...&userid=..." and on
	 * status "0" hides each badge whose count string is exactly "0" and shows it otherwise.
	 */
	void GetWaitCount() {
		String method = "GetWaitCount";
		StringBuffer paramBuf = new StringBuffer();
		paramBuf.append("&").append("companycode=" + application.getCompanycode());
		paramBuf.append("&").append("userid=" + application.getUserid());
		String param = paramBuf.toString();
		HttpUtils.accessInterface(method, param, getApplicationContext(), new ICallBackHttp() {

			@Override
			public void run(Object obj) {
				try {
					JSONObject jsonObject = new JSONObject(obj.toString());
					String status = jsonObject.getString("status");
					if ("0".equals(status)) {
						JSONObject jsonObject2 = jsonObject.getJSONObject("result");
						// The comparison is on the text, so only "0" hides the badge; any other
						// value, such as "00" or "3", shows it.
						if (jsonObject2.getString("waittask").equals("0")) {
							push_image1.setVisibility(View.GONE);
						} else {
							push_image1.setVisibility(View.VISIBLE);
						}
						// The pairing crosses over: waitexpensepay drives push_image3 on the
						// FeePayListActivity row, and waitincomepay below drives push_image2 on
						// the OtherFeeList row.
						if (jsonObject2.getString("waitexpensepay").equals("0")) {
							push_image3.setVisibility(View.GONE);
						} else {
							push_image3.setVisibility(View.VISIBLE);
						}
						if (jsonObject2.getString("waitincomepay").equals("0")) {
							push_image2.setVisibility(View.GONE);
						} else {
							push_image2.setVisibility(View.VISIBLE);
						}
					} else {
						// A non-zero status carries its message in result, which is shown as a
						// toast; if result is missing, getString throws and the catch below shows
						// the generic busy message instead.
						Log.d("", "获取数据失败！status = " + status);
						Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT)
						        .show();
					}
				} catch (Exception e) {
					// Parse errors, missing keys and a null response all land here; the badges
					// keep whatever visibility they had before.
					Logs.p(e);
					Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
