/*
 * Shows two toggles that add or remove CRM shortcut modules for the current user. Each toggle
 * starts from whether AddrDB holds that user and module. Each change writes through at once:
 * turning a toggle on saves an AddItem row, and turning it off deletes that row. The scroll view
 * is made visible 200 ms after setup.
 */
package com.bribetia.guanlibao.shortcut;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.BounceScrollView;
import com.zcw.togglebutton.ToggleButton;

/**
 * CRM 的快捷方式开关：模块 "9" 新增拜访、"11" 拜访管理（接在 AddWork 的 "7"、"8" 之后）。
 */
public class AddCrm extends Activity {
	BounceScrollView scrollview3;
	MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.addcrm);
		this.findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		application = (MyApplication) getApplication();
		scrollview3 = (BounceScrollView) findViewById(R.id.scrollview3);

		bind((ToggleButton) findViewById(R.id.togglebutton9), "9", "新增拜访");
		bind((ToggleButton) findViewById(R.id.togglebutton11), "11", "拜访管理");

		// 和 AddAttend 一样，设好开关 200 ms 后再显示
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollview3.setVisibility(View.VISIBLE);
			}
		}, 200);
	}

	/** 开关先显示库里的状态，再在切换时保存或删除这一模块。 */
	private void bind(ToggleButton toggle, final String moduleid, final String name) {
		// The initial state is set before the listener is attached, so loading the state neither
		// saves nor deletes anything.
		if (MyApplication.getInstance().getAddrDB().isExist(moduleid, application.getUserid()))
			toggle.setToggleOn();
		else
			toggle.setToggleOff();
		toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					// saveData replaces any existing row for the same user and module, so turning
					// a toggle on twice still leaves one row.
					AddItem item = new AddItem(application.getUserid(), R.drawable.icon_manage_crm_set, moduleid, name,
							"1", "CRM", "1", "1");
					MyApplication.getInstance().getAddrDB().saveData(item);
				} else {
					MyApplication.getInstance().getAddrDB().delOneData(application.getUserid(), moduleid);
				}
			}
		});
	}
}
