/*
 * Shows one staff member's profile (name, role badge, phone, email, QQ, default boss and avatar)
 * and offers call, SMS, email, avatar zoom and, for managers, an edit screen. onCreate chooses the
 * data source from the "isNeedNetWork" extra: either the fields come straight from the launching
 * intent's extras (initAllViewLocal), or a GetEmpInfo request is sent and the reply flows through
 * onRecvData and dealGetEmpInfo into initAllViewRemote. Both init methods fill the same shared
 * String fields before binding views, and every click listener reads those fields when clicked.
 * Coming back from the editor closes this screen.
 */
package com.bribetia.guanlibao.manage.staff;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.StaffList;
import com.bribetia.guanlibao.common.AsyncImageLoader;
import com.bribetia.guanlibao.common.RoundCornerImageView;
import com.bribetia.guanlibao.common.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

public class StaffDetail extends BaseActivity {
	/**
	 * Request code for the edit screen; onActivityResult checks for it to close this screen after
	 * editing.
	 */
	public static final int STAFF_EDIT = 0x01;
	MyApplication application;

	TextView title;
	TextView tv_email;
	TextView tv_qq;
	TextView tv_boss;

	ImageView iv_label;

	RoundCornerImageView rc_iv_logo;

	LinearLayout ll_profile;
	ImageView iv_phone;
	TextView tv_name;
	TextView tv_phone;
	ImageView iv_sms;
	private ImageView iv_edit;
	private Context context = this;

