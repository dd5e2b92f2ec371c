/*
 * Exercises the punch screens: clock-in and clock-out with late or early reasons, refusal without
 * a location, automatic punching, reminders and their alarms, punch records for an employee and a
 * manager, search, and the calendar punch screen. Several tests set the company row's starttime
 * and endtime before logging in, which decides whether a punch made now counts as on time, late or
 * early. A punch is a 1100 ms hold on ll_punch_dot; a second hold 2500 ms later is the clock-out.
 * The stub.location.fail system property makes location fail, and locationBack clears it after
 * each test. pastPunch inserts a finished clock-in straight into the punch table.
 */
package com.bribetia.guanlibao.attendance.punch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import com.bribetia.guanlibao.Phone;

@RunWith(RobolectricTestRunner.class)
public class PunchJobsTest {

	@After
	public void locationBack() {
		// @After runs even when a test fails, so the failure switch set in
		// punchRefusedWithoutLocation never reaches the next test.
		System.clearProperty("stub.location.fail");
	}

	private static Store store() {
		return Phone.server().store();
	}

	/** Logs in on a phone made earlier (its store already set up), waits on the function tab, opens the punch tile. */
	private static Phone punchScreen(Phone p, String phone) {
		p.login(phone, "123456");
		p.waitMs(600);
		p.tap("考勤打卡");
		return p;
	}

