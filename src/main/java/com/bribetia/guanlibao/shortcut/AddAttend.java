/*
 * Lets the user pick which attendance functions appear as shortcuts. Each of six toggles is tied
 * to a module id from "1" to "6": initView sets each toggle from whether the shared address
 * database holds that module for the current user, then registers listeners that save an AddItem
 * when switched on and delete the entry when switched off. The approval row is shown only to role
 * id "1", and the scroll view is revealed after a 200 ms delay.
 */
package com.bribetia.guanlibao.shortcut;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.BounceScrollView;
import com.zcw.togglebutton.ToggleButton;

public class AddAttend extends Activity {
	private Context context = this;
	/**
	 * Row views fetched in initView; only approval is used afterwards, for role-based visibility.
	 */
	RelativeLayout leave_application;
	RelativeLayout attendance_punch;
	RelativeLayout attendance_list;
	RelativeLayout attendance_locus;
	RelativeLayout travel_request;
	RelativeLayout approval;

	BounceScrollView scrollview1;
	ToggleButton togglebutton1;
	ToggleButton togglebutton2;
	ToggleButton togglebutton3;
	ToggleButton togglebutton4;
	ToggleButton togglebutton5;
	ToggleButton togglebutton6;
	MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.addattend);
		this.findViewById(R.id.returnbutton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		// Must be assigned before initView, which reads the role id and user id from it.
		application=(MyApplication) getApplication();
		scrollview1=(BounceScrollView)findViewById(R.id.scrollview1);
		initView();
	}

	private void initView() {
		attendance_punch = (RelativeLayout) findViewById(R.id.attendance_punch);
		attendance_list = (RelativeLayout) findViewById(R.id.attendance_list);
		attendance_locus = (RelativeLayout) findViewById(R.id.attendance_locus);
		travel_request = (RelativeLayout) findViewById(R.id.travel_request);
		approval = (RelativeLayout) findViewById(R.id.approval);
		// Role id "1" sees the approval row; any other role has it set to GONE, though toggle 6 is
		// still loaded and wired below.
		if(application.getRoleid().equals("1")){
			approval.setVisibility(View.VISIBLE);
		}else{
			approval.setVisibility(View.GONE);
		}
		leave_application = (RelativeLayout) findViewById(R.id.leave_application);
		
		// 打卡
		togglebutton1 = (ToggleButton) findViewById(R.id.togglebutton1);
		// isExist takes the module id and user id, the same pair later given to delOneData, so
		// each toggle reflects the current user's entry for its module.
		if (MyApplication.getInstance().getAddrDB()
				.isExist("1", application.getUserid()))
			togglebutton1.setToggleOn();
		else
			togglebutton1.setToggleOff();
		
		// 列表
		togglebutton2 = (ToggleButton) findViewById(R.id.togglebutton2);
		togglebutton3 = (ToggleButton) findViewById(R.id.togglebutton3);
		togglebutton4 = (ToggleButton) findViewById(R.id.togglebutton4);
		togglebutton5 = (ToggleButton) findViewById(R.id.togglebutton5);
		togglebutton6 = (ToggleButton) findViewById(R.id.togglebutton6);
		// Toggles 2 to 6 follow the same rule with module ids "2" to "6".
		if (MyApplication.getInstance().getAddrDB()
				.isExist("2", application.getUserid()))
			togglebutton2.setToggleOn();
		else
			togglebutton2.setToggleOff();

		if (MyApplication.getInstance().getAddrDB()
				.isExist("3", application.getUserid()))
			togglebutton3.setToggleOn();
		else
			togglebutton3.setToggleOff();

		if (MyApplication.getInstance().getAddrDB()
				.isExist("4", application.getUserid()))
			togglebutton4.setToggleOn();
		else
			togglebutton4.setToggleOff();

		if (MyApplication.getInstance().getAddrDB()
				.isExist("5", application.getUserid()))
			togglebutton5.setToggleOn();
		else
			togglebutton5.setToggleOff();
		if (MyApplication.getInstance().getAddrDB()
				.isExist("6", application.getUserid()))
			togglebutton6.setToggleOn();
		else
			togglebutton6.setToggleOff();

		// The Handler is bound to the main thread, so the scroll view turns visible at least 200
		// ms after initView, once all toggle states are set.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollview1.setVisibility(View.VISIBLE);
			}
		}, 200);

		// 记录用户打开界面时是否是选中状态，在监听状态改变时若用户设置为不显示则删除指定数据
		// 打卡
		togglebutton1.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				// Listeners are registered only after the initial states above, so restoring a
				// state never saves or deletes anything.
				if (on) {
					// Arguments are user id, icon, module id "1", label, ison "1", parent group
					// "考勤", roletype "1" and ord "1"; the module id must match the one isExist and
					// delOneData use for this toggle.
					AddItem item = new AddItem(application.getUserid(),
							R.drawable.icon_manage_info_set, "1", "打卡", "1", "考勤",
							"1", "1");
					MyApplication.getInstance().getAddrDB().saveData(item);
				} else {
					MyApplication.getInstance().getAddrDB()
							.delOneData(application.getUserid(), "1");
				}
			}
		});
		// 列表
		togglebutton2.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					AddItem item = new AddItem(application.getUserid(),
							R.drawable.icon_attendance_list, "2", "列表", "1", "考勤",
							"1", "1");
					MyApplication.getInstance().getAddrDB().saveData(item);
				} else {
					MyApplication.getInstance().getAddrDB()
							.delOneData(application.getUserid(), "2");
				}
			}
		});
		// 轨迹
		togglebutton3.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					AddItem item = new AddItem(application.getUserid(),
							R.drawable.icon_attendance_locus, "3", "轨迹", "1", "考勤",
							"1", "1");
					MyApplication.getInstance().getAddrDB().saveData(item);
				} else {
					MyApplication.getInstance().getAddrDB()
							.delOneData(application.getUserid(), "3");
				}
			}
		});
		// 出差
		togglebutton4.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					AddItem item = new AddItem(application.getUserid(),
							R.drawable.icon_manage_staff, "4", "出差", "1", "考勤",
							"1", "1");
					MyApplication.getInstance().getAddrDB().saveData(item);
				} else {
					MyApplication.getInstance().getAddrDB()
							.delOneData(application.getUserid(), "4");
				}
			}
		});
		// 请假
		togglebutton5.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					AddItem item = new AddItem(application.getUserid(),
							R.drawable.icon_manage_attendance, "5", "请假", "1", "考勤",
							"1", "1");
					MyApplication.getInstance().getAddrDB().saveData(item);
				} else {
					MyApplication.getInstance().getAddrDB()
							.delOneData(application.getUserid(), "5");
				}
			}
		});

		// 审批
		togglebutton6.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					AddItem item = new AddItem(application.getUserid(),
							R.drawable.icon_manage_info_set, "6", "审批", "1", "考勤",
							"1", "1");
					MyApplication.getInstance().getAddrDB().saveData(item);
				} else {
					MyApplication.getInstance().getAddrDB()
							.delOneData(application.getUserid(), "6");
				}
			}
		});
	}
}
