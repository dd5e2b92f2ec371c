package com.bribetia.guanlibao;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.SharedDataUtil;
import com.easemob.chat.EMChatManager;

/**
 * The main screen: the tab host with the bottom menu that MainMenuUtils lays out by the
 * company's version type (the "versiontype" of the login reply, kept as the app category):
 * function, work, chat for "0"/"1"; function, work, CRM, track, chat for "2"/"-1". The chat slot
 * shows the unread message count. Opened from a notification ("push" with "msgType" and
 * "recid"), it shows the record the notification is about.
 */
public class MainActivity extends TabBaseActivity implements View.OnClickListener {

	private MainMenuUtils menuUtils;
	private String versiontype;

	private LinearLayout ll_menu_1, ll_menu_2, ll_menu_3, ll_menu_4, ll_menu_5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		versiontype = SharedDataUtil.getAppCategory();
		menuUtils = new MainMenuUtils(this, getTabHost(), versiontype);

		ll_menu_1 = (LinearLayout) findViewById(R.id.ll_menu_1);
		ll_menu_2 = (LinearLayout) findViewById(R.id.ll_menu_2);
		ll_menu_3 = (LinearLayout) findViewById(R.id.ll_menu_3);
		ll_menu_4 = (LinearLayout) findViewById(R.id.ll_menu_4);
		ll_menu_5 = (LinearLayout) findViewById(R.id.ll_menu_5);
		ll_menu_1.setOnClickListener(this);
		ll_menu_2.setOnClickListener(this);
		ll_menu_3.setOnClickListener(this);
		ll_menu_4.setOnClickListener(this);
		ll_menu_5.setOnClickListener(this);

		// The views must be handed over before the menu is laid out.
		menuUtils.setLinearLayouts(ll_menu_1, ll_menu_2, ll_menu_3, ll_menu_4, ll_menu_5);
		menuUtils.setImageMenu((ImageView) findViewById(R.id.menu_1_img), (ImageView) findViewById(R.id.menu_2_img),
				(ImageView) findViewById(R.id.menu_3_img), (ImageView) findViewById(R.id.menu_4_img),
				(ImageView) findViewById(R.id.menu_5_img));
		menuUtils.setTextViewMenu((TextView) findViewById(R.id.menu_1_text), (TextView) findViewById(R.id.menu_2_text),
				(TextView) findViewById(R.id.menu_3_text), (TextView) findViewById(R.id.menu_4_text),
				(TextView) findViewById(R.id.menu_5_text));

		menuUtils.setMenuByVersionType(1);
		menuUtils.resetMenu(1);

		openPushedRecord(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		openPushedRecord(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUnReadChat();
	}

	@Override
	public void onClick(View v) {
		int index;
		switch (v.getId()) {
		case R.id.ll_menu_1:
			index = 1;
			break;
		case R.id.ll_menu_2:
			index = 2;
			break;
		case R.id.ll_menu_3:
			index = 3;
			break;
		case R.id.ll_menu_4:
			index = 4;
			break;
		case R.id.ll_menu_5:
			index = 5;
			break;
		default:
			return;
		}
		menuUtils.click("main_menu_" + index, index);
		updateUnReadChat();
	}

	private void updateUnReadChat() {
		menuUtils.updateUnReadChat(EMChatManager.getInstance().getUnreadMsgsCount());
	}

	/**
	 * A notification's record opens in its detail screen, which reads "push", "msgType" and
	 * "recid": work messages ("work...") in the work detail on the work tab, "kq1" in the leave
	 * approval, "kq2" in the travel approval. Other types just show the main screen.
	 */
	private void openPushedRecord(Intent from) {
		if (!from.getBooleanExtra("push", false)) {
			return;
		}
		String msgType = from.getStringExtra("msgType");
		if (TextUtils.isEmpty(msgType)) {
			return;
		}
		// By name, so the main screen doesn't need every detail screen to build.
		Intent intent = new Intent();
		if (msgType.startsWith("work")) {
			menuUtils.click("main_menu_2", 2);
			intent.setClassName(this, "com.bribetia.guanlibao.work.WorkDetailActivity");
		} else if ("kq1".equals(msgType)) {
			intent.setClassName(this, "com.bribetia.guanlibao.attendance.leave.ApprovalLeaveDetail");
		} else if ("kq2".equals(msgType)) {
			intent.setClassName(this, "com.bribetia.guanlibao.attendance.travel.ApprovalTrevalDetail");
			intent.putExtra("waitchecktravel", "0");
		} else {
			return;
		}
		intent.putExtra("push", true);
		intent.putExtra("msgType", msgType);
		intent.putExtra("recid", from.getStringExtra("recid"));
		// Handled once: a later onNewIntent or recreation doesn't open it again.
		from.removeExtra("push");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		return true;
	}
}