	private static String hm() {
		// Current time as HH:mm in the default zone, matched against what the calendar screen
		// shows.
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	@Test
	public void lateClockInAsksReasonThenClockOut() {
		Phone fresh = new Phone();
		// work from 00:00 to 23:59: a punch now is late in, early out (but at the very first minute)
		Map<String, Object> company = store().find("company", "companycode", "880001");
		company.put("starttime", "00:00");
		company.put("endtime", "23:59");
		Phone p = punchScreen(fresh, "13800000003");
		// A late clock-in opens the reason box edt_memo, and the row is saved with that reason
		// only after tv_ok.
		p.hold("ll_punch_dot", 1100);
		assertNotNull(p.find("edt_memo"));
		p.type("edt_memo", "堵车");
		p.tap("tv_ok");
		Map<String, Object> in = store().find("punch", "employeeid", "1003", "checktype", "1");
		assertEquals("堵车", Store.str(in, "reason"));
		assertEquals("浙江省杭州市西湖区", Store.str(in, "address"));
		assertEquals("0", Store.str(in, "out"));
		assertEquals("迟到", p.text("tv_am_punch"));

		// The wait keeps the second hold apart from the first, so it is saved as checktype 2, the
		// clock-out.
		p.waitMs(2500);
		p.hold("ll_punch_dot", 1100);
		p.type("edt_memo", "看病");
		p.tap("tv_ok");
		Map<String, Object> out = store().find("punch", "employeeid", "1003", "checktype", "2");
		// Status 3 is the early clock-out, shown as 早退.
		assertEquals("3", Store.str(out, "checkstatus"));
		assertEquals("早退", p.text("tv_pm_punch"));
	}

	@Test
	public void onTimeClockOutAfterALateClockInSendsNoReason() {
		Phone fresh = new Phone();
		Map<String, Object> company = store().find("company", "companycode", "880001");
		// With both times at 00:00 the clock-in now is late but the clock-out is after the end, so
		// the clock-out asks for no reason: no edt_memo, status 1 and an empty reason, though the
		// clock-in carried one.
		company.put("starttime", "00:00");
		company.put("endtime", "00:00");
		Phone p = punchScreen(fresh, "13800000003");
		p.hold("ll_punch_dot", 1100);
		p.type("edt_memo", "堵车");
		p.tap("tv_ok");
		p.waitMs(2500);
		p.hold("ll_punch_dot", 1100);
		assertNull(p.find("edt_memo"));
		Map<String, Object> out = store().find("punch", "employeeid", "1003", "checktype", "2");
		assertEquals("1", Store.str(out, "checkstatus"));
		assertEquals("", Store.str(out, "reason"));
	}

	@Test
	public void onTimePunchesNeedNoReasonAndAreNormal() {
		Phone fresh = new Phone();
		Map<String, Object> company = store().find("company", "companycode", "880001");
		// Start 23:59 and end 00:00 make both punches count as normal, so neither asks for a
		// reason and each is saved with status 1.
		company.put("starttime", "23:59");
		company.put("endtime", "00:00");
		Phone p = punchScreen(fresh, "13800000003");
		p.hold("ll_punch_dot", 1100);
		assertNull(p.find("edt_memo"));
		assertEquals("1", Store.str(store().find("punch", "employeeid", "1003", "checktype", "1"), "checkstatus"));
		p.waitMs(2500);
		p.hold("ll_punch_dot", 1100);
		assertEquals("1", Store.str(store().find("punch", "employeeid", "1003", "checktype", "2"), "checkstatus"));
		assertEquals("正常", p.text("tv_pm_punch"));
	}

	@Test
	public void punchRefusedWithoutLocation() {
		Phone fresh = new Phone();
		// With location failing, the hold must show the location toast and store no punch row for
		// the employee at all.
		System.setProperty("stub.location.fail", "true");
		store().find("company", "companycode", "880001").put("starttime", "23:59");
		Phone p = punchScreen(fresh, "13800000003");
		p.hold("ll_punch_dot", 1100);
		assertTrue(ShadowToast.showedToast("还没成功定位到您的位置，请稍后再试..."));
		assertNull(store().find("punch", "employeeid", "1003"));
	}

	@Test
	public void turnAutomaticPunchingOnAndOff() {
		Phone fresh = new Phone();
		Phone p = punchScreen(fresh, "13800000003");
		// Each tap flips the employee's checkconfig auto value, 1 and then back to 0.
		p.tap("btb_autopunch");
		assertEquals("1", Store.str(store().find("checkconfig", "employeeid", "1003"), "auto"));
		p.tap("btb_autopunch");
		assertEquals("0", Store.str(store().find("checkconfig", "employeeid", "1003"), "auto"));
	}

	@Test
	public void todaysPunchOnTheMap() {
		Phone fresh = new Phone();
		store().find("company", "companycode", "880001").put("starttime", "23:59");
		Phone p = punchScreen(fresh, "13800000003");
		p.hold("ll_punch_dot", 1100);
		p.waitMs(2500);
		// ll_am opens the point detail for today's clock-in, and its tv_address holds the punch's
		// HH:mm, characters 11 to 16 of checktime.
		p.tap("ll_am");
		assertEquals("NowLocusDetailActivity", p.current().getClass().getSimpleName());
		assertEquals("王芳", p.text("tv_name"));
		assertEquals(Store.str(store().find("punch", "employeeid", "1003"), "checktime").substring(11, 16), p.text("tv_address"));
	}

	@Test
	public void theMorningPunchOnTheMapKeepsItsTimeAfterTheEveningPunch() {
		Phone fresh = new Phone();
		store().find("company", "companycode", "880001").put("endtime", "00:00");
		// Today's clock-in is inserted at 08:50 with a position, and end 00:00 makes the next hold
		// a clock-out; ll_am must still open the morning punch and show 08:50, not the evening
		// punch's time.
		pastPunch(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		Map<String, Object> in = store().find("punch", "employeeid", "1003", "checktype", "1");
		in.put("latitude", "30.2741");
		in.put("longitude", "120.1551");
		Phone p = punchScreen(fresh, "13800000003");
		p.hold("ll_punch_dot", 1100);
		assertNotNull(store().find("punch", "employeeid", "1003", "checktype", "2"));
		p.waitMs(2500);
		p.tap("ll_am");
		assertEquals("NowLocusDetailActivity", p.current().getClass().getSimpleName());
		assertEquals("08:50", p.text("tv_address"));
	}

	@Test
	public void todaysLeaveFromThePunchScreen() {
		Phone fresh = new Phone();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Map<String, Object> leave = store().find("leave", "leaveid", "1");
		// Request 1 is moved to today, 09:00 to 18:00, and approved, so the morning slot reads 已请假
		// and tapping it opens the leave detail with its reason.
		leave.put("starttime", today + " 09:00");
		leave.put("endtime", today + " 18:00");
		leave.put("checkstatus", "1");
		Phone p = punchScreen(fresh, "13800000003");
		assertEquals("已请假", p.text("tv_am_punch"));
		p.tap("ll_am");
		assertEquals("LeaveDetail", p.current().getClass().getSimpleName());
		assertTrue(p.show().contains("回家探亲"));
	}

	@Test
	public void setRemindersAndSeeThemScheduled() {
		Phone fresh = new Phone();
		Phone p = punchScreen(fresh, "13800000003");
		p.tap("tv_Remind");
		// Two toggles are switched on and saved; the employee's config row must then hold both
		// checkin and shake.
		p.tap("togglebutton");
		p.tap("togglebutton3");
		p.tap("tv_save");
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> cfg = store().find("checkconfig", "employeeid", "1003");
		assertTrue(cfg.toString(), cfg.containsKey("checkin") && cfg.containsKey("shake"));
		// the leave reminder fires at the company's end time (18:00, read as UTC+8), then every day
		java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"));
		c.set(java.util.Calendar.HOUR_OF_DAY, 18);
		c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.SECOND, 0);
		// If 18:00 in UTC+8 has already passed today, the next firing is tomorrow; at 20:00 the
		// wait is 22 hours.
		if (c.getTimeInMillis() < System.currentTimeMillis()) {
			c.add(java.util.Calendar.DAY_OF_MONTH, 1);
		}
		long wait = c.getTimeInMillis() - System.currentTimeMillis();
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE);
		boolean found = false;
		// Only an alarm whose intent targets a class ending in CheckoutService counts; its
		// trigger, measured against elapsedRealtime, must land within 60 s of the expected wait
		// and repeat every 24 h, 86,400,000 ms.
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			Intent target = shadowOf(a.operation).getSavedIntent();
			if (target.getComponent().getClassName().endsWith("CheckoutService")) {
				found = Math.abs(a.getTriggerAtMs() - SystemClock.elapsedRealtime() - wait) < 60000
						&& a.getIntervalMs() == 24L * 3600 * 1000;
			}
		}
		assertTrue(found);
	}

	@Test
	public void myPunchRecordsAndOneDetail() {
		Phone fresh = new Phone();
		store().find("company", "companycode", "880001").put("starttime", "23:59");
		Phone p = punchScreen(fresh, "13800000003");
		p.hold("ll_punch_dot", 1100);
		p.waitMs(2500);
		// tv_punchRecord opens the employee's own records, where the clock-in shows as 签到.
		p.tap("tv_punchRecord");
		assertTrue(p.show().contains("签到"));
		p.item("listview", 0);
		assertEquals("AttendancePunchDetailActivity", p.current().getClass().getSimpleName());
	}

	@Test
	public void managerSeesEveryEmployeesMonthlyStatistics() {
		Phone p = punchScreen(new Phone(), "13800000002");
		p.tap("tv_punchRecord");
		String shown = p.show();
		// The manager's records must list all three seeded employees.
		assertTrue(shown, shown.contains("王芳") && shown.contains("刘洋") && shown.contains("李娜"));
	}

	/** A clock-in of 王芳 stored as the stand-in keeps one. */
	private static void pastPunch(String day) {
		// Fields of an on-time clock-in: type 1, status 1, out 0, at 08:50 on the given day, keyed
		// by checkid.
		Map<String, Object> row = new java.util.HashMap<String, Object>();
		row.put("companycode", "880001");
		row.put("employeeid", "1003");
		row.put("checktype", "1");
		row.put("checkdate", day);
		row.put("checktime", day + " 08:50:00");
		row.put("checkstatus", "1");
		row.put("out", "0");
		row.put("address", "杭州");
		store().insert("punch", "checkid", row);
	}

	@Test
	public void searchPunchRecordsByDatesAndEmployee() {
		Phone fresh = new Phone();
		// Two clock-ins two months apart; a one-month search from the manager's records must show
		// the one inside the range and hide the other.
		pastPunch("2026-01-05");
		pastPunch("2026-03-05");
		Phone boss = punchScreen(fresh, "13800000002");
		boss.tap("tv_punchRecord");
		boss.tap("iv_search");
		boss.tap("rel_staff");
		boss.press("王芳");
		boss.pick("rel_time", "2026-01-01", "00:00");
		boss.pick("rel_endtime", "2026-01-31", "23:00");
		boss.tap("tv_submit");
		String shown = boss.show();
		assertTrue(shown, shown.contains("王芳") && shown.contains("2026-01-05 08:50"));
		assertTrue(shown, !shown.contains("2026-03-05"));
	}

	@Test
	public void calendarPunchScreenShowsTheMonth() {
		Phone fresh = new Phone();
		store().find("company", "companycode", "880001").put("starttime", "23:59");
		Phone p = punchScreen(fresh, "13800000003");
		p.hold("ll_punch_dot", 1100);
		p.waitMs(2500);
		// The calendar screen is started directly after a punch and must show either that punch's
		// HH:mm or today's day number.
		p.start(new Intent(RuntimeEnvironment.getApplication(), AttendancePunchActivity.class));
		String shown = p.show();
		assertTrue(shown, shown.contains(hm()) || shown.contains(new SimpleDateFormat("d").format(new Date())));
	}

	@Test
	public void lastMonthsPunchOnTodaysDayNumberDoesNotBlockTodaysClockIn() {
		Phone p = new Phone();
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.MONTH, -1);
		// A clock-in on this day number last month must not count as today's; after left_img and
		// right_img, ll_registration must still offer the clock-in confirmation.
		pastPunch(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
		p.login("13800000003", "123456");
		p.start(new Intent(RuntimeEnvironment.getApplication(), AttendancePunchActivity.class));
		p.tap("left_img");
		p.tap("right_img");
		p.tap("ll_registration");
		String d = p.dialog();
		assertTrue(d, d.contains("确定签到"));
	}

	@Test
	public void chooseTheReminderWeekdays() {
		Phone p = punchScreen(new Phone(), "13800000003");
		p.tap("tv_Remind");
		p.tap("rel_select");
		assertEquals(SelectDaysActivity.class, p.current().getClass());
		assertTrue(p.show(), p.show().contains("周一") && p.show().contains("周日"));
		// Tapping rows 0 and 5 and saving returns to the reminder screen, whose tv_day must then
		// list exactly the five days shown.
		p.item("listview", 0);
		p.item("listview", 5);
		p.tap("tv_save");
		assertEquals(AttendancePunchRemindActivity.class, p.current().getClass());
		assertEquals("周二,周三,周四,周五,周六", p.text("tv_day"));
	}
}
