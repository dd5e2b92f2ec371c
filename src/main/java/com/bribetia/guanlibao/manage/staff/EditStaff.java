/*
 * Shows one employee's details, read from the launching intent's extras, and saves the changes to
 * the server. The user can edit name, phone, email, QQ and password, and can pick a role and a
 * supervisor. The submit button runs a chain of checks, and only when every check passes does it
 * call EditCmpEmployee. That method posts the form through the inherited sendData under the tag
 * "EditCmpEmployee"; the reply comes back through onRecvData, which matches that tag and passes it
 * to dealEditCmpEmployee. The role and userid fields are the shared state: the role popup and the
 * supervisor picker rewrite them, and EditCmpEmployee reads them at submit time.
 */
package com.bribetia.guanlibao.manage.staff;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.CircularImage;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 员工信息
 * 
 */
public class EditStaff extends BaseActivity {
	private Context context = this;
	/**
	 * Seeded from intent extras in onCreate. role is a code: "1" is boss, "2" is cashier, and the
	 * role popup writes "3" for employee.
	 */
	String phone = "", employeename = "", email = "", qq = "", role = "",
			pass = "", deptid = "";
	String employeeid = "";
	EditText tv_name, tv_phone, tv_email, tv_qq, tv_pass;
	TextView tv_type;
	RelativeLayout rel_select;
	MyHandlerp myHandlerp;
	String logo;
	CircularImage circle1;
	private TextView tv_employeeId;
	private int position;
	TextView sup_name;
	RelativeLayout rel_sel;

