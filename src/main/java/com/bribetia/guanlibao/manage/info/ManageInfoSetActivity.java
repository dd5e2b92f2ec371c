/*
 * Shows the company's name, code, contact and region, and opens editors for three of them.
 * onCreate wires the rows, binds the text views and then requests GetCmpInfo; dealGetCmpInfo fills
 * the fields and views from the reply. Each row starts a screen for result with its own request
 * code: 1 for the company name, 2 for the contact, 3 for the province picker. onActivityResult
 * copies a returned value into its view, and into the field that becomes the next editor's
 * starting text.
 */
package com.bribetia.guanlibao.manage.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;

import java.util.HashMap;

import org.json.JSONObject;

/***
 * 资料
 */
public class ManageInfoSetActivity extends BaseActivity {
	private Context context = this;
	RelativeLayout rel_name, rel_region;
	TextView tv_companyname, tv_companyId, tv_name, tv_region;
	/**
	 * companyname and boss start empty and are replaced by the GetCmpInfo reply and by edit
	 * results, so an editor opened before the reply arrives starts blank.
	 */
	String provinceid = "", cityid = "", companyname = "", boss = "";
	MyApplication application;

	RelativeLayout rel_companyname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage__info_set);
		application = (MyApplication) getApplication();
		findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rel_companyname = (RelativeLayout) findViewById(R.id.rel_companyname);
		rel_companyname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ModifyCompanyName.class);
				Bundle b = new Bundle();
				b.putString("companyname", companyname);
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			}
		});
		rel_name = (RelativeLayout) findViewById(R.id.rel_name);
		rel_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ModifyName.class);
				Bundle b = new Bundle();
				b.putString("boss", boss);
				intent.putExtras(b);
				startActivityForResult(intent, 2);
			}
		});

		rel_region = (RelativeLayout) findViewById(R.id.rel_region);
		rel_region.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, ProvinceActivity.class);
				startActivityForResult(intent, 3);
			}
		});
		// initView has to run before any reply is handled, because dealGetCmpInfo writes to the
		// text views it binds.
		initView();
		GetCmpInfo();
	}

	private void initView() {
		tv_companyname = (TextView) findViewById(R.id.tv_companyname);
		tv_companyId = (TextView) findViewById(R.id.tv_companyId);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_region = (TextView) findViewById(R.id.tv_region);
	}

	/***
	 * 获取公司信息
	 */
	private void GetCmpInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpInfo");
		params.put("companycode", application.getCompanycode());
		sendData(params, "GetCmpInfo", "get");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An update happens only for the expected pair: request 1 with result 1, request 2 with
		// result 2, request 3 with result 2. Any other result, including RESULT_CANCELED (0) from
		// a back press, falls to default and never reads data, which can then be null.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case 1:
				companyname = data.getExtras().getString("companyname");
				tv_companyname.setText(companyname);
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (resultCode) {
			case 2:
				boss = data.getExtras().getString("boss");
				tv_name.setText(boss);
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (resultCode) {
			case 2:
				tv_region.setText(data.getExtras().getString("provincename")
						+ " " + data.getExtras().getString("cityname"));
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void dealGetCmpInfo(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				// Keys are read one by one and getString throws on a missing key. A reply lacking,
				// say, cityname leaves companyname and boss already updated but no view changed.
				JSONObject jsonObject2 = jsonObject.getJSONObject("result");
				companyname = jsonObject2.getString("companyname");
				String companycode = jsonObject2.getString("companycode");
				boss = jsonObject2.getString("boss");
				// The phone and logo values are discarded, but reading them still requires both
				// keys to exist, or the views are not filled.
				jsonObject2.getString("phone");
				String provincename = jsonObject2.getString("provincename");
				String cityname = jsonObject2.getString("cityname");
				provinceid = jsonObject2.getString("provinceid");
				cityid = jsonObject2.getString("cityid");
				jsonObject2.getString("logo");
				tv_companyname.setText(companyname);
				tv_name.setText(boss);
				tv_region.setText(provincename + " " + cityname);
				tv_companyId.setText(companycode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("GetCmpInfo".equalsIgnoreCase(method)) {
			dealGetCmpInfo(jsonStr);
		}
		return true;
	}

}
