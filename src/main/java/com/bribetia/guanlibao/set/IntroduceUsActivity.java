/*
 * Shows the settings screen for feedback, instructions, about-us, sharing and the app version, and
 * runs a version check on request. ViewUtils.inject binds the annotated fields and the
 * CheckUpgrade click handler, and initView wires the other rows to onClick. CheckUpgrade sends a
 * request tagged "CheckVersionForAndroid". onRecvData routes the reply to
 * dealCheckVersionForAndroid, which hands it to jsonDecode. jsonDecode either shows an up-to-date
 * toast or starts UpdateManager.
 */
package com.bribetia.guanlibao.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.SharedUtil;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.common.UpdateManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

import org.json.JSONObject;

public class IntroduceUsActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout rel_fanhui;
	RelativeLayout rl_suggest,rl_handmenu,rl_about_us;
	ImageView iv_share;
	MyApplication application;
	@ViewInject(R.id.iv_new_version)
	private ImageView iv_new_version;
	@ViewInject(R.id.rl_lastestversion)
	private RelativeLayout rl_lastestversion;
	@ViewInject(R.id.tv_lastestversion)
	private TextView tv_lastestversion;

	/**
	 * Given to UpdateManager.checkUpdate; it only closes the dialog that was clicked.
	 */
	private DialogInterface.OnClickListener onDismissListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce_us);
		// Must run before initView, which reads iv_new_version and tv_lastestversion; those
		// injected fields are still null until this call.
		ViewUtils.inject(this);
		initView();
		application = (MyApplication) getApplication();
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);

		rel_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntroduceUsActivity.this.finish();
			}
		});
	}

	/**
	 * Bound to the latest-version row by ViewUtils.inject rather than by onClick. It sends the
	 * installed version so the server can compare it, and the tag must match the one onRecvData
	 * checks.
	 */
	@OnClick(R.id.rl_lastestversion)
	public void CheckUpgrade(View parent) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "CheckVersionForAndroid");
		params.put("appcode", "GuanLiBao");
		params.put("appversion", Utils.getVersion(this));
		params.put("ispublish", "1");
		sendData(params, "CheckVersionForAndroid", "get");
	}

	private void initView() {
		rl_suggest = (RelativeLayout) findViewById(R.id.rl_suggest);
		rl_handmenu = (RelativeLayout) findViewById(R.id.rl_handmenu);
		rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);

		iv_share = (ImageView) findViewById(R.id.iv_share);

		rl_suggest.setOnClickListener(this);
		rl_handmenu.setOnClickListener(this);
		rl_about_us.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		// The badge follows a flag kept in SharedDataUtil, read once when the screen is built.
		if (SharedDataUtil.getHasNewVersion()) {
			iv_new_version.setVisibility(View.VISIBLE);
		} else {
			iv_new_version.setVisibility(View.GONE);
		}
		tv_lastestversion.setText("当前版本  " + Utils.getVersion(this));

	}

	/**
	 * Handles only the four views registered in initView; other ids fall to default and do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_suggest:
			Intent eSuggest = new Intent(this, FeedBackActivity.class);
			startActivity(eSuggest);
			break;
		case R.id.rl_handmenu:
			Intent instructions = new Intent(this, InstructionsActivity.class);
			startActivity(instructions);
			break;
		case R.id.rl_about_us:
			Intent about_us = new Intent(this, AboutUsActivity.class);
			startActivity(about_us);
			break;
		case R.id.iv_share:
			// A new SharedUtil is built on each tap, set up with the link and then with the share
			// image.
			SharedUtil sharedUtil = new SharedUtil(this);
			String content = "http://www.product.example";
			sharedUtil.configPlatforms(content);
			sharedUtil.setShareContent(R.drawable.ic_share);
			break;

		default:
			break;
		}
	}

	/**
	 * 根据返回的状态判断是否需要更新
	 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject job = new JSONObject(jsonContent);
			String status = job.getString("status");
			// "0" short-circuits before parsing, and any other status is parsed as an integer. For
			// example, "-1" gives the up-to-date toast and "2" starts the update check. A
			// non-numeric status throws NumberFormatException, which the catch below prints, so no
			// toast appears.
			if (status.equals("0") || Integer.valueOf(status) <= 0) {
				Tools.showToast("已经是最新版本", IntroduceUsActivity.this);
			} else {
				UpdateManager mUpdateManager = new UpdateManager(
						IntroduceUsActivity.this);
				mUpdateManager.checkUpdate(onDismissListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A missing or empty status is reported as no network connection. Otherwise the object is
	 * serialised again and parsed a second time by jsonDecode; a parse failure here is only
	 * logged.
	 */
	private void dealCheckVersionForAndroid(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = Utils.getValue(jsonObject, "status");
			if (TextUtils.isEmpty(status)) {
				Utils.showToast(this, "没有网络连接");
			} else {
				jsonDecode(jsonObject.toString());
			}
		} catch (Exception e) {
			Logs.p(e);
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {

		if ("CheckVersionForAndroid".equalsIgnoreCase(method)) {
			dealCheckVersionForAndroid(jsonStr);
		}

		// Returns true for every method tag, including ones it ignores.
		return true;
	}
}