	// 照片缩放
	public static final int PHOTOHRAPH = 4;
	public static final int PHOTORESOULT = 3;
	public static final int PHOTOZOOM = 2;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, "glb");
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");
	public static final int NONE = 0;
	public static final int PHOTO_PICK = 11;
	public static final int REQUEST_CODE = 1;

	private String[] items = { "选择本地图片", "拍照" };
	private String tmpImage = Environment.getExternalStorageDirectory()
			+ "/temp.jpg";
	private String localTempImageFileName = "";

	MyApplication application;
	public static final int RESULT_CODE = 1;
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	private TextView tv_5;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_staff);

		myHandlerp = new MyHandlerp();

		application = (MyApplication) getApplication();

		findViewById(R.id.connect_returnbutton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		// position falls back to 0 when absent. The remaining reads go through getExtras(), so the
		// launching intent has to carry an extras bundle.
		position = getIntent().getIntExtra("position", 0);
		phone = getIntent().getExtras().getString("phone");
		employeename = getIntent().getExtras().getString("employeename");
		email = getIntent().getExtras().getString("email");
		qq = getIntent().getExtras().getString("qq");
		role = getIntent().getExtras().getString("role");
		pass = getIntent().getExtras().getString("pass");
		deptid = getIntent().getExtras().getString("deptid");
		employeeid = getIntent().getExtras().getString("employeeid");
		logo = getIntent().getExtras().getString("logo");

		tv_employeeId = (TextView) findViewById(R.id.tv_employeeId);
		tv_employeeId.setText(employeeid);
		tv_name = (EditText) findViewById(R.id.tv_name);
		tv_name.setText(employeename);
		Utils.setEditInputFilter(tv_name); // 过滤输入特殊字符

		tv_phone = (EditText) findViewById(R.id.tv_phone);
		tv_phone.setText(phone);

		tv_email = (EditText) findViewById(R.id.tv_email);
		tv_email.setText(email);

		tv_qq = (EditText) findViewById(R.id.tv_qq);
		tv_qq.setText(qq);

		tv_pass = (EditText) findViewById(R.id.tv_pass);
		tv_pass.setText(pass);

		tv_type = (TextView) findViewById(R.id.tv_type);
		// Any role code other than "1" or "2", including "3", shows the employee label.
		if (role.equals("1")) {
			tv_type.setText("老板");
		} else if (role.equals("2")) {
			tv_type.setText("出纳");
		} else {
			tv_type.setText("员工");
		}
		
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);
		tv_5 = (TextView) findViewById(R.id.tv_5);
		
		// Each of the five mandatory-field labels gets a red trailing asterisk from addStar.
		addStar(tv_1);
		addStar(tv_2);
		addStar(tv_3);
		addStar(tv_4);
		addStar(tv_5);

		circle1 = (CircularImage) findViewById(R.id.circle1);
		ImageLoader.getInstance().displayImage(logo, circle1);

		tv_type = (TextView) findViewById(R.id.tv_type);
		rel_select = (RelativeLayout) findViewById(R.id.rel_select);

		rel_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Popup indexes map to role codes out of order: index 0 (employee) gives "3",
				// index 1 (boss) gives "1" and index 2 (cashier) gives "2". An index outside 0 to
				// 2 leaves both role and the label unchanged. The callback's position parameter
				// shadows the activity field of the same name.
				String[] item = { "员工", "老板", "出纳" };
				Utils.showPopSelectWin(context, "选择类型", item,
						new OnItemClickListener() {

							@Override
							public void onItemClick(Object o, int position,
									List<String> selectedItem) {
								switch (position) {
								case 0:
									role = "3";
									tv_type.setText("员工");
									break;
								case 1:
									role = "1";
									tv_type.setText("老板");
									break;
								case 2:
									role = "2";
									tv_type.setText("出纳");
									break;
								default:
									break;
								}

							}
						});
			}
		});

		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This local pass shadows the field, so validation uses the text as edited rather
				// than the value that came in the intent.
				String pass = tv_pass.getText().toString();
				String edt_name = tv_name.getText().toString();
				//正则表达式
				String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";   
		        // find() succeeds if any single character of the name is in the bracketed set of
		        // ASCII and full-width punctuation. For example, "张三!" is rejected here before any
		        // other check runs.
		        Pattern p = Pattern.compile(regEx);   
		        Matcher m = p.matcher(edt_name);  
		        if (m.find()) {
		        	Tools.showToast("姓名不允许输入特殊符号!", context);
				}else{
					// Checks run in order and only the first failure is shown: empty name, empty
					// phone, empty password, password shorter than 6 characters ("12345" has
					// length 5 and fails), empty role label, then phone format via
					// Utils.isMobileNO.
					if (edt_name.equals("")) {
						Tools.showToast("请输入姓名", context);
					}  else if (tv_phone.getText().toString().equals("")) {
						Tools.showToast("请输入手机号", context);
					} else if (TextUtils.isEmpty(pass)) {
						Tools.showToast("请输入密码", context);
					}else if (pass.length() < 6) {
						Tools.showToast("密码至少6位字符", context);
					}else if (tv_type.getText().toString().equals("")) {
						Tools.showToast("请选择角色", context);
					} else if(Utils.isMobileNO(tv_phone.getText().toString())==false){
						Tools.showToast("您的手机号输入有误，请重新输入", context);
					}else {
						EditCmpEmployee();
					}
				}
			}
		});

		sup_name = (TextView) findViewById(R.id.sup_name);
		sup_name.setText(getIntent().getExtras().getString("defaultbossname"));
		// defaultboss is the supervisor's id. A null or empty value becomes "0", which this screen
		// treats as having no supervisor.
		userid = getIntent().getExtras().getString("defaultboss");
		if (userid == null || userid.equals("")) {
			userid = "0";
		}
		rel_sel = (RelativeLayout) findViewById(R.id.rel_sel);
		rel_sel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no supervisor the picker opens at once. Otherwise a dialog offers to pick
				// again or to reset. Both paths use request code 12, which is the code
				// onActivityResult matches.
				if (userid.equals("0")) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							StaffContactsActivity.class);
					Bundle b = new Bundle();
					b.putString("from", "1");
					b.putBoolean("select1", true);
					intent.putExtras(b);
					startActivityForResult(intent, 12);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							EditStaff.this);
					builder.setTitle("提示");
					builder.setMessage("当前已选择上级");
					builder.setPositiveButton("重选",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
									// 按钮事件
									Intent intent = new Intent();
									intent.setClass(getApplicationContext(),
											StaffContactsActivity.class);
									Bundle b = new Bundle();
									b.putString("from", "1");
									b.putBoolean("select1", true);
									intent.putExtras(b);
									startActivityForResult(intent, 12);
								}
							});
					builder.setNegativeButton("重置",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
									// 按钮事件
									sup_name.setText("");
									// Reset clears both the visible name and the id, so the next
									// submit sends defaultboss "0".
									userid = "0";
								}
							});
					builder.show();

				}
			}
		});
	}
	
	/**
	 * Appends "*" and colours only that last character red. For example, "Name" becomes "Name*"
	 * with the span from index 4 to 5.
	 */
	private void addStar(TextView view){
		String str = view.getText().toString()+ "*";
		SpannableString ss1 = new SpannableString(str);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		ss1.setSpan(span, str.length() -1, str.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		view.setText(ss1);
	}

	/**
	 * The text fields are read at call time. employeeid and deptid pass through unchanged from the
	 * intent, role comes from the intent or the popup, and defaultboss comes from userid ("0" for
	 * none). The password is sent under the key pwd.
	 */
	private void EditCmpEmployee() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "EditCmpEmployee");
			params.put("employeeid", employeeid);
			params.put("phone", tv_phone.getText().toString());
			params.put("pwd", tv_pass.getText().toString());
			params.put("employeename", tv_name.getText().toString());
			params.put("deptid", deptid);
			params.put("role", role);
			params.put("email", tv_email.getText().toString());
			params.put("qq", tv_qq.getText().toString());
			params.put("defaultboss", userid);

			// The tag "EditCmpEmployee" is what onRecvData matches to route the reply to
			// dealEditCmpEmployee.
			sendData(params, "EditCmpEmployee", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Handles only messages whose what is 0. Their obj is cast to a JSON string, and its "result"
	 * value becomes the logo URL shown in circle1.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandlerp extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodep(jsonString);
			}
		}
	}

	private void jsonDecodep(String jsonContent) {

		try {
			JSONObject jo = new JSONObject(jsonContent);
			String result = jo.getString("result");
			logo = result;
			ImageLoader.getInstance().displayImage(result, circle1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Supervisor id sent as defaultboss. It is set from the intent, from the picker result, or to
	 * "0" on reset.
	 */
	String userid = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 12 with result code 3 takes the picked employee's id and name. Any other
		// result leaves the current supervisor as it was.
		if (requestCode == 12) {
			if (resultCode == 3) {
				userid = data.getExtras().getString("employeeid");
				sup_name.setText(data.getExtras().getString("employeename"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 修改公司员工
	 */
	private void dealEditCmpEmployee(String data) {
		try {
			JSONObject jo = new JSONObject(data);
			String status = jo.getString("status");
			// Status "0" means success and closes the screen. Any other status, or a parse
			// error, only shows a failure toast.
			if (status.equals("0")) {
				Tools.showToast("修改成功", context);
				finish();
			} else {
				Tools.showToast("修改失败", context);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("修改失败", context);
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {

		// The method tag is compared case-insensitively. true is returned for every tag, whether
		// handled or not.
		if ("EditCmpEmployee".equalsIgnoreCase(method)) {
			dealEditCmpEmployee(jsonStr);
		}
		return true;
	}
}
