/*
 * Shows the company's employee directory fetched from the server, sorted by pinyin initial, and
 * either opens an employee's detail screen or hands the tapped employee back to the caller,
 * depending on the "from" extra. onCreate reads the extras, sends the GetCmpEmployee request and
 * wires up the list, side bar and search box. The reply comes back through onRecvData to
 * dealGetCmpEmployee and jsonDecode, which rebuild staffLists and call initViews to sort it and
 * install a fresh adapter. The search watcher filters the full staffLists into staffListsearch,
 * and pulling the header repeats the request after a delay.
 */
package com.bribetia.guanlibao.set;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.StaffContactsListAdapter;
import com.bribetia.guanlibao.bean.StaffList;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.work.CharacterParser;
import com.bribetia.guanlibao.work.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffContactsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	PullToRefreshView mPullToRefreshView;
	private Context context = this;
	LinearLayout connect_returnbutton;
	ListView listview;
	StaffContactsListAdapter adapter;
	List<StaffList> staffLists;
	List<StaffList> staffListsearch;
	private CharacterParser characterParser;
	private StaffPinyinComparator pinyinComparator;
	TextView dialog;
	SideBar sideBar;
	EditText search;
	MyApplication application;
	String rl_into_name = "";
	String rl_into_persionid = "";
	ProgressDialog progressDialog;
	/**
	 * Only ever set to 1 in this class, so the page-1 branches in dealGetCmpEmployee and
	 * jsonDecode run on every reply.
	 */
	private int page = 1;
	String name = "";
	/**
	 * Chooses what a row tap does: "0", the value used when the extra is absent, opens the detail
	 * screen, and every other value returns the employee as an activity result.
	 */
	String from = "";
	String select="";
	/**
	 * Together with select1, decides in jsonDecode whether the signed-in user's own entry is kept
	 * in the list.
	 */
	private boolean flag = true;
	private boolean select1 = false;
	boolean ischeck = true;//多选or单选,true:多选
	boolean check = false;//多选时是否全选
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_contacts);
		application = (MyApplication)getApplication();
		// The launching intent must carry an extras bundle, because getExtras() returns null when
		// there is none and this line would then throw.
		from = getIntent().getExtras().getString("from", "0");
		staffLists = new ArrayList<StaffList>();
		// The request goes out before the list views are wired up, and nothing is shown until the
		// reply is decoded and initViews builds the adapter.
		GetCmpEmployee();
		try {
			// Bundle.getBoolean returns false for a missing key, so a caller that sends neither
			// flag leaves flag false and select1 false, which drops the signed-in user from the
			// list.
			flag = getIntent().getExtras().getBoolean("flag");
			select1 = getIntent().getExtras().getBoolean("select1");
		} catch (Exception e) {
			flag = true;
			select1 = false;
		}
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new StaffPinyinComparator(); 
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		connect_returnbutton = (LinearLayout) findViewById(R.id.connect_returnbutton);// 返回
		connect_returnbutton.setOnClickListener(new View.OnClickListener() {// 返回按钮点击事件
			@Override
			public void onClick(View arg0) {
				StaffContactsActivity.this.finish();
			}
		});
		listview = (ListView) findViewById(R.id.connect_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {  
            	 StaffList bean = (StaffList) parent.getItemAtPosition(position);
            		// Browse mode passes the row's fields to StaffContactsInfo; the value stored
            		// under "deptname" is the role name, not the department name.
            		if(from.equals("0")){			
            			Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putString("phone", bean.getPhone());
						b.putString("employeename", bean.getEmployeename());
						b.putString("deptname", bean.getRolename());
						b.putString("logo", bean.getLogo());
						b.putString("defaultboss", bean.getDefaultboss());
						b.putString("defaultbossname", bean.getDefaultbossname());
						intent.putExtras(b);
						intent.setClass(context, StaffContactsInfo.class);
						startActivity(intent);
            		}else if(from.equals("approver")){
            			// Approver pick: tapping your own entry only shows a toast and keeps the
            			// screen open; any other employee is returned with result code 3.
            			if(MyApplication.getInstance().getUserid().equals(bean.getEmployeeid())){
            				Tools.showToast("审批人不能为申请报销人员 ", context);
            			}else{
            				Intent intent = new Intent(); // 初始化Intent对象
    						intent.putExtra("employeeid", bean.getEmployeeid());
    						intent.putExtra("employeename", bean.getEmployeename());
    						StaffContactsActivity.this.setResult(3, intent); // 设置返回数据
    						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    						imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    						imm.hideSoftInputFromWindow(v.getWindowToken(),0);
    						finish();
            			}
            		}
            		else if(from.equals("people")){
            			// Superior pick: the own-entry check works the same way, but the result
            			// code is 1028.
            			if(MyApplication.getInstance().getUserid().equals(bean.getEmployeeid())){
            				Tools.showToast("不能选择自己作为上级", context);
            			}else{
            				Intent intent = new Intent(); // 初始化Intent对象
    						intent.putExtra("employeeid", bean.getEmployeeid());
    						intent.putExtra("employeename", bean.getEmployeename());
    						StaffContactsActivity.this.setResult(1028, intent); // 设置返回数据
    						finish();
            			}
            		}else if(from.equals("into")){
            			// Transfer pick returns result code 2 and also keeps the chosen name and
            			// id in rl_into_name and rl_into_persionid.
            			if(MyApplication.getInstance().getUserid().equals(bean.getEmployeeid())){
            				Tools.showToast("不能重复给自己", context);
            			}else{
            				rl_into_name = bean.getEmployeename();
        					rl_into_persionid = bean.getEmployeeid();
        					Intent intent = new Intent(); // 初始化Intent对象
        					intent.putExtra("employeeid", rl_into_persionid);
        					intent.putExtra("employeename", rl_into_name);
        					StaffContactsActivity.this.setResult(2, intent); // 设置返回数据	
        					showDlgAction.dismiss();
        					finish();
            			}
            		}else if(from.equals("agree")){
            			// When the "select" extra is "1", only an employee whose roleid is "2" can
            			// be returned; the toast says the chosen person is not a cashier. roleid
            			// is filled from the JSON "role" key in jsonDecode.
            			select = getIntent().getExtras().getString("select");
            			if(select.equals("1")){
            				if(bean.getRoleid().equals("2")){
            					Intent intent = new Intent(); // 初始化Intent对象
            					intent.putExtra("employeeid", bean.getEmployeeid());
            					intent.putExtra("employeename", bean.getEmployeename());
            					StaffContactsActivity.this.setResult(3, intent); // 设置返回数据
            					finish();
            				}else{
            					Tools.showToast("当前选择的人不是出纳", context);
            				}
            			}else{
            				Intent intent = new Intent(); // 初始化Intent对象
        					intent.putExtra("employeeid", bean.getEmployeeid());
        					intent.putExtra("employeename", bean.getEmployeename());
        					StaffContactsActivity.this.setResult(3, intent); // 设置返回数据
        					finish();
            			}
            			
            		}else{
        				// Any other "from" value returns result code 3 with no own-entry check.
        				Intent intent = new Intent(); // 初始化Intent对象
    					intent.putExtra("employeeid", bean.getEmployeeid());
    					intent.putExtra("employeename", bean.getEmployeename());
    					StaffContactsActivity.this.setResult(3, intent); // 设置返回数据
    					finish();
            		}
            }
        });
		dialog = (TextView)findViewById(R.id.dialog);
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView(dialog);
		search = (EditText) findViewById(R.id.search);
		search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				name = search.getText().toString();
				name = Tools.replaceString(name);			
				staffListsearch = new ArrayList<StaffList>();
				// Filters the full staffLists on each change, not the previous result, so deleting
				// characters widens the matches again. An empty keyword keeps every entry because
				// startsWith("") is true, and "138" keeps phones starting with 138 as well as
				// names containing "138".
				for (StaffList staffList : staffLists) {
					if (staffList.getPhone().startsWith(name)||staffList.getEmployeename().contains(name)) {
						staffListsearch.add(staffList);
					}
				}
				// The adapter only exists after the first successful reply reaches initViews, so
				// text typed earlier builds the filtered list but returns without showing it.
				if (adapter == null) {
					return;
				}
				adapter.setKeyword(name);
				adapter.setList(staffListsearch);
				adapter.notifyDataSetChanged();
			}
		});
	}
	// 初始化组件
	private void initViews() {
		// Runs after every successful decode: it re-registers the side bar listener, sorts the new
		// list and replaces the adapter. Any filter typed earlier is therefore not reapplied until
		// the search text changes again.
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener(){
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no entry starts with the touched letter, so the list is left where it
				// is.
				if(position != -1){
					listview.setSelection(position);
				}
			}
		});
		// 根据a-z进行排序源数据
		Collections.sort(staffLists, pinyinComparator);
		// The adapter is built on the freshly sorted full list, in multi-select mode (ischeck
		// true) with select-all off (check false).
		adapter = new StaffContactsListAdapter(context, staffLists);
		adapter.setBoolean(ischeck);
		adapter.setCheck(check);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Sends the current search keyword as "name", so a header refresh made while text is typed
	 * carries that text to the server. The "GetCmpEmployee" tag is what onRecvData matches to
	 * route the reply here.
	 */
	private void GetCmpEmployee(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpEmployee");
		params.put("companycode", application.getCompanycode());
		params.put("name", name);
		sendData(params, "GetCmpEmployee", "get");
	}
	
	/**
	 * Status "0" means success; any other status shows a toast and leaves the displayed list as it
	 * was. Exceptions are printed and swallowed: if parsing fails partway, staffLists holds only
	 * the entries read so far, initViews is not reached, and the old adapter stays on screen.
	 */
	private void jsonDecode(String jsonContent){
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				staffLists = new ArrayList<StaffList>();

				JSONArray jsonArray = Utils.getArrayValue(jsonObject,"result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
					String employeeid = Utils.getValue(jsonObject2, "employeeid");
					String employeename = Utils.getValue(jsonObject2, "employeename");
					String createtime = Utils.getValue(jsonObject2, "createtime");
					String loginname = Utils.getValue(jsonObject2, "loginname");
					String loginpwd = Utils.getValue(jsonObject2, "loginpwd");
					String phone = Utils.getValue(jsonObject2, "phone");
					String nickname = Utils.getValue(jsonObject2, "nickname");
					String deptid = Utils.getValue(jsonObject2, "deptid");
					String deptname = Utils.getValue(jsonObject2, "deptname");
					String logo = Utils.getValue(jsonObject2, "logo");
					String email = Utils.getValue(jsonObject2, "email");
					String qq = Utils.getValue(jsonObject2, "qq");
					String role = Utils.getValue(jsonObject2, "role");
					String isopen = Utils.getValue(jsonObject2, "isopen");
					String lastdate = Utils.getValue(jsonObject2, "lastdate");
					String rolename = Utils.getValue(jsonObject2, "rolename");
					// Reads the same "role" key as role, so role and roleid always hold the same
					// value.
					String roleid = Utils.getValue(jsonObject2, "role");
					String defaultboss = Utils.getValue(jsonObject2, "defaultboss");
					String defaultbossname = Utils.getValue(jsonObject2, "defaultbossname");
					//汉字转拼音
	            	String pinyin = characterParser.getSelling(jsonObject2.getString("employeename"));
	            	
	                // The group letter comes from the first pinyin character, uppercased. For
	                // example, "wang" gives "W", while pinyin that is empty or starts with a digit
	                // or symbol falls to "#" below.
	                String sortString = "";
	                if (!TextUtils.isEmpty(pinyin)) {
	                	sortString = pinyin.substring(0, 1).toUpperCase();
	                }
					String sortLetters = "";
	                // 正则表达式，判断首字母是否是英文字母
	                if(sortString.matches("[A-Z]")){
	                	sortLetters = sortString.toUpperCase();
	                } else {
	                	sortLetters = "#";
	                }
	                // With select1 set, every returned employee is listed; otherwise the signed-in
	                // user's own entry is skipped only when flag is false.
	                if(select1){
	                	staffLists.add(new StaffList(employeeid,employeename,createtime,sortLetters, loginname,loginpwd,phone,nickname,deptid,deptname,
		                		logo,email,qq,role,isopen,lastdate,rolename,roleid,defaultboss,defaultbossname));
	                }else{
	                	if(MyApplication.getInstance().getUserid().equals(employeeid)&&!flag){
	                		
	                	}else{
	                		staffLists.add(new StaffList(employeeid,employeename,createtime,sortLetters, loginname,loginpwd,phone,nickname,deptid,deptname,
	    	                		logo,email,qq,role,isopen,lastdate,rolename,roleid,defaultboss,defaultbossname));
	                	}
	                }                    
	            }
				// An empty first page hides the whole pull-to-refresh view. The footer is hidden
				// because no further pages are ever requested.
				if(page == 1){
					if(jsonArray.length()==0){
						mPullToRefreshView.setVisibility(View.GONE);
					}else{
						mPullToRefreshView.setVisibility(View.VISIBLE);
					}
					mPullToRefreshView.setfooterhidden();
				}
				initViews();
			} else {
				Tools.showToast("获取数据失败", context);
		      }
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loading more is not supported here: the footer refresh is completed straight away
		// without a request.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 0);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a 1000 ms delay, resets page and re-sends the request, then ends the header
		// animation at once instead of waiting for the reply.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				GetCmpEmployee();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	
	private void dealGetCmpEmployee(String data) {
		if(page == 1){//刷新时先保留旧数据，成功后在jsonDecode中整体替换，防止不断增长数据
			staffLists = new ArrayList<StaffList>(staffLists);
		}
		jsonDecode(data);
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// The method tag is compared case-insensitively; replies for any other method are ignored,
		// and true is returned either way.
		if ("GetCmpEmployee".equalsIgnoreCase(method)) {
			dealGetCmpEmployee(jsonStr);
		} 
		return true;
	}
}
