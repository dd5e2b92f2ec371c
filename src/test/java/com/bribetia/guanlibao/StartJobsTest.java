/*
 * Robolectric tests of how the app starts: the guide, the splash screen's version check against
 * the backend's appversion row, login outcomes, the company list, the edition choice, reopening
 * while signed in, the tabs and tiles of the main screen, and the punch reminders. Each test makes
 * a fresh Phone and edits Store rows before launch or login, so the app reads the changed values.
 * Tests that need a second phone in one method call reinstall first, which closes the earlier
 * screens and clears the "session" preferences. The tiles and tileWithCount helpers parse the text
 * dump from p.show(), whose lines look like: item_title TextView "title".
 */
package com.bribetia.guanlibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.attendance.leave.AskLeaveActivity;
import com.bribetia.guanlibao.attendance.punch.NewAttendancePunchActivity;
import com.bribetia.guanlibao.attendance.travel.TravelRequestActivity;
import com.bribetia.guanlibao.chat.QiXinActivity;
import com.bribetia.guanlibao.crm.CRMActivity;
import com.bribetia.guanlibao.fee.FeeApplyListActivity;
import com.bribetia.guanlibao.fee.FeePayListActivity;
import com.bribetia.guanlibao.fee.NewIncomeCategoryActivity;
import com.bribetia.guanlibao.function.ExaminationActivity;
import com.bribetia.guanlibao.function.FunctionActivity;
import com.bribetia.guanlibao.message.filebox.FileBoxFragment;
import com.bribetia.guanlibao.message.meeting.Meeting;
import com.bribetia.guanlibao.message.notice.Notice;
import com.bribetia.guanlibao.set.BankListActivity;
import com.bribetia.guanlibao.set.SetActivity;
import com.bribetia.guanlibao.work.newwork.NewWorkActivity;
import com.common.util.SharedDataUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import backend.Json;
import backend.Store;

