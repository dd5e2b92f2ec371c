/*
 * Adds an employee to the current company. onCreate wires the form, the pickers and the submit
 * button, and the submit handler checks the fields before AddCmpEmployee posts them through the
 * inherited sendData. Replies come back through onRecvData, which routes them by request tag. A
 * successful add triggers GetFriend, whose reply rebuilds the member list in the application
 * object, sets result code 1 and closes the screen. The fields role, deptid and employeeid start
 * empty and are filled by the type popup and by onActivityResult, then sent as they stand.
 */
package com.bribetia.guanlibao.manage.staff;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.AllMembersBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.manage.depart.DepartManageActivity;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;
import com.bribetia.guanlibao.work.CharacterParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddStaffActivity extends BaseActivity{
	EditText edt_name,edt_phone,edt_email,edt_qq,edt_pass;
	RelativeLayout rel_sel,rel_select;
	TextView tv_type,tv_dept,sup_name,tv_phone_1;
	MyApplication application;
	// 姓名转拼音
	private CharacterParser characterParser;
	private TextView tv_grade, tv_name, tv_phone, tv_emploeeId, tv_password;
	/**
	 * Appends a red asterisk to a label to mark a required field. For "Name" the text becomes
	 * "Name*" and the span covers index 4 to 5, so only the star is red. Calling it twice on the
	 * same view would add a second star.
	 */
	private void addStar(TextView view) {
		String str = view.getText().toString() + "*";
		SpannableString sp = new SpannableString(str);
		ForegroundColorSpan ch = new ForegroundColorSpan(Color.RED);
		sp.setSpan(ch, str.length() - 1, str.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		view.setText(sp);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_staff);
		application = (MyApplication) getApplication();
		// Must run before tv_more is used just below, since tv_more and ll_more are filled by
		// annotation injection rather than findViewById.
		ViewUtils.inject(this);
		characterParser = CharacterParser.getInstance();
		findViewById(R.id.connect_returnbutton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_more.setText("更多"); 
		tv_type = (TextView) findViewById(R.id.tv_type);
		rel_select = (RelativeLayout) findViewById(R.id.rel_select);
		rel_select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//岗位
				Utils.hideKeyBorder(AddStaffActivity.this);
				// The popup position picks both the label and the role code: position 0 gives "3",
				// position 1 gives "1" and position 2 gives "2". Any other position leaves role
				// unchanged.
				String[] item = { "员工","老板","出纳"};
				Utils.showPopSelectWin(context, "选择类型", item,
						new OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position,
									List<String> lists) {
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
		tv_dept = (TextView) findViewById(R.id.tv_dept);
		findViewById(R.id.tv_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and only the first failure is shown. Name, phone and type
				// label must be non-empty, and the phone must pass Utils.isMobileNO and be exactly
				// 11 characters long. A 10-digit number fails here even if the pattern accepted
				// it.
				if(edt_name.getText().toString().equals("")){
					Tools.showToast("请输入姓名", context);
					}else if(edt_phone.getText().toString().equals("")){
						Tools.showToast("请输入手机号", context);
					}else if(tv_type.getText().toString().equals("")){
						Tools.showToast("请选择岗位", context);
					}else if(!Utils.isMobileNO(edt_phone.getText().toString())||edt_phone.getText().toString().length()!=11){
						Tools.showToast("您的手机号输入有误，请重新输入", context);
					}else{
					AddCmpEmployee();
					}
			}
		});
		findViewById(R.id.rel_dept_select).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the department list with "from" set to "1" and request code 2;
						// onActivityResult reads deptid and deptname back only when the result
						// code is also 2.
						Intent intent = new Intent();
						intent.setClass(context, DepartManageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("from", "1");
						intent.putExtras(bundle);
						startActivityForResult(intent, 2);
					}
				});
		tv_phone_1 = (TextView) findViewById(R.id.tv_phone_1);
		edt_name = (EditText) findViewById(R.id.edt_name);
		Utils.setEditInputFilter(edt_name);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			// Mirrors the typed phone number into tv_phone_1 after every edit, so that label
			// always shows the current field text.
			@Override
			public void afterTextChanged(Editable s) {
				tv_phone_1.setText(edt_phone.getText().toString());
			}
		});
		edt_email = (EditText) findViewById(R.id.edt_email);
		edt_qq = (EditText) findViewById(R.id.edt_qq);
		edt_pass = (EditText) findViewById(R.id.edt_pass);
		sup_name = (TextView) findViewById(R.id.sup_name);
		rel_sel = (RelativeLayout) findViewById(R.id.rel_sel);
		rel_sel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty employeeid means no superior has been chosen, so the contacts picker
				// opens straight away with request code 12. Otherwise a dialog offers to pick
				// again or to reset.
				if (employeeid.equals("")) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							StaffContactsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("from", "1");
					bundle.putBoolean("select1", true);
					intent.putExtras(bundle);
					startActivityForResult(intent, 12);
				} else {
					Builder builder = new AlertDialog.Builder(
							AddStaffActivity.this);
					builder.setTitle("提示");
					builder.setMessage("当前已选择上级");
					builder.setPositiveButton("重选",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										android.content.DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									intent.setClass(getApplicationContext(),
											StaffContactsActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("from", "1");
									bundle.putBoolean("select1", true);
									intent.putExtras(bundle);
									startActivityForResult(intent, 12);
								}
							});
					builder.setNegativeButton("重置",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										android.content.DialogInterface dialog,
										int which) {
									// Resetting clears both the shown name and employeeid, so the
									// next submit sends an empty defaultboss.
									sup_name.setText("");
									employeeid = "";
								}
							});
					builder.show();
				}
			}
		});
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_emploeeId = (TextView) findViewById(R.id.tv_emploeeId);
		tv_password = (TextView) findViewById(R.id.tv_password);

		addStar(tv_grade);
		addStar(tv_name);
		addStar(tv_phone);
		addStar(tv_emploeeId);
		addStar(tv_password);
	}
	
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.ll_more)
	private LinearLayout ll_more;
	/**
	 * Toggles the extra-fields panel and swaps the button text to match. The keyboard is hidden
	 * first so the panel is not covered. If the panel is INVISIBLE rather than GONE, neither
	 * branch runs and nothing changes.
	 */
	@OnClick({R.id.tv_more})
	public void showOrHide(View view){
		int show = ll_more.getVisibility();
		
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
		
		if(show==View.VISIBLE){
			tv_more.setText("更多");
			ll_more.setVisibility(View.GONE);
		}else if(show==View.GONE){
			tv_more.setText("收起");
			ll_more.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Requests the company's contact list by GET; its reply goes to dealGetFriend through
	 * onRecvData under the tag "GetFriend".
	 */
	private void GetFriend(){
		HashMap<String, String> param=new HashMap<String,String>();
		param.put("op", "GetFriend");
		param.put("companycode", application.getCompanycode() );
		sendData(param, "GetFriend", "get");
	}
	private Context context = AddStaffActivity.this;
	String role = "";
	String deptid = "";
	String deptname = "";
	String employeeid = "";
	private List<AllMembersBean> allMembersBeans = new ArrayList<AllMembersBean>();
	
	/**
	 * Sends the form as a POST tagged "AddCmpEmployee". Department, role and superior come from
	 * the fields set by the pickers, so any of them is sent as "" when not chosen.
	 */
	private void AddCmpEmployee() {
		try {
			HashMap<String, String> param=new HashMap<String,String>();
			param.put("op", "AddCmpEmployee");
			param.put("companycode", application.getCompanycode() );
			param.put("phone", edt_phone.getText().toString() );
			param.put("pwd", edt_pass.getText().toString());
			param.put("employeename", edt_name.getText().toString() );
			param.put("deptid", deptid );
			param.put("role", role);
			param.put("email", edt_email.getText().toString());
			param.put("qq", edt_qq.getText().toString());
			param.put("defaultboss", employeeid);
			sendData(param, "AddCmpEmployee", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Called only after dealAddCmpEmployee has seen status "0". On success it shows a toast naming
	 * the new employee and starts GetFriend to refresh the member list.
	 */
	private void jsonDecode(String content){
		try {
			JSONObject jsonObject= new JSONObject(content);
			String retStatus=jsonObject.getString("status");
			if(retStatus.equals("0")){
				String str="添加成功,已将登录信息发送到"+edt_name.getText().toString()+"手机上";
				Tools.showToast(str, context);
				GetFriend();
			}else{
				Tools.showToast("添加失败", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Accepts 11 digits whose prefix is 13x, 15x other than 154, or 180 and 185–189. Example:
	 * "13812345678" matches, while "15412345678" does not.
	 */
	public boolean isMobileNO(String mobiles) {
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	/**
	 * Each result is applied only when both the request and result codes match: department needs
	 * 2/2 and superior needs 12/3. A cancelled picker returns a different code and leaves the
	 * fields alone.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2 && resultCode == 2) {
			deptid = data.getExtras().getString("deptid");
			deptname = data.getExtras().getString("deptname");
			tv_dept.setText(deptname);
		}
		if (requestCode == 12 && resultCode == 3) {
			employeeid = data.getExtras().getString("employeeid");
			sup_name.setText(data.getExtras().getString("employeename"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void dealAddCmpEmployee(String json){
		try {
			JSONObject jsonObject= new JSONObject(json);
			String retStatus=jsonObject.getString("status");

			// A non-"0" status shows the server's "result" text. A reply without "status" or
			// "result" throws and is only printed, with no message to the user.
			if(!("0".equals(retStatus))){
				Log.d("", "获取数据失败！status = "+retStatus);
				Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
			}else{
				jsonDecode(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void dealGetFriend(String json){
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Utils.getValue is used so that a missing status gives an empty string, which is
			// treated as having no network connection.
			String retStatus = Utils.getValue(jsonObject, "status");
			if(TextUtils.isEmpty(retStatus)){
				Utils.showToast(this, "没有网络连接");
			}else if("0".equals(retStatus)){
				JSONArray result = jsonObject.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject contactObj = result.getJSONObject(i);
					// These locals shadow the employeeid and role fields, so building the list
					// does not change the chosen superior or role.
					String hx_username = Utils.getValue(contactObj, "hx_username");
					String hx_uuid = Utils.getValue(contactObj, "hx_uuid");
					String hx_app = Utils.getValue(contactObj, "hx_app");
					String isadmin = Utils.getValue(contactObj, "isadmin");
					String companycode = Utils.getValue(contactObj, "companycode");
					String employeeid = Utils.getValue(contactObj, "employeeid");
					String phone = Utils.getValue(contactObj, "phone");
					String employeename = Utils.getValue(contactObj, "employeename");
					String role = Utils.getValue(contactObj, "role");
					String qq = Utils.getValue(contactObj, "qq");
					String rolename = Utils.getValue(contactObj, "rolename");
					String email = Utils.getValue(contactObj, "email");
					String logo = Utils.getValue(contactObj, "logo");
					// Unlike the Utils.getValue calls, getString throws when "employeename" is
					// missing. That sends the whole reply to the catch block and shows the busy
					// toast, and no list is stored.
					String pinyin = characterParser.getSelling(contactObj.getString("employeename"));
					String sortString = "";
					// The sort key is the first pinyin letter in upper case, or "#" when it is not
					// A–Z or the pinyin is empty. For example, "zhang" gives "Z" and an empty
					// pinyin gives "#".
					if(!TextUtils.isEmpty(pinyin)){
						sortString = pinyin.substring(0, 1).toUpperCase();
					}
					// 正则表达式，判断首字母是否是英文字母
					String sortLetters;
					if (sortString.matches("[A-Z]")) {
						sortLetters = sortString.toUpperCase();
					} else {
						sortLetters = "#";
					}
					allMembersBeans.add(new AllMembersBean(hx_username, hx_uuid, hx_app, isadmin, companycode, employeeid, employeename, phone, role, rolename, qq, email, logo, sortLetters));
				}
				// The list is stored only after every entry has been parsed. The caller then gets
				// result code 1 with an empty intent, and the screen closes.
				application.setAllMembersBeans(allMembersBeans);
				Intent intent = new Intent();
				setResult(1, intent);
				finish();
			}else{
				String errmsg = Utils.getValue(jsonObject, "result");
				Utils.showToast(this, errmsg);
			}
		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Tags are matched without regard to case. Any other tag is ignored, yet the method still
	 * returns true.
	 */
	@Override
	public boolean onRecvData(String json, String requestTag) {
		if("AddCmpEmployee".equalsIgnoreCase(requestTag)){
			dealAddCmpEmployee(json);
		}else if("GetFriend".equalsIgnoreCase(requestTag)){
			dealGetFriend(json);
		}
		return true;
	}
}
