/*
 * Lists past staff applications in a pull-to-refresh list filled with 20 fixed sample entries.
 * getNewUserApply rebuilds the list that is shared with the adapter. It runs on every onResume, on
 * a header pull after a one-second delay, and when a child screen returns request and result codes
 * 1/1 or 2/2. A footer pull only closes its spinner after one second and loads nothing.
 */
package com.bribetia.guanlibao.manage.staff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.HistoryUserApplyListAdapter;
import com.bribetia.guanlibao.bean.NewApplyUser;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史员工申请
 * 
 */
public class HistoryApprovalActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private Context context = this;
	LinearLayout connect_returnbutton;
	ListView listview;
	HistoryUserApplyListAdapter adapter;
	List<NewApplyUser> applyDatas;
	int selectedPosition;
	PullToRefreshView mPullToRefreshView;

	private int page = 1;
	String employeeid = "";

	MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_staff_apply);
		ViewUtils.inject(this);
		application = (MyApplication) getApplication();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		connect_returnbutton = (LinearLayout) findViewById(R.id.connect_returnbutton);
		connect_returnbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		listview = (ListView) findViewById(R.id.connect_listview);
		// The same list object is handed to the adapter, so getNewUserApply can refill it in place
		// and then notify.
		applyDatas = new ArrayList<NewApplyUser>();
		adapter = new HistoryUserApplyListAdapter(context, applyDatas);
		listview.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here also rebuilds the list after returning from any other screen.
		getNewUserApply();
	}

	private void getNewUserApply() {
		// Each call clears the shared list and then appends 20 fixed entries. For example,
		// two resumes still give 20 rows.
		applyDatas.clear();
		for (int i = 0; i < 20; i++) {
			NewApplyUser applyUser = new NewApplyUser();
			applyUser.setName("测试");
			applyUser.setApplyDate("2015-07-23");
			applyUser.setPhone("13000000000");
			applyUser.setState("0");
			applyUser.setLogo("http://127.0.0.1:32767/10.00.09/images/新员工/u12.png");
			applyDatas.add(applyUser);
		}
		// setDatas receives the same list that was passed to the adapter's constructor.
		// notifyDataSetChanged is what makes the ListView redraw the refilled rows.
		adapter.setDatas(applyDatas);
		adapter.notifyDataSetChanged();
	}

	protected void jsonDecode(String tmpRes) {

	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		return false;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// No further page is loaded. The delay only keeps the footer spinner visible for one
		// second before closing it.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After one second the page counter returns to 1, the list is rebuilt and the header
		// spinner closes. The Runnable runs on the UI thread through the view's handler, so it can
		// touch the adapter.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getNewUserApply();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pair 1/1 or the pair 2/2 triggers a reload; any other combination leaves the list as
		// it is.
		if (requestCode == 1) {
			if (resultCode == 1) {
				getNewUserApply();
			}
		}

		if (requestCode == 2) {
			if (resultCode == 2) {
				getNewUserApply();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
