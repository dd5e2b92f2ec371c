/*
 * Shows the company's staff list, fetched from the server, sorted by the pinyin initial of each
 * name and filtered by a search box, and lets a caller pick one employee. onCreate sends
 * GetCmpEmployee at once. The reply reaches onRecvData, which hands it to dealGetCmpEmployee to
 * rebuild staffLists with only role "2" entries, then to initViews to sort them and attach a fresh
 * adapter. The search watcher filters staffLists into staffListsearch on each edit, and a pull on
 * the header repeats the request. When opened with from "agree" and select "1", tapping a row
 * returns that employee's id and name with result code 3.
 */
package com.bribetia.guanlibao.fee;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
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
import com.bribetia.guanlibao.set.StaffPinyinComparator;
import com.bribetia.guanlibao.view.ClearEditText;
import com.bribetia.guanlibao.work.CharacterParser;
import com.bribetia.guanlibao.work.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class StaffContactsMoneyActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private Context context = this;
	LinearLayout connect_returnbutton;
	private CharacterParser characterParser;
	TextView dialog;
	SideBar sideBar;
	ClearEditText search;
	ProgressDialog progressDialog;
	ListView listview;
	StaffContactsListAdapter adapter;
	List<StaffList> staffLists;
	List<StaffList> staffListsearch;
	private StaffPinyinComparator pinyinComparator;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Only ever set to 1 in this class, so dealGetCmpEmployee always takes its first-page branch.
	 */
	private int page = 1;
	/**
	 * Current search text, also sent as the name parameter of GetCmpEmployee, so a header refresh
	 * after typing sends the filter text too.
	 */
	String name = "";
	MyApplication application;
	/**
	 * Read from the launching intent, defaulting to "0"; only the value "agree" lets a row tap do
	 * anything.
	 */
	String from = "";
	String select="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_contacts);

		application=(MyApplication)getApplication();
		
		from = getIntent().getExtras().getString("from", "0");

		staffLists = new ArrayList<StaffList>();
		
		// dealGetCmpEmployee uses characterParser, mPullToRefreshView and the side bar assigned
		// below, so the reply must be handled only after onCreate has run to the end.
		GetCmpEmployee();
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new StaffPinyinComparator();
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	
		connect_returnbutton = (LinearLayout)this.findViewById(R.id.connect_returnbutton);
		connect_returnbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listview = (ListView) findViewById(R.id.connect_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				StaffList bean = (StaffList)parent.getItemAtPosition(position);
				// select is read from the intent on each tap; with select "1" and a role "2" row,
				// the employee's id and name go back under result code 3 and the screen closes,
				// and any other tap is ignored.
				if(from.equals("agree")){
					select = getIntent().getExtras().getString("select");
					if(select.equals("1")&&bean.getRoleid().equals("2")){
						Intent intent = new Intent();
						intent.putExtra("employeeid", bean.getEmployeeid());
						intent.putExtra("employeename", bean.getEmployeename());
						setResult(3,intent);
						finish();
					}
				}
			}
		});
		
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView(dialog);
		
		search = (ClearEditText) findViewById(R.id.search);
		search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {	

			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Runs after every edit; an empty keyword matches every row, since any phone
				// starts with the empty string.
				name = search.getText().toString();
				name = Tools.replaceString(name);
				staffListsearch = new ArrayList<StaffList>();
				// Filters the full staffLists rather than the last result, so deleting characters
				// widens the match again; a row matches when its phone starts with the text or its
				// name contains it anywhere.
				for(StaffList s : staffLists){
					if(s.getPhone().startsWith(name)||s.getEmployeename().contains(name)){
						staffListsearch.add(s);
					}
				}
				// Before the first reply there is no adapter, so typing then only builds the
				// filtered list.
				if(adapter != null){
					adapter.setKeyword(name);
					adapter.setList(staffListsearch);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Called after each successful load: sorts staffLists with StaffPinyinComparator and builds a
	 * new adapter over it, so a keyword set earlier by the search box is not carried into the new
	 * list until the text is edited again.
	 */
	private void initViews() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no row has the touched letter, so the list stays where it is.
				if (position != -1) {
					listview.setSelection(position);
				}
			}
		});
		Collections.sort(staffLists, pinyinComparator);// 根据a-z进行排序源数据
		adapter = new StaffContactsListAdapter(context, staffLists);
        adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);
	}

	private void GetCmpEmployee(){
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("op", "GetCmpEmployee");
		params.put("companycode", application.getCompanycode());
		params.put("name", name);
		sendData(params,"GetCmpEmployee","get");
	}

	/**
	 * Parses the GetCmpEmployee reply; a status other than "0" shows a failure toast and keeps the
	 * current adapter, and any parse exception is printed and swallowed.
	 */
	private void dealGetCmpEmployee(String jsonStr){
		try{
			JSONObject jsonObject=new JSONObject(jsonStr);
			String status=jsonObject.getString("status");
			// staffLists is replaced only when status is "0", together with the adapter.
			if(status.equals("0")){
				staffLists=new ArrayList<StaffList>();
				JSONArray jsonArray=Utils.getArrayValue(jsonObject, "result");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject2=(JSONObject)jsonArray.opt(i);			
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
					String roleid = Utils.getValue(jsonObject2, "role");
					String defaultboss = Utils.getValue(jsonObject2, "defaultboss");
					String defaultbossname = Utils.getValue(jsonObject2, "defaultbossname");
					// getString throws when employeename or role is missing; that jumps to the
					// catch below, so that reply never reaches initViews.
					String pinyin = characterParser.getSelling(jsonObject2.getString("employeename"));
					String sortString = "";
					if(!TextUtils.isEmpty(pinyin)){
					// Index letter is the first pinyin letter upper-cased, e.g. a pinyin starting
					// with "z" gives "Z"; an empty pinyin or a first character outside A–Z, such
					// as a digit, gives "#".
					sortString = pinyin.substring(0, 1).toUpperCase();
					}
					   String  sortLetters;
						if (sortString.matches("[A-Z]")) {
							sortLetters = sortString.toUpperCase();
						} else {
							sortLetters = "#";
						}
					// Only entries whose role is "2" are kept; the rest are parsed and dropped.
					if("2".equals(jsonObject2.getString("role"))){
					staffLists.add(new StaffList(employeeid, employeename, createtime, sortLetters, 
							loginname, loginpwd, phone, nickname, deptid, deptname,
							logo, email, qq, role, isopen, lastdate, rolename, 
							roleid, defaultboss, defaultbossname));
					}
				}
				if (page == 1) {
					// Visibility looks at the raw result array, so a reply whose entries all have
					// other roles still shows the pull view, with an empty list.
					if (jsonArray.length() == 0) {
						mPullToRefreshView.setVisibility(View.GONE);
					} else {
						mPullToRefreshView.setVisibility(View.VISIBLE);
					}
					mPullToRefreshView.setfooterhidden();
				}
				
				initViews();
			}
			else{
				Tools.showToast("获取数据失败", context);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * A footer pull loads nothing; it only posts the completion call so the footer indicator
	 * closes.
	 */
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 0);
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a one-second delay, resets page, sends the request again and marks the header
		// refresh complete straight away, without waiting for onRecvData.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				GetCmpEmployee();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);

	}
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Method names are compared ignoring case; true is returned for every reply, handled or
		// not.
		if ("GetCmpEmployee".equalsIgnoreCase(method)) {
			dealGetCmpEmployee(jsonStr);
		}
		return true;
	}
}
