/*
 * Shows the message hub: rows that each start another screen, plus two badges refreshed from the
 * server's pending counts every time the screen resumes. onCreate binds the rows through initView,
 * where the sixth row is hidden unless the role is "1", and then binds the badge views; onClick
 * routes taps by view id; GetWaitCount fills the badges. By the imports, the Meeting and Notice
 * started here come from the meeting and notice subpackages, not the Meeting class in this
 * package.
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
import com.bribetia.guanlibao.message.meeting.Meeting;
import com.bribetia.guanlibao.message.notice.Notice;

import org.json.JSONObject;

public class MyMessage extends Activity implements View.OnClickListener {

	/**
	 * Rows bound in initView; each one registers this activity as its listener, so onClick
	 * dispatches on the view id.
	 */
	private RelativeLayout rl_message_1, rl_message_2, rl_message_3, rl_message_4,
	        rl_message_5,rl_message_6;
	Intent intent;
	MyApplication application;
	/**
	 * push_image1 reflects the waiting-task count and push_image2 the sum of five approval and
	 * payment counts.
	 */
	private ImageView push_image1, push_image2, push_image3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message);
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		application = (MyApplication) getApplication();
		// initView reads the role from application, so application has to be assigned first.
		initView();
		push_image1 = (ImageView) findViewById(R.id.push_image1);
		push_image2 = (ImageView) findViewById(R.id.push_image2);
		push_image3 = (ImageView) findViewById(R.id.push_image3);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume so the badges reflect work done on the screens opened from
		// here.
		GetWaitCount();
	}

	private void initView() {
		rl_message_1 = (RelativeLayout) findViewById(R.id.rl_message_1);
		rl_message_2 = (RelativeLayout) findViewById(R.id.rl_message_2);
		rl_message_3 = (RelativeLayout) findViewById(R.id.rl_message_3);
		rl_message_4 = (RelativeLayout) findViewById(R.id.rl_message_4);
		rl_message_5 = (RelativeLayout) findViewById(R.id.rl_message_5);
		rl_message_1.setOnClickListener(this);
		rl_message_2.setOnClickListener(this);
		rl_message_3.setOnClickListener(this);
		rl_message_4.setOnClickListener(this);
		rl_message_5.setOnClickListener(this);
		rl_message_6 = (RelativeLayout) findViewById(R.id.rl_message_6);
		rl_message_6.setOnClickListener(this);
		// Only role "1" sees the sixth row; for other roles it is GONE and so cannot be tapped,
		// though its listener stays set.
		if(application.getRoleid().equals("1")){
			rl_message_6.setVisibility(View.VISIBLE);
		}else{
			rl_message_6.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View arg0) {
		// Each case builds a fresh Intent for the tapped row; an id with no case falls to default
		// and nothing opens.
		switch (arg0.getId()) {
		case R.id.rl_message_1:
			intent = new Intent(getApplicationContext(), DaibanType.class);
			startActivity(intent);
			break;
		case R.id.rl_message_2:
			intent = new Intent(getApplicationContext(), Notice.class);
			startActivity(intent);
			break;
		case R.id.rl_message_6:
			intent = new Intent(getApplicationContext(), DaiPi.class);
			startActivity(intent);
			break;
		case R.id.rl_message_4:
			intent = new Intent(getApplicationContext(), Meeting.class);
			startActivity(intent);
			break;
		case R.id.rl_message_5:
			intent = new Intent(getApplicationContext(), FileBox.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the company code and user id, then on status "0" shows or hides the two badges from
	 * the counts in result.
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
						// waittask is compared as text, so only the exact string "0" hides
						// push_image1.
						if (jsonObject2.getString("waittask").equals("0")) {
							push_image1.setVisibility(View.GONE);
						} else {
							push_image1.setVisibility(View.VISIBLE);
						}
						// Each count string is parsed as an integer and the five are summed; for
						// example 2, 0, 1, 0, 0 gives 3, so push_image2 shows. A non-numeric value
						// throws NumberFormatException, which the catch turns into the busy toast
						// with the badges left unchanged.
						int count = Integer.valueOf(jsonObject2.getString("waitcheckleave"))
						        + Integer.valueOf(jsonObject2.getString("waitchecktravel"))
						        + Integer.valueOf(jsonObject2.getString("waitcheckexpense"))
						        + Integer.valueOf(jsonObject2.getString("waitexpensepay"))
						        + Integer.valueOf(jsonObject2.getString("waitincomepay"));
						if (count == 0) {
							push_image2.setVisibility(View.GONE);
						} else {
							push_image2.setVisibility(View.VISIBLE);
						}
					} else {
						// On a failure status the server's message from result is shown as a
						// toast.
						Log.d("", "获取数据失败！status = " + status);
						Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT)
						        .show();
					}
				} catch (Exception e) {
					Logs.p(e);
					Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
