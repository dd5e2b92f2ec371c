/*
 * Lists the staff records returned by DBHelper.findAllSubordinateStaff from the local database,
 * sorted by pinyin initial, with the same letter side bar and search box as the directory screen.
 * A tapped employee is returned to the caller with result code 3. Nothing is fetched from the
 * server: the refresh callbacks and onRecvData do nothing, so the list only changes when the
 * activity is created again.
 */
package com.bribetia.guanlibao.set;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.DBHelper;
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
import java.util.List;

//下属员工
public class SubordinateActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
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
	private DBHelper dbHelper;
	String rl_into_name = "";
	String rl_into_persionid = "";
	private int page = 1;
	String name = "";	
	boolean ischeck = true;//多选or单选,true:多选
	boolean check = false;//多选时是否全选
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_subordinate_contacts);
		application = (MyApplication)getApplication();
		dbHelper = DBHelper.getInstance(getApplicationContext());
		// The list is loaded synchronously before any view is wired, so it is ready when initViews
		// runs at the end of onCreate.
		staffLists = dbHelper.findAllSubordinateStaff();
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new StaffPinyinComparator(); 
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		connect_returnbutton = (LinearLayout) findViewById(R.id.connect_returnbutton);// 返回
		connect_returnbutton.setOnClickListener(new View.OnClickListener() {// 返回按钮点击事件
			@Override
			public void onClick(View arg0) {
				SubordinateActivity.this.finish();
			}
		});
		listview = (ListView) findViewById(R.id.connect_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {  
            	 // Every tap returns the employee; there are no mode extras and no own-entry check
            	 // here.
            	 StaffList bean = (StaffList) parent.getItemAtPosition(position);
						Intent intent = new Intent(); // 初始化Intent对象
						intent.putExtra("employeeid", bean.getEmployeeid());
						intent.putExtra("employeename", bean.getEmployeename());
						SubordinateActivity.this.setResult(3, intent); // 设置返回数据
						finish();
            		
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
				// Same matching as the directory screen: the phone must start with the keyword or
				// the name must contain it, and an empty keyword keeps everyone.
				for (StaffList staffList : staffLists) {
					if (staffList.getPhone().startsWith(name)||staffList.getEmployeename().contains(name)) {
						staffListsearch.add(staffList);
					}
				}
				// There is no null check, so this relies on initViews having created the adapter
				// at the end of onCreate, before the user can type.
				adapter.setKeyword(name);
				adapter.setList(staffListsearch);
				adapter.notifyDataSetChanged();
			}
		});
		// Sorts the database list in place and installs the adapter once; nothing later replaces
		// it.
		initViews();
	}
	// 初始化组件
	private void initViews() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener(){
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no entry starts with the touched letter, so the list does not move.
				if(position != -1){
					listview.setSelection(position);
				}
			}
		});
		// 根据a-z进行排序源数据
		Collections.sort(staffLists, pinyinComparator);
		// The adapter is given the sorted list itself, in multi-select mode with select-all off.
		adapter = new StaffContactsListAdapter(context, staffLists);
		adapter.setBoolean(ischeck);
		adapter.setCheck(check);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * No reload happens on either pull, and neither refresh-complete method is called here.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {


	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
	}
	
	// json加载监听方法
		@Override
		public boolean onRecvData(String jsonStr, String method) {
			// No request is ever sent from this screen, so every reply is ignored and true is
			// returned.
			return true;
		}
}
