/*
 * Drives the settings screen: it shows the signed-in employee's profile, the version state and the
 * menu rows, and opens the screens behind them. onCreate inflates the layout and runs the
 * annotation injection that fills the @ViewInject fields and wires the @OnClick methods, then
 * looks up the other views. onResume relies on those views being set and requests the profile
 * again each time the screen comes back. Server requests go out through sendData with a method
 * name, and each reply comes back through onRecvData, which hands it to its deal parser by that
 * name. Logout clears stored preferences, asks the server to end the session and, on success,
 * resets the application's login state and opens the login screen.
 */
package com.bribetia.guanlibao.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.LoginAvtivity;
import com.bribetia.guanlibao.MainActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.AsyncImageLoader;
import com.bribetia.guanlibao.common.RoundCornerImageView;
import com.bribetia.guanlibao.common.SharedUtil;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.common.UpdateManager;
import com.bribetia.guanlibao.manage.ManageActivity;
import com.bribetia.guanlibao.manage.staff.StaffManageActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 更多折页
 * 
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout rel_fanhui;
	RelativeLayout set_manager;
	// 员工管理
	RelativeLayout set_staff_manager;
	/**
	 * Shared application object holding the user id, company name, manager flag and login fields;
	 * it is set in onCreate before any listener or onResume reads it.
	 */
	MyApplication application;
	RelativeLayout rl_handmenu;
	RelativeLayout rl_about_us;
	RelativeLayout rl_suggest;
	RelativeLayout btn_exit;// 退出
	RelativeLayout rl_fenxiang;
	private Context context = this;
	private TextView tv_lastestversion;

	private RoundCornerImageView rc_iv_logo;
	private TextView tv_name, tv_phone, tv_staffManager;
  private ImageView iv_label;

	private LinearLayout ll_profile;


    /**
     * Avatar URL from the last GetEmpInfo reply; it stays null until that reply is parsed and is
     * passed on when the profile row is tapped.
     */
    private String logo;


    @ViewInject(R.id.tv_version)
	private TextView tv_version;
    
    @ViewInject(R.id.tv_version_upgrade)
	private TextView tv_version_upgrade;

    @ViewInject(R.id.rl_update_version)
	private RelativeLayout rl_update_version;
    
	/**
	 * True when the screen was opened with the "chat" extra; leaving it then starts a fresh
	 * MainActivity task instead of only closing this screen.
	 */
	private boolean isChat = false;

	private TextView work_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_new);
		// Must follow setContentView: it fills the @ViewInject fields such as tv_version and
		// push_image2 from the inflated layout and binds the @OnClick methods.
		ViewUtils.inject(this);
		application = ((MyApplication) getApplication());

		isChat = getIntent().getBooleanExtra("chat", false);
		// initView has to run in onCreate because onResume, which comes next, reads set_manager
		// and would fail on a null view.
		initView();
		// 返回
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isChat) {
					Intent intent = new Intent();
					intent.setClass(SetActivity.this, MainActivity.class);
					// NEW_TASK together with CLEAR_TASK removes every activity in the current
					// task, so MainActivity becomes the only screen left.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		work_title = (TextView) findViewById(R.id.work_title);
		work_title.setText(application.getCompanyName());

        // The new-version flag is read once here, so the label does not change while the screen
        // stays open.
        if (SharedDataUtil.getHasNewVersion()){
            tv_version_upgrade.setVisibility(View.VISIBLE);
            tv_version.setText("有新版本  ");
        }else {
            tv_version.setText("当前版本  " + Utils.getVersion(this));
        }
		
		// 分享
		rl_fenxiang = (RelativeLayout) findViewById(R.id.rl_fenxiang);
		rl_fenxiang.setOnClickListener(this);
		ll_profile = (LinearLayout) findViewById(R.id.ll_profile);
		iv_label = (ImageView) ll_profile.findViewById(R.id.iv_label);
		rc_iv_logo = (RoundCornerImageView) findViewById(R.id.rc_iv_logo);
		tv_name = (TextView) ll_profile.findViewById(R.id.tv_name);
		tv_phone = (TextView) ll_profile.findViewById(R.id.tv_phone);
		tv_staffManager = (TextView) findViewById(R.id.tv_staffManager);

		ll_profile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Utils.UMengHotDot(context, "setting_personneldata");
				Intent intent = new Intent(SetActivity.this,
						EmployeeInforActivity.class);
				// logo is still null if the profile reply has not arrived when the row is tapped.
				intent.putExtra("logo", logo);
				intent.putExtra("userid", application.getUserid());
				startActivity(intent);
			}
		});
	}

    /**
     * Handed to UpdateManager so its dialog buttons just close the dialog.
     */
    private DialogInterface.OnClickListener onDismissListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

    /**
     * Bound by ViewUtils.inject in onCreate rather than by setOnClickListener.
     */
    @OnClick(R.id.rl_update_version)
    public void onVersionUpgrade(View view){
        UpdateManager updateManager = new UpdateManager(this);
        updateManager.checkUpdate(onDismissListener);
    }

    // 版本切换
    @OnClick(R.id.rl_choose_version)
    public void onVersionSwitchClick(View view) {
        Tools.showToast("----------版本切换-----------",this);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same exit path as the back row set up in onCreate; returning true marks the key event as
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isChat) {
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
		return true;
	}

	@ViewInject(R.id.push_image2)
	private ImageView push_image2;
	

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a role change made on another screen shows up
		// here.
		if (application.isManager()) {
			set_manager.setVisibility(View.VISIBLE);
		} else {
			set_manager.setVisibility(View.GONE);
		}
		
		if (application.isManager()) {
		    tv_staffManager.setText("人员增减");
		}else {
		    tv_staffManager.setText("员工通讯录");
		}
		
		// The reply arrives later through onRecvData, so the profile views keep their old values
		// until it is parsed.
		getProfile();
		work_title.setText(application.getCompanyName());
		
		//查看员工管理是否显示小红点（是否有在人事定义里查看过）
		if (application.isManager()) {	
			String isBeenThere  = SharedDataUtil.getBeenContact();
			
			// Only "0" and "1" change the dot; any other stored value, including null, leaves its
			// visibility as it was.
			if ("0".equalsIgnoreCase(isBeenThere)) {
				push_image2.setVisibility(View.VISIBLE);	
			}else if ("1".equalsIgnoreCase(isBeenThere)){
				push_image2.setVisibility(View.GONE);
			}
		}

	}

	private void initView() {

		set_staff_manager = (RelativeLayout) findViewById(R.id.set_staff_manager);
		set_staff_manager.setOnClickListener(this);
		rl_suggest = (RelativeLayout) findViewById(R.id.rl_suggest);
		rl_suggest.setOnClickListener(this);
		rl_handmenu = (RelativeLayout) findViewById(R.id.rl_handmenu);
		rl_handmenu.setOnClickListener(this);
		rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
		rl_about_us.setOnClickListener(this);
		set_manager = (RelativeLayout) findViewById(R.id.set_manager);
		set_manager.setOnClickListener(this);
		// 退出
		btn_exit = (RelativeLayout) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);
	}

	/**
	 * The server reply is handled by dealEmpLoginOut via onRecvData.
	 */
	private void EmpLoginOut() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("op", "EmpLoginOut");
		map.put("userid", application.getUserid());
		sendData(map, "EmpLoginOut", "get");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_about_us:
			Intent intent = new Intent(this, AboutUsActivity.class);

			startActivity(intent);
			break;
		case R.id.rl_handmenu:
			Intent intent1 = new Intent(this, InstructionsActivity.class);

			startActivity(intent1);
			break;
		case R.id.rl_suggest:
			Intent intent2 = new Intent(this, FeedBackActivity.class);

			startActivity(intent2);
			break;
		case R.id.btn_exit:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("确定要退出登录吗？");

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Stored preferences are cleared before the request is sent, so they
							// stay cleared even if the logout reply reports a failure.
							SharedPreferences preferences = getSharedPreferences(
									"guanlibao", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.clear();
							editor.commit();
							EmpLoginOut();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			builder.show();

			break;
		case R.id.set_manager:
			Utils.UMengHotDot(context, "login_register");
			Intent intent3 = new Intent(context, ManageActivity.class);
			startActivity(intent3);
			break;
		case R.id.set_staff_manager:
			Utils.UMengHotDot(context, "setting_peronnel");
			Intent intent4 = new Intent(context, StaffManageActivity.class);
			intent4.putExtra("isManager", application.isManager());
			// 用于标识从SetActivity才进行到人事定义，在人事定义里不需要做网络请求查看小红点是否显示
			intent4.putExtra("flag", "flag");
			startActivity(intent4);
			break;
		case R.id.rl_fenxiang:
			final SharedUtil sharedUtil = new SharedUtil(this);
			String appUrl = "http://www.share.example";
			sharedUtil.configPlatforms(appUrl);
			sharedUtil.setShareContent(R.drawable.ic_launcher);
			break;
		}

	}

	private void getProfile() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("op", "GetEmpInfo");
		map.put("userid", application.getUserid());
		sendData(map, "GetEmpInfo", "get");
	}

	/**
	 * Parses a GetEmpInfo reply and fills the profile header; any exception is only printed,
	 * leaving the views as they were.
	 */
	private void jsonDecode(String jsonContent) {

		try {
			JSONObject obj = new JSONObject(jsonContent);
			String status = obj.getString("status");
			if (status.equals("0")) {
				JSONObject result = Utils.getObjectValue(obj, "result");
				final String employeename;
				// An empty or missing name falls back to the placeholder, so neither the header
				// nor the drawn avatar text is blank.
				if (TextUtils.isEmpty(Utils.getValue(result, "employeename"))) {
					employeename = "无名";
				} else {
					employeename = Utils.getValue(result, "employeename");
				}
				String phone = Utils.getValue(result, "phone");
				logo = Utils.getValue(result, "logo");
				String role = Utils.getValue(result, "role");
				// 默认头像：在图片上绘制姓名
				if (!TextUtils.isEmpty(logo) && logo.contains("noface_")) {
					// The callback draws the name once the image loads later; if asynLoadImage
					// already returns a drawable, it is drawn right away below.
					Drawable dr = Utils.asynLoadImage(context, logo,
							new AsyncImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(Drawable imageDrawable,
										String imageUrl) {
									rc_iv_logo.setImageBitmap(Utils
											.DrawTxtToBitmapCenter(
													Utils.drawableToBitmap(imageDrawable),

													employeename));
								}
							});
					if (dr != null) {
						rc_iv_logo.setImageBitmap(Utils.DrawTxtToBitmapCenter(
								Utils.drawableToBitmap(dr), employeename));
					}
				} else {
					// Any other URL, including an empty one, goes to the shared ImageLoader
					// instance.
					ImageLoader.getInstance().displayImage(logo, rc_iv_logo);
				}

				if (application.isManager()) {
					String tmpName = employeename + "（管理员）";
					SpannableString span = new SpannableString(tmpName);
					ForegroundColorSpan textSpan1 = new ForegroundColorSpan(
							getResources().getColor(R.color.cOrangeBtn));
					// Only the suffix is coloured: for the name "Ann" the text "Ann（管理员）" has
					// length 8, so indices 3 to 8 get the orange span.
					span.setSpan(textSpan1, employeename.length(),
							tmpName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					tv_name.setText(span);
				} else {

					tv_name.setText(employeename);
				}
				tv_phone.setText(phone);
				// Roles "1", "2" and "3" pick the boss, cashier and employee icons; any other
				// value keeps whatever icon is shown.
				if ("1".equals(role)) {
					iv_label.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_boss));
				} else if ("2".equals(role)) {
					iv_label.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_cashier));
				} else if ("3".equals(role)) {
					iv_label.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_employee));
				}
			} else {
				Tools.showToast("获取个人信息出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the status first and then hands the same text to jsonDecode, which parses it again; a
	 * non-zero status shows the server's result text as a toast.
	 */
	private void dealGetEmpInfo(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if ("0".equals(status)) {
				jsonDecode(jsonObject.toString());
			} else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),
						jsonObject.getString("result"), Toast.LENGTH_SHORT)
						.show();
			}

		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * On status "0" the application's login fields are reset and the login screen replaces this
	 * one; on any other status only the server's message is shown and nothing is reset.
	 */
	private void dealEmpLoginOut(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if ("0".equals(status)) {
				application.setUserid(null);
				application.setEmployeename(null);
				application.setRoleid(null);
				application.setCompanycode(null);
				application.setPass(null);
				application.setLoginfrom("0");
				application.setIslogintrue("0");
				application.setIsManager(false);
				// The stored session id is emptied after the application state is reset and before
				// the login screen starts.
				application.logout();

				// 清除session
				com.common.util.SharedDataUtil.setAppSessionId("");

				Intent intent = new Intent(context,
						LoginAvtivity.class);
				startActivity(intent);
				finish();
			} else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),
						jsonObject.getString("result"), Toast.LENGTH_SHORT)
						.show();
			}

		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}

	}
	
	// CheckVersionForAndroid
	private void dealCheckVersionForAndroid(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// A missing or empty status is taken as no network reply and only shows a toast.
			String status = Utils.getValue(jsonObject, "status");
			if (TextUtils.isEmpty(status)) {
				Utils.showToast(this, "没有网络连接");
				
			}else {
			
				jsonDecodeForAndroid(jsonObject.toString());		
				
			}
		} catch (Exception e) {
			Logs.p(e);
		}

	}
	
	private void jsonDecodeForAndroid(String jsonContent) {
		try {
			JSONObject obj = new JSONObject(jsonContent);
			String status = obj.getString("status");
			// Status "0" or any negative number means up to date; a positive one starts the update
			// check, e.g. "2" becomes 2 and opens UpdateManager, while a non-numeric status throws
			// and is only printed.
			if (status.equals("0")) {
				Tools.showToast("已经是最新版本", this);
			} else {
				Integer statusInt = Integer.valueOf(status);
				if (statusInt > 0) {
					UpdateManager updateManager = new UpdateManager(this);
		        	updateManager.checkUpdate(onDismissListener);
					
				}else {
					Tools.showToast("已经是最新版本", this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Method names are matched ignoring case; unknown names are ignored and true is returned
		// in every case.
		if ("GetEmpInfo".equalsIgnoreCase(method)) {
			dealGetEmpInfo(jsonStr);
		} else if ("EmpLoginOut".equalsIgnoreCase(method)) {
			dealEmpLoginOut(jsonStr);
		}else if ("CheckVersionForAndroid".equalsIgnoreCase(method)) {
			dealCheckVersionForAndroid(jsonStr);
		}
		return true;
	}
}
