/*
 * Covers the shortcut home screen and its chooser, and the older attendance punch list and
 * approval menu, on a simulated phone backed by the server store. Before each test the shortcut
 * database's static instance is cleared by reflection, so choices stored by one test do not carry
 * into the next. startAs logs in, taps through the company chooser for the one account that gets
 * it, and starts a screen by intent. The tests then tap through and check the stored shortcut
 * rows, the current activity or the rows on screen.
 */
package com.bribetia.guanlibao.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.Phone;
import com.bribetia.guanlibao.attendance.AttendanceApproval;
import com.bribetia.guanlibao.attendance.AttendanceListActivity;
import com.bribetia.guanlibao.attendance.AttendanceSearchResult;
import com.bribetia.guanlibao.attendance.punch.AttendancePunchActivity;
import com.bribetia.guanlibao.message.ChuChai;
import com.bribetia.guanlibao.message.QingJia;

/** The shortcut home and its chooser, and the old punch list and approval menu. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutJobsTest {

	/** A freshly installed app: the shortcut database is opened anew for this install. */
	@Before
	public void freshShortcutDatabase() throws Exception {
		// setAccessible lets the field be written even when it is not public, and setting null on
		// a static field needs no target object.
		java.lang.reflect.Field f = AddrDB.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** A seed user logged in, then a screen nothing opens, started by intent. */
	private static Phone startAs(String phone, Class<?> screen) {
		Phone p = new Phone();
		p.login(phone, "123456");
		// Only this account taps the entry button after login; every other account goes on without
		// it.
		if ("13800000001".equals(phone)) {
			p.tap("进入");
		}
		p.start(new Intent(RuntimeEnvironment.getApplication(), screen));
		return p;
	}

	@Test
	public void choosingShortcutsKeepsTheChoices() {
		Phone p = startAs("13800000003", ShortcutActivity.class);
		p.tap("add");
		p.tap("rl_add_1");
		p.tap("togglebutton2");
		String me = MyApplication.getInstance().getUserid();
		assertTrue(MyApplication.getInstance().getAddrDB().isExist("2", me));
		p.back();
		p.tap("rl_add_1");
		p.tap("togglebutton2");
		assertTrue(!MyApplication.getInstance().getAddrDB().isExist("2", me));
		// Only the first toggle is left on when the test backs out twice, and that choice is what
		// puts the punch shortcut on the home screen.
		p.tap("togglebutton1");
		p.back();
		p.back();
		assertTrue(p.current() instanceof ShortcutActivity);
		p.show();
		assertNotNull(p.find("打卡"));
	}

	@Test
	public void shortcutHomeOpensItsModules() {
		Phone p = startAs("13800000003", ShortcutActivity.class);
		p.tap("add");
		p.tap("rl_add_1");
		// Both toggles are turned on, so the home screen offers the punch screen and the list
		// screen checked below.
		p.tap("togglebutton1");
		p.tap("togglebutton2");
		p.back();
		p.back();
		p.show();
		p.tap("打卡");
		assertTrue(p.current() instanceof AttendancePunchActivity);
		p.back();
		p.tap("列表");
		assertTrue(p.current() instanceof AttendanceListActivity);
	}

	@Test
	public void oldPunchListAndSearchShowPunchRecords() {
		// The record is dated today, and the expected row text is built from the same string, so
		// the check holds on any day.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		Map<String, Object> punch = new HashMap<String, Object>();
		punch.put("companycode", "880001");
		punch.put("employeeid", "1003");
		punch.put("checktype", "1");
		punch.put("checkdate", today);
		punch.put("checktime", today + " 08:55:00");
		punch.put("checkstatus", "0");
		punch.put("out", "0");
		punch.put("longitude", "120.1");
		punch.put("latitude", "30.2");
		Phone p = new Phone();
		// The Phone is created first and the row inserted after it, the same order the other tests
		// use whenever they seed the store before logging in.
		Phone.server().store().insert("punch", "checkid", punch);
		p.login("13800000003", "123456");
		p.start(new Intent(RuntimeEnvironment.getApplication(), AttendanceListActivity.class));
		p.waitMs(1000); // the old screens load on a thread of their own
		p.show();
		// The row's text is the check time followed by the check-in label.
		assertNotNull(p.find(today + " 08:55:00 签到"));
		p.tap("work_search");
		// Submitting the search form unchanged opens the results screen, which must show the same
		// seeded record.
		p.tap("tv_submit");
		assertTrue(p.current() instanceof AttendanceSearchResult);
		p.waitMs(1000);
		p.show();
		assertNotNull(p.find(today + " 08:55:00 签到"));
	}

	@Test
	public void oldApprovalMenuOpensLeaveAndTripApprovals() {
		Phone p = startAs("13800000002", AttendanceApproval.class);
		// The first row opens one approval list and the second the other, each checked by its
		// activity class.
		p.tap("rel_one");
		assertTrue(p.current() instanceof ChuChai);
		p.waitMs(1000); // its loading dialog, which back can't close, goes when the list has come
		p.back();
		p.tap("rel_two");
		assertTrue(p.current() instanceof QingJia);
	}
}
