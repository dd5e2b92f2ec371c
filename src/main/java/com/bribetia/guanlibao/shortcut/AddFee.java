/*
 * Shows six toggles that add or remove fee shortcut modules for the current user; two of the rows
 * are visible to one role each. Each toggle starts from the state stored in AddrDB and writes
 * through on every change. Turning a toggle on saves an AddItem with that toggle's icon, and
 * turning it off deletes the row. The scroll view appears 200 ms after setup.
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
 * 费用的快捷方式开关：模块 "12" 费用申请、"13" 费用查询、"14" 其他收入、"15" 费用审批（只有
 * 角色 "1" 看得到）、"16" 费用支付（只有角色 "2" 看得到）、"17" 收入类别。
 */
public class AddFee extends Activity {
	BounceScrollView scrollview4;
	MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.addfee);
		this.findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		application = (MyApplication) getApplication();
		scrollview4 = (BounceScrollView) findViewById(R.id.scrollview4);

		// Hiding a row does not touch its stored shortcut. bind still runs for modules 15 and 16
		// whatever the role, so rows saved for them earlier stay in AddrDB.
		findViewById(R.id.addfee_approval).setVisibility(
				"1".equals(application.getRoleid()) ? View.VISIBLE : View.GONE);
		findViewById(R.id.addfee_pay).setVisibility(
				"2".equals(application.getRoleid()) ? View.VISIBLE : View.GONE);

		bind((ToggleButton) findViewById(R.id.togglebutton12), "12", "费用申请", R.drawable.ic_fee);
		bind((ToggleButton) findViewById(R.id.togglebutton13), "13", "费用查询", R.drawable.ic_fee);
		bind((ToggleButton) findViewById(R.id.togglebutton14), "14", "其他收入", R.drawable.func_income);
		bind((ToggleButton) findViewById(R.id.togglebutton15), "15", "费用审批", R.drawable.ic_fee);
		bind((ToggleButton) findViewById(R.id.togglebutton16), "16", "费用支付", R.drawable.func_pay);
		bind((ToggleButton) findViewById(R.id.togglebutton17), "17", "收入类别", R.drawable.func_income);

		// 和 AddAttend 一样，设好开关 200 ms 后再显示
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollview4.setVisibility(View.VISIBLE);
			}
		}, 200);
	}

	/** 开关先显示库里的状态，再在切换时保存或删除这一模块。 */
	private void bind(ToggleButton toggle, final String moduleid, final String name, final int icon) {
		// The state is set before the listener is attached, so loading it writes nothing to the
		// database.
		if (MyApplication.getInstance().getAddrDB().isExist(moduleid, application.getUserid()))
			toggle.setToggleOn();
		else
			toggle.setToggleOff();
		toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					// The icon comes from the caller, so modules 14 and 17 get the income icon and
					// 16 the pay icon. The group name and the three "1" flags are the same for all
					// six modules.
					AddItem item = new AddItem(application.getUserid(), icon, moduleid, name, "1", "费用", "1", "1");
					MyApplication.getInstance().getAddrDB().saveData(item);
				} else {
					MyApplication.getInstance().getAddrDB().delOneData(application.getUserid(), moduleid);
				}
			}
		});
	}
}