	/**
	 * Profile values shared by the views and click listeners. The "" defaults are replaced by
	 * extras or server values, which can be null when a key is missing.
	 */
	String phone = "";
	String deptname = "";
	String employeename = "";
	String logo = "";
	String biglogo = "";
	String qq = "";
	String email = "";
	String defaultbossname = "";
	String role = "";
	String pass = "";
	String deptid = "";
	String employeeid = "";
	/**
	 * Row index passed through to EditStaff; only initAllViewLocal assigns it, so the network path
	 * sends 0.
	 */
	private int position;
	private boolean isNeedNetWork = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.staff_detail);
		application = (MyApplication) getApplication();
		findViewById(R.id.connect_returnbutton).setOnClickListener(
				new OnClickListener() {
					public void onClick(View arg0) {
						finish();
					}
				});

		ll_profile = (LinearLayout) findViewById(R.id.ll_profile);
		iv_label = (ImageView) ll_profile.findViewById(R.id.iv_label);
		iv_phone = (ImageView) ll_profile.findViewById(R.id.iv_phone);
		tv_name = (TextView) ll_profile.findViewById(R.id.tv_name);
		tv_phone = (TextView) ll_profile.findViewById(R.id.tv_phone);
		iv_sms = (ImageView) ll_profile.findViewById(R.id.iv_sms);
		title = (TextView) findViewById(R.id.connect_title);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_boss = (TextView) findViewById(R.id.tv_boss);
		rc_iv_logo = (RoundCornerImageView) ll_profile.findViewById(R.id.rc_iv_logo);
		iv_edit = (ImageView) findViewById(R.id.iv_edit);
		
		// getExtras() must not be null, so callers always have to attach extras. A missing
		// "isNeedNetWork" key reads as false and selects the local path.
		isNeedNetWork = getIntent().getExtras().getBoolean("isNeedNetWork");
		if (isNeedNetWork) {
			String userid = getIntent().getExtras().getString("userid");
			GetEmpInfo(userid);
		} else {
			initAllViewLocal();
		}
		// The edit button stays visible only for managers. This runs after either init path, so a
		// listener may be attached to a hidden button.
		if (!application.isManager()) {
			iv_edit.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends an asynchronous "get" request. The "GetEmpInfo" tag passed to sendData is the value
	 * onRecvData matches to route the reply, and views are filled only when that reply is handled.
	 */
	private void GetEmpInfo(String userid) {
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("op", "GetEmpInfo");
		dataParams.put("userid", userid);
		sendData(dataParams, "GetEmpInfo", "get");
	}
	
	/**
	 * Binds a server-built StaffList. Besides the source of the data, it differs from
	 * initAllViewLocal in loading real avatars through Utils.loadImage, leaving position unset,
	 * and keeping the screen open when the editor starts.
	 */
	private void initAllViewRemote(StaffList staff) {
		phone = staff.getPhone();
		deptname = staff.getDeptname();
		employeename = staff.getEmployeename();
		logo = staff.getLogo();
		biglogo = staff.getBigLogo();
		email = staff.getEmail();
		qq = staff.getQq();
		role = staff.getRoleid();
		pass = staff.getLoginpwd();
		deptid = staff.getDeptid();
		employeeid = staff.getEmployeeid();
		defaultbossname=staff.getDefaultbossname();

		// Role codes pick the badge: "1" boss, "2" cashier, "3" employee. Any other value,
		// including null, leaves the layout's default badge.
		if ("1".equals(role)) {
			iv_label.setImageDrawable(getResources().getDrawable(R.drawable.icon_boss));
		} else if ("2".equals(role)) {
			iv_label.setImageDrawable(getResources().getDrawable(R.drawable.icon_cashier));
		} else if ("3".equals(role)) {
			iv_label.setImageDrawable(getResources().getDrawable(R.drawable.icon_employee));
		}
		title.setText(employeename);
		tv_phone.setText(phone);

		tv_name.setText(employeename);
		// isEmpty covers null and "", and the trim check also hides whitespace-only values, so "
		// " hides the email row.
		if (TextUtils.isEmpty(email) || "".equals(email.trim())) {
			tv_email.setVisibility(View.GONE);
		} else {
			tv_email.setVisibility(View.VISIBLE);
			tv_email.setText(email);
		}
		
		tv_qq.setText(qq);
		tv_boss.setText(defaultbossname);
		
		//************************加载头像图片***************//
		if (!TextUtils.isEmpty(logo) && logo.contains("noface_")) {
			// An empty name becomes "无名" before drawing so the placeholder never shows blank text.
			// This also changes the employeename field that the edit button later passes on.
			if (TextUtils.isEmpty(employeename)) {
				employeename = "无名";
			}
			// asynLoadImage may return a drawable at once, which is drawn just below when
			// non-null. The callback draws the same composite when the image arrives later, so
			// either route ends with the same picture.
			Drawable drawable = Utils.asynLoadImage(context, logo, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String image) {
					rc_iv_logo.setImageBitmap( Utils.DrawTxtToBitmapCenter(Utils.drawableToBitmap(imageDrawable),employeename));
				}
			});

			if (drawable != null) {
				rc_iv_logo.setImageBitmap( Utils.DrawTxtToBitmapCenter(Utils.drawableToBitmap(drawable),employeename));
			}
			// Disabling the view stops its click listener from firing, so a placeholder avatar
			// cannot open the zoom viewer. Real photos are re-enabled in the else branch.
			rc_iv_logo.setEnabled(false);
		} else {
			Utils.loadImage(this, rc_iv_logo, logo);
			rc_iv_logo.setEnabled(true);
		}
		// Opens the large image from biglogo. Request code 1000 is not handled in
		// onActivityResult, so returning from the viewer leaves this screen open.
		rc_iv_logo.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				try {
					Intent intent = new Intent(StaffDetail.this, ImageScaleActivity.class);
					intent.putExtra("url", biglogo);
					startActivityForResult(intent, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		iv_phone.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Tools.call(phone, StaffDetail.this);
			}
		});

		iv_sms.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Tools.doSendSMSTo(StaffDetail.this, phone, null);
			}
		});

		tv_email.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// The same emptiness test as the one that hides the row, rechecked at click time.
				// A non-empty value still has to pass Utils.isEmailAddress before a mailto: SENDTO
				// intent is started.
				if (TextUtils.isEmpty(email) || "".equals(email.trim())) {
					Tools.showToast("邮箱为空，不能发送邮件...", context);
				} else {
					if (Utils.isEmailAddress(email)) {
						Intent data = new Intent(Intent.ACTION_SENDTO);
						data.setData(Uri.parse("mailto:" + email));
						startActivity(data);
					} else {
						Tools.showToast("邮箱格式不正确", context);
					}
				}
			}
		});
		
		// Copies every shown field into the editor's extras, with employeeid sent under both
		// "employeeid" and "userid". defaultbossname and defaultboss are read from the launching
		// intent rather than from the server data, so on the network path they are null unless the
		// caller supplied them.
		iv_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context,EditStaff.class);
				Bundle b = new Bundle();
				b.putString("phone", phone);
				b.putString("employeename", employeename);
				b.putString("email", email);
				b.putString("qq", qq);
				b.putString("role", role);
				b.putString("pass", pass);
				b.putString("deptid", deptid);
				b.putString("employeeid", employeeid);
				b.putString("logo", logo);
				b.putString("userid", employeeid);
				b.putString("defaultbossname", getIntent().getExtras().getString("defaultbossname"));
				b.putString("defaultboss", getIntent().getExtras().getString("defaultboss"));
				b.putInt("position", position);

				intent.putExtras(b);
				startActivityForResult(intent, STAFF_EDIT);
			}
		});

	}

	/**
	 * Reads every field from the launching intent's extras. Any missing key yields null, which the
	 * role, email and logo checks below tolerate.
	 */
	private void initAllViewLocal() {
		phone = getIntent().getExtras().getString("phone");
		deptname = getIntent().getExtras().getString("deptname");
		employeename = getIntent().getExtras().getString("employeename");
		logo = getIntent().getExtras().getString("logo");
		biglogo =getIntent().getExtras().getString("biglogo");
		email = getIntent().getExtras().getString("email");
		qq = getIntent().getExtras().getString("qq");
		role = getIntent().getExtras().getString("role");
		pass = getIntent().getExtras().getString("pass");
		deptid = getIntent().getExtras().getString("deptid");
		employeeid = getIntent().getExtras().getString("employeeid");
		position = getIntent().getExtras().getInt("position", 0);
		defaultbossname = getIntent().getExtras().getString("defaultbossname");
		
		if ("1".equals(role)) {
			iv_label.setImageDrawable(getResources().getDrawable(R.drawable.icon_boss));
		} else if ("2".equals(role)) {
			iv_label.setImageDrawable(getResources().getDrawable(R.drawable.icon_cashier));
		} else if ("3".equals(role)) {
			iv_label.setImageDrawable(getResources().getDrawable(R.drawable.icon_employee));
		}
		title.setText(employeename);
		tv_phone.setText(phone);

		tv_name.setText(employeename);
		if (TextUtils.isEmpty(email) || "".equals(email.trim())) {
			tv_email.setVisibility(View.GONE);
		} else {
			tv_email.setVisibility(View.VISIBLE);
			tv_email.setText(email);
		}
		
		tv_qq.setText(qq);
		tv_boss.setText(defaultbossname);
		
		//************************加载头像图片***************//
		if (!TextUtils.isEmpty(logo) && logo.contains("noface_")) {
			if (TextUtils.isEmpty(employeename)) {
				employeename = "无名";
			}
			
			Drawable drawable = Utils.asynLoadImage(context, logo, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String image) {
					rc_iv_logo.setImageBitmap( Utils.DrawTxtToBitmapCenter(Utils.drawableToBitmap(imageDrawable),employeename));
				}
			});

			if (drawable != null) {
				rc_iv_logo.setImageBitmap( Utils.DrawTxtToBitmapCenter(Utils.drawableToBitmap(drawable),employeename));
			}
			rc_iv_logo.setEnabled(false);
		} else {
			// Real avatars are loaded with Universal Image Loader directly into the round view,
			// unlike the remote path's Utils.loadImage.
			ImageLoader.getInstance().displayImage(logo,rc_iv_logo);
			rc_iv_logo.setEnabled(true);
		}
		rc_iv_logo.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				try {
					Intent intent = new Intent(StaffDetail.this, ImageScaleActivity.class);
					intent.putExtra("url", biglogo);
					startActivityForResult(intent, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		iv_phone.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Tools.call(phone, StaffDetail.this);
			}
		});

		iv_sms.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Tools.doSendSMSTo(StaffDetail.this, phone, null);
			}
		});

		tv_email.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (TextUtils.isEmpty(email) || "".equals(email.trim())) {
					Tools.showToast("邮箱为空，不能发送邮件...", context);
				} else {
					if (Utils.isEmailAddress(email)) {
						Intent data = new Intent(Intent.ACTION_SENDTO);
						data.setData(Uri.parse("mailto:" + email));
						startActivity(data);
					} else {
						Tools.showToast("邮箱格式不正确", context);
					}
				}
			}
		});
		// Builds the same bundle as the remote path, here including the position read from extras.
		iv_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context,
						EditStaff.class);
				Bundle b = new Bundle();
				b.putString("phone", phone);
				b.putString("employeename", employeename);
				b.putString("email", email);
				b.putString("qq", qq);
				b.putString("role", role);
				b.putString("pass", pass);
				b.putString("deptid", deptid);
				b.putString("employeeid", employeeid);
				b.putString("logo", logo);
				b.putString("userid", employeeid);
				b.putString("defaultbossname", getIntent().getExtras().getString("defaultbossname"));
				b.putString("defaultboss", getIntent().getExtras().getString("defaultboss"));
				b.putInt("position", position);
				

				intent.putExtras(b);
				startActivityForResult(intent, STAFF_EDIT);
				finish();
			}
		});

	}
	/**
	 * Any return from the editor closes this detail screen, whatever the result code, so the
	 * caller shows fresh data instead of this copy.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == STAFF_EDIT) {
			finish();
		}
	}
	/**获取员工资料*/
	private void dealGetEmpInfo(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = Utils.getValue(jsonObject, "status");
			if (!"0".equals(status)) {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),Utils.getValue(jsonObject, "result"), Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jsonObject2 = Utils.getObjectValue(jsonObject, "result");
				StaffList staff = new StaffList();
				staff.setEmployeeid(Utils.getValue(jsonObject2,"employeeid"));
				staff.setEmployeename(Utils.getValue(jsonObject2,"employeename"));
				staff.setPhone(Utils.getValue(jsonObject2,"phone"));
				staff.setLoginpwd(Utils.getValue(jsonObject2,"loginpwd"));
				staff.setNickname(Utils.getValue(jsonObject2, "nickname"));
				staff.setLogo(Utils
						.getValue(jsonObject2, "logo"));
				staff.setBigLogo(Utils.getValue(jsonObject2, "biglogo"));
				
				// The server sends the role code under "role", which is stored as roleid and later
				// compared with "1" to "3".
				staff.setRoleid(Utils.getValue(jsonObject2,"role"));
				staff.setRolename(Utils.getValue(
						jsonObject2, "rolename"));
				staff.setDeptid(Utils.getValue(jsonObject2,
						"deptid"));
				staff.setDeptname(Utils.getValue(
						jsonObject2, "deptname"));
				staff.setEmail(Utils.getValue(jsonObject2,
						"email"));
				staff.setQq(Utils
						.getValue(jsonObject2, "qq"));
				// nickname, rolename and createtime are stored on the StaffList but never read by
				// this screen.
				staff.setCreatetime(Utils.getValue(
						jsonObject2, "createtime"));
				staff.setDefaultbossname(Utils.getValue(jsonObject2, "defaultbossname"));
				initAllViewRemote(staff);
			}
		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",	Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("GetEmpInfo".equals(method)) {
			dealGetEmpInfo(jsonStr);
		}
		
	
		return true;
	}
	
}
