/*
 * Hosts four file-list tabs in one container and swaps between them. Each fragment is created on
 * first use and reused afterwards. Tapping the fourth tab first launches GesturePassWordActivity,
 * and only a result of 2000 with isok "1" reaches showTab(3). current records the shown tab, so
 * tapping the tab that is already shown does nothing.
 */
package com.bribetia.guanlibao.message.filebox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bribetia.guanlibao.R;

/**
 * 文件柜：四个标签页（规章制度、企业介绍、销售资料、保密柜），各是一个文件列表 Fragment。
 * 保密柜要先在 GesturePassWordActivity 画对手势密码（结果码 2000、isok 为 "1"）才打开。
 */
public class FileBoxFragment extends FragmentActivity implements View.OnClickListener {
	private static final int REQUEST_GESTURE = 1;
	private static final int RESULT_GESTURE_OK = 2000;

	private TextView[] tabs;
	/**
	 * Filled lazily by showTab and kept for the activity's lifetime, so each tab always shows the
	 * same fragment instance.
	 */
	private Fragment[] fragments = new Fragment[4];
	/**
	 * -1 means no tab is shown yet, so the first showTab(0) is not skipped by the early return.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileboxfragment_activity);
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_tab_guizhang),
				(TextView) findViewById(R.id.tv_tab_qiye), (TextView) findViewById(R.id.tv_tab_xiaoshou),
				(TextView) findViewById(R.id.tv_tab_baomigui) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				// Once the fourth tab is already shown, tapping it again skips the gesture check
				// and falls through to showTab, which returns early.
				if (i == 3 && current != 3) {
					startActivityForResult(new Intent(this, GesturePassWordActivity.class), REQUEST_GESTURE);
				} else {
					showTab(i);
				}
			}
		}
	}

	private void showTab(int index) {
		if (index == current) {
			return;
		}
		if (fragments[index] == null) {
			switch (index) {
			case 0:
				fragments[index] = new GuiZhangFragment();
				break;
			case 1:
				fragments[index] = new QiYeFragment();
				break;
			case 2:
				fragments[index] = new XiaoShouFragment();
				break;
			default:
				fragments[index] = new BaoMiGuiFragment();
				break;
			}
		}
		// commitAllowingStateLoss lets showTab(3) run from onActivityResult, which arrives before
		// the activity resumes. A plain commit at that point could throw an exception.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_filebox_content, fragments[index])
				.commitAllowingStateLoss();
		current = index;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
			tabs[i].setTextColor(i == index ? 0xFF4DB6F2 : 0xFF666666);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_GESTURE && resultCode == RESULT_GESTURE_OK && data != null
				&& "1".equals(data.getStringExtra("isok"))) {
			showTab(3);
		}
	}
}