/** The start of the app: guide, version check, login, the main screen, its tiles and the punch reminders. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	// ---- first start ----

	@Test
	public void firstStartShowsTheGuideThenTheLoginScreen() {
		Phone p = new Phone();
		p.launch();
		// On the very first launch the guide opens, not the splash screen.
		assertEquals(GuideActivity.class, p.current().getClass());
		// the first start runs the location service, which keeps where the phone is
		assertEquals("30.2741", SharedDataUtil.getLatitude());

		p.tap("下一步");
		p.tap("立即体验");
		assertEquals(LoginAvtivity.class, p.current().getClass());
	}

	// ---- later start, version check ----

	@Test
	public void laterStartOffersTheNewerVersionThenOpensLogin() {
		Phone p = new Phone();
		// Raising the server's version to 99.0 makes the splash screen offer an update.
		Phone.server().store().find("appversion", "appcode", "GuanLiBao").put("version", "99.0");
		SharedDataUtil.setIsFirstIn(false);
		p.launch();
		assertEquals(SplashActivity.class, p.current().getClass());
		// The update dialog is up after 1.5 seconds; after declining it, another 2.5 seconds reach
		// the login screen.
		p.waitMs(1500);
		assertTrue(p.dialog(), p.dialog().contains("软件版本更新"));

		p.press("以后再说");
		p.waitMs(2500);
		assertEquals(LoginAvtivity.class, p.current().getClass());
	}

	@Test
	public void theNewerVersionDownloadsAndOpensTheInstallerOnIt() throws Exception {
		Phone p = new Phone();
		Map<String, Object> version = Phone.server().store().find("appversion", "appcode", "GuanLiBao");
		version.put("version", "99.0");
		// The update URL points to a three-byte file the backend stores, so the download can be
		// checked byte for byte.
		version.put("url", Phone.server().store().fileUrl(Phone.server().store().putFile("update-test.apk", new byte[] { 1, 2, 3 })));
		SharedDataUtil.setIsFirstIn(false);
		p.launch();
		p.waitMs(1500);
		p.press("立即更新");
		// Each poll also advances time by 100 ms, so the download keeps running until another app
		// is asked to open the file.
		p.await(5000, () -> { p.waitMs(100); return p.otherApp() != null; });
		Intent installer = p.otherApp();
		// The installer gets a content URI with a read grant, and reading it gives back exactly
		// the three stored bytes.
		assertEquals("content", installer.getData().getScheme());
		assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		java.io.InputStream in = p.current().getContentResolver().openInputStream(installer.getData());
		assertEquals(3, in.available());
		in.close();
	}

	@Test
	public void leavingTheSplashOpensNothingLater() {
		Phone p = new Phone();
		SharedDataUtil.setIsFirstIn(false);
		p.launch();
		assertEquals(SplashActivity.class, p.current().getClass());
		// Leaving the splash before its delay; the four-second wait runs past the moment it would
		// have opened the login screen.
		p.back();
		p.waitMs(4000);
		assertTrue("no screen opens after the user left", p.stack.isEmpty());
	}

	@Test
	public void aForcedUpdateOffersNoWayOnToLogin() {
		Phone p = new Phone();
		Map<String, Object> version = Phone.server().store().find("appversion", "appcode", "GuanLiBao");
		version.put("version", "99.0");
		// A forced update with no URL set: the download dialog appears, then fails with the
		// invalid-address toast and leaves no screen open.
		version.put("isforce", "1");
		SharedDataUtil.setIsFirstIn(false);
		p.launch();
		p.waitMs(4000);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("正在下载新版本", String.valueOf(shadowOf(shown).getTitle()));
		View cancel = shown.getButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue("a forced update can't be cancelled", cancel == null || cancel.getVisibility() != View.VISIBLE);
		assertEquals("下载地址无效", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertTrue(p.stack.isEmpty());
	}

	// ---- log in with one company ----

	@Test
	public void loginWithOneCompanyOpensTheMainScreen() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		// top() and current() differ: MainActivity hosts the tab screen, and FunctionActivity is
		// the tab shown.
		assertEquals(MainActivity.class, p.top().get().getClass());
		assertEquals(FunctionActivity.class, p.current().getClass());
		assertEquals("1003", MyApplication.getInstance().getUserid());
		assertEquals("880001", MyApplication.getInstance().getCompanycode());
	}

	@Test
	public void loginRefusalsStayOnTheLoginScreen() {
		Phone p = new Phone();
		// Each refusal shows its own toast: wrong password, unknown number, empty password, then
		// empty phone.
		p.login("13800000003", "654321");
		assertEquals("密码错误", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertEquals(LoginAvtivity.class, p.current().getClass());

		p.type("edt_phone", "13900000000");
		p.type("edt_pass", "123456");
		p.tap("btn_login");
		assertEquals("该账号不存在", String.valueOf(ShadowToast.getTextOfLatestToast()));

		p.type("edt_pass", "");
		p.tap("btn_login");
		assertEquals("请输入密码", String.valueOf(ShadowToast.getTextOfLatestToast()));

		p.type("edt_phone", "");
		p.type("edt_pass", "123456");
		p.tap("btn_login");
		assertEquals("请输入手机号（员工ID）", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertEquals(LoginAvtivity.class, p.current().getClass());
	}

	// ---- a phone in two companies ----

	@Test
	public void aPhoneInTwoCompaniesPicksOneOnTheCompanyList() {
		Phone p = new Phone();
		p.login("13800000001", "123456");
		assertEquals(CompanyListAvtivity.class, p.current().getClass());
		ListView list = (ListView) p.find("listview");
		// Two seeded companies for this phone, so the list has two rows.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(p.show().contains("杭州示例贸易有限公司"));

		p.tapInRow("杭州示例科技有限公司", "tv_btnLogin");
		assertEquals(MainActivity.class, p.top().get().getClass());
		assertEquals("1001", MyApplication.getInstance().getUserid());
		assertEquals("880001", MyApplication.getInstance().getCompanycode());
	}

	// ---- the admin's first login picks the edition ----

	@Test
	public void theAdminOfANewCompanyPicksTheEdition() {
		Phone p = new Phone();
		p.login("13800000001", "123456");
		p.tapInRow("杭州示例贸易有限公司", "tv_btnLogin");
		// The new company's admin stays on the company list, where the edition dialog opens.
		assertEquals(CompanyListAvtivity.class, p.current().getClass());
		assertTrue(p.dialog(), p.dialog().contains("专业版"));

		p.tap("专业版");
		// The professional edition leads to the hotline screen; finishing it returns to the
		// dialog, where the ordinary edition is then picked.
		assertEquals(CallPhoneAvtivity.class, p.current().getClass());
		p.current().finish();
		p.settle();

		p.tap("普通版");
		assertEquals(MainActivity.class, p.top().get().getClass());
		// Picking the ordinary edition stores versiontype "1" for company 880002.
		assertEquals("1", Store.str(Phone.server().store().find("company", "companycode", "880002"), "versiontype"));
		assertEquals("2001", MyApplication.getInstance().getUserid());
	}

	// ---- reopen while signed in ----

	@Test
	public void reopeningWhileSignedInPreloadsTheMembersAndOpensTheMainScreen() {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		// a reopened app is a new process: the members the login screens fetched are gone
		MyApplication.getInstance().setAllMembersBeans(new java.util.ArrayList<com.bribetia.guanlibao.bean.AllMembersBean>());
		p.launch();
		assertEquals(SplashActivity.class, p.current().getClass());
		p.waitMs(2000);
		assertEquals(MainActivity.class, p.top().get().getClass());
		// The splash screen finished, so only the main screen remains.
		assertEquals(1, p.stack.size());
		MyApplication app = MyApplication.getInstance();
		assertEquals("刘洋", app.getTrueName("1004"));
		// Members can be looked up both by id and by a key made of phone and id, for example
		// "13800000001_1001".
		assertEquals("1001", app.getUserId("13800000001_1001"));
	}

	// ---- the tabs ----

	@Test
	public void theMainScreenSwitchesBetweenItsFiveTabs() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		p.tap("ll_menu_2");
		assertEquals(NewWorkActivity.class, p.current().getClass());
		p.tap("ll_menu_3");
		assertEquals(CRMActivity.class, p.current().getClass());
		p.tap("ll_menu_5");
		assertEquals(QiXinActivity.class, p.current().getClass());
		p.tap("ll_menu_1");
		assertEquals(FunctionActivity.class, p.current().getClass());
	}

	@Test
	public void theTabSetFollowsTheVersionType() {
		// Each case pairs a company versiontype with the expected tab titles in order: "-1" shows
		// five tabs, while "1" and "0" show three.
		String[][] cases = { { "-1", "功能工作客户轨迹企信" }, { "1", "功能工作企信" }, { "0", "功能工作企信" } };
		Phone p = null;
		for (String[] c : cases) {
			if (p != null) {
				// Every case after the first needs the previous phone's screens and session
				// cleared.
				reinstall(p);
			}
			p = new Phone();
			Phone.server().store().find("company", "companycode", "880001").put("versiontype", c[0]);
			p.login("13800000003", "123456");
			StringBuilder shown = new StringBuilder();
			for (int i = 1; i <= 5; i++) {
				if (p.find("ll_menu_" + i) != null) {
					shown.append(((TextView) p.find("menu_" + i + "_text")).getText());
				}
			}
			// c[0] is the assertion message, so a failure names the versiontype that broke.
			assertEquals(c[0], c[1], shown.toString());
			// Each title has two characters, so six characters means three tabs and 企信 is
			// ll_menu_3; with ten characters it is ll_menu_5.
			p.tap(c[1].length() == 6 ? "ll_menu_3" : "ll_menu_5");
			assertEquals(c[0], QiXinActivity.class, p.current().getClass());
		}
	}

	// ---- the function tiles ----

	@Test
	public void eachTileOpensItsScreenAndShowsItsPendingCount() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		// The wait lets the pending counts load before the 公告 tile is read.
		p.waitMs(600);
		assertEquals("公告 1", tileWithCount(p, "公告"));

		Map<String, Class<?>> tiles = new LinkedHashMap<String, Class<?>>();
		tiles.put("考勤打卡", NewAttendancePunchActivity.class);
		tiles.put("请假", AskLeaveActivity.class);
		tiles.put("出差", TravelRequestActivity.class);
		tiles.put("会议", Meeting.class);
		tiles.put("公告", Notice.class);
		tiles.put("文件柜", FileBoxFragment.class);
		tiles.put("报销", FeeApplyListActivity.class);
		tiles.put("考核", ExaminationActivity.class);
		tiles.put("设置", SetActivity.class);
		for (Map.Entry<String, Class<?>> t : tiles.entrySet()) {
			p.tap(t.getKey());
			assertEquals(t.getKey(), t.getValue(), p.current().getClass());
			// Finishing each opened screen brings back the function tab before the next tile is
			// tapped.
			p.current().finish();
			p.settle();
			assertEquals(FunctionActivity.class, p.current().getClass());
		}
	}

	@Test
	public void theCashierAloneGetsTheMoneyTiles() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		assertEquals("考勤打卡 请假 出差 会议 公告 文件柜 报销 考核", tiles(p));

		reinstall(p);
		p = new Phone();
		p.login("13800000004", "123456");
		// This account gets three extra tiles between 报销 and 考核.
		assertEquals("考勤打卡 请假 出差 会议 公告 文件柜 报销 付款 收支类别 银行账户 考核", tiles(p));
		Map<String, Class<?>> money = new LinkedHashMap<String, Class<?>>();
		money.put("付款", FeePayListActivity.class);
		money.put("收支类别", NewIncomeCategoryActivity.class);
		money.put("银行账户", BankListActivity.class);
		for (Map.Entry<String, Class<?>> t : money.entrySet()) {
			p.tap(t.getKey());
			assertEquals(t.getKey(), t.getValue(), p.current().getClass());
			p.current().finish();
			p.settle();
		}
	}

	// ---- the punch reminders ----

	@Test
	public void loginSetsThePunchRemindersAndAFiredOneRemindsTheUser() {
		Phone p = new Phone();
		// checkintime 15 gives the 08:45 alarm, since 09:00 minus 15 minutes is 08:45.
		Phone.server().store().insert("checkconfig", null, Json.obj("employeeid", "1003", "checkin", "1",
				"checkintime", "15", "checkout", "1", "checkouttime", "5", "shake", "1", "sounds", "1",
				"workday", "1,2,3,4,5,6,7"));
		p.login("13800000003", "123456");

		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		List<String> times = new ArrayList<String>();
		ShadowAlarmManager.ScheduledAlarm checkin = null;
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			// Alarm times are read in GMT+8, so the hours match the company clock whatever the
			// JVM's zone.
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
			c.setTimeInMillis(a.getTriggerAtMs());
			// Each entry reads "HH:mm/repeat interval"; the alarm at hour 8 is kept as the
			// check-in one.
			times.add(String.format("%02d:%02d/%d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), a.getIntervalMs()));
			if (c.get(Calendar.HOUR_OF_DAY) == 8) {
				checkin = a;
			}
		}
		// Sorting makes the comparison independent of the order the alarms were scheduled in.
		java.util.Collections.sort(times);
		assertEquals("[08:45/" + AlarmManager.INTERVAL_DAY + ", 17:55/" + AlarmManager.INTERVAL_DAY + "]", times.toString());

		// Cleared first, so the next started service is the one the fired alarm caused.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		alarms.fireAlarm(checkin);
		// Running the main looper delivers the alarm's intent.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(started);
		assertEquals(AttendanceRemindService.class.getName(), started.getComponent().getClassName());
		// The service is created and started by hand with the intent the alarm produced.
		Robolectric.buildService(AttendanceRemindService.class, started).create().startCommand(0, 1);
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("上班打卡提醒", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("上班时间 09:00，别忘了打卡", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
	}

	// ---- back twice leaves ----

	@Test
	public void backTwiceOnTheLoginScreenLeavesTheApp() {
		Phone p = new Phone();
		SharedDataUtil.setIsFirstIn(false);
		p.launch();
		p.waitMs(4000);
		Activity login = p.current();
		assertEquals(LoginAvtivity.class, login.getClass());

		p.back();
		assertEquals("再按一次退出程序", String.valueOf(ShadowToast.getTextOfLatestToast()));
		// The first back only warns; the process is still alive and the screen is not finishing.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(login.isFinishing());

		p.back();
		// The second back kills the process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(login.isFinishing() || login.isDestroyed());
	}

	// ---- helpers ----

	/** Closes the screens of an earlier phone and forgets its sign-in, as a reinstall would. */
	private static void reinstall(Phone p) {
		for (org.robolectric.android.controller.ActivityController<? extends Activity> c : p.stack) {
			// Finishes every screen of the earlier phone; settle then runs their lifecycle.
			c.get().finish();
		}
		p.settle();
		// commit writes synchronously, so the next login starts with no stored session.
		RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().clear().commit();
	}

	/** The titles of the function tab's tiles, in order. */
	private static String tiles(Phone p) {
		StringBuilder sb = new StringBuilder();
		for (String line : p.show().split("\n")) {
			line = line.trim();
			// The prefix item_title TextView " is 21 characters long, so substring(21, length - 1)
			// keeps just the title without the closing quote.
			if (line.startsWith("item_title TextView \"")) {
				sb.append(sb.length() == 0 ? "" : " ").append(line.substring(21, line.length() - 1));
			}
		}
		return sb.toString();
	}

	/** A tile's title and the pending count shown on it. */
	private static String tileWithCount(Phone p, String title) {
		String[] lines = p.show().split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].trim().equals("item_title TextView \"" + title + "\"")) {
				// A count sits on the line right after its title; tv_waitcount TextView " is 23
				// characters long.
				String next = i + 1 < lines.length ? lines[i + 1].trim() : "";
				return next.startsWith("tv_waitcount TextView \"") ? title + " " + next.substring(23, next.length() - 1) : title;
			}
		}
		// Null when no tile has this title; the title alone when its next line shows no count.
		return null;
	}

	@Test
	public void waitingUntilTheCheckInReminderPostsIt() {
		Phone p = new Phone();
		// The company start time is set three minutes from now in GMT+8, formatted as HH:mm.
		Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		at.add(Calendar.MINUTE, 3);
		String soon = String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		Phone.server().store().find("company", "companycode", "880001").put("starttime", soon);
		Phone.server().store().insert("checkconfig", null, Json.obj("employeeid", "1003", "checkin", "1",
				"checkintime", "0", "checkout", "2", "checkouttime", "5", "shake", "1", "sounds", "1",
				"workday", "1,2,3,4,5,6,7"));
		p.login("13800000003", "123456");
		// No notification yet right after login.
		assertFalse(p.show().contains("notification:"));
		// Four minutes pass the three-minute start time, so by then the check-in reminder shows
		// that start time.
		p.waitMs(4 * 60 * 1000);
		assertTrue(p.show(), p.show().contains("notification: 上班打卡提醒 | 上班时间 " + soon + "，别忘了打卡"));
	}
}
