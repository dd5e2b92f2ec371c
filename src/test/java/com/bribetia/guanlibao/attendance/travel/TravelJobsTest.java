/*
 * Robolectric tests that drive the business-trip screens through the Phone helper and then check
 * the backend Store's "travel" rows, toasts and shown text. Each test logs in as a seed user by
 * phone number and reaches a list by tapping view ids or labels. trip() reads the seed row with
 * travelid 1 again on every call, so asserts see what the app wrote. pendingTrip changes that row
 * in place before login, so the approve, edit and delete paths have a trip that is still waiting.
 * bossOpensTrip holds the shared login-and-open steps for the three approval tests, which all act
 * as user 1002.
 */
package com.bribetia.guanlibao.attendance.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import com.bribetia.guanlibao.Phone;

@RunWith(RobolectricTestRunner.class)
public class TravelJobsTest {

	/**
	 * Goes through Phone.server() on every call, so the tests read the same store that the app's
	 * requests write to.
	 */
	private static Store store() {
		return Phone.server().store();
	}

	private static Map<String, Object> trip() {
		// Yields null once the app has deleted the trip, which viewAndDeletePendingTrip relies on.
		return store().find("travel", "travelid", "1");
	}

	/** The seed trip (approved by 李娜) set back to waiting for her. */
	@SuppressWarnings("unchecked")
	private static void pendingTrip() {
		// The row's overall status and its first flow step's status are both set to "0", so the
		// two agree that the trip is still waiting.
		trip().put("checkstatus", "0");
		((java.util.List<Map<String, Object>>) trip().get("flow")).get(0).put("locuscheckstatus", "0");
	}

	/**
	 * Logs in, opens the travel module and switches to the user's own trips; callers chain on the
	 * returned Phone.
	 */
	private static Phone myTrips(Phone p, String phone) {
		p.login(phone, "123456");
		p.waitMs(600);
		p.tap("出差");
		p.tap("ll_my");
		return p;
	}

	@Test
	public void applyForTripChecksTheFormThenFilesIt() {
		Phone p = myTrips(new Phone(), "13800000003");
		p.tap("add");
		p.type("tv_place", "北京");
		p.pick("lin_startdate", "2030-02-04", "08:00");
		p.pick("lin_enddate", "2030-02-06", "20:00");
		// The first submit leaves the reason field empty, so the form must refuse it with a toast
		// and must not file a row for employee 1003.
		p.tap("work_search_button");
		assertEquals("请填写此行目的", ShadowToast.getTextOfLatestToast());
		assertNull(store().find("travel", "employeeid", "1003"));

		p.type("tv_reason", "展会");
		p.tap("work_search_button");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> row = store().find("travel", "employeeid", "1003");
		assertEquals("北京", Store.str(row, "place"));
		assertEquals("2030-02-06 20:00", Store.str(row, "enddate"));
		// The approver is not on the form; the app fills it in, and it is 1002 for applicant 1003.
		assertEquals("1002", Store.str(row, "checkperson"));
	}

	@Test
	public void myTrips() {
		Phone p = myTrips(new Phone(), "13800000004");
		String shown = p.show();
		assertTrue(shown, shown.contains("刘洋") && shown.contains("已审批"));
	}

	@Test
	public void pullingUpLoadsTheNextPageOfMyTrips() {
		Phone p = new Phone();
		// Extra rows are seeded from the seed trip before login, so the first load already shows a
		// full page of 10.
		Phone.seedSecondPage("travel", "travelid", trip());
		myTrips(p, "13800000004");
		assertEquals(10, p.column("listview", "tv_time").size());
		java.util.List<String> times = p.nextPage("listview", "tv_time");
		// The set size must equal the list size, which proves all 12 times are distinct and the
		// second page repeats nothing from the first.
		assertEquals(times.toString(), 12, new java.util.HashSet<String>(times).size());
		assertEquals(times.toString(), 12, times.size());
	}

	@Test
	public void tripsWaitingForMe() {
		Phone boss = new Phone();
		// The trip is reset before the manager logs in, so the list she loads shows it as
		// unapproved.
		pendingTrip();
		boss.login("13800000002", "123456");
		boss.waitMs(600);
		boss.tap("出差");
		String shown = boss.show();
		assertTrue(shown, shown.contains("刘洋") && shown.contains("未审批"));
	}

	@Test
	public void viewAndDeletePendingTrip() {
		Phone p = new Phone();
		pendingTrip();
		myTrips(p, "13800000004");
		p.item("listview", 0);
		assertTrue(p.show().contains("上海"));
		p.tap("leave_del");
		p.press("确定");
		assertNull(trip());
	}

	@Test
	public void approvedTripCannotBeDeletedOrEdited() {
		Phone p = myTrips(new Phone(), "13800000004");
		p.item("listview", 0);
		assertTrue(p.show().contains("上海"));
		// The seed trip is approved, so its detail screen has neither a delete nor an edit
		// control.
		assertNull(p.find("leave_del"));
		assertNull(p.find("leave_edit"));
	}

	@Test
	public void editPendingTripAndResubmitRejectedOne() {
		Phone p = new Phone();
		pendingTrip();
		myTrips(p, "13800000004");
		p.item("listview", 0);
		p.tap("leave_edit");
		p.type("tv_place", "苏州");
		p.tap("work_search_button");
		assertEquals("苏州", Store.str(trip(), "place"));
		// Editing a waiting trip updates the same row: employee 1004 still has exactly one.
		assertEquals(1, store().findAll("travel", "employeeid", "1004").size());

		// Status "2" is the rejected state, as rejectTrip shows; resubmitting a rejected trip
		// files a new waiting row and leaves the old one, so the count becomes 2.
		trip().put("checkstatus", "2");
		p.tap("ll_my");
		p.item("listview", 0);
		p.tap("leave_edit");
		p.tap("work_search_button");
		assertEquals(2, store().findAll("travel", "employeeid", "1004").size());
		assertEquals("苏州", Store.str(store().find("travel", "employeeid", "1004", "checkstatus", "0"), "place"));
	}

	@Test
	public void editingATripKeepsItsStartDate() {
		Phone p = new Phone();
		pendingTrip();
		myTrips(p, "13800000004");
		p.item("listview", 0);
		p.tap("leave_edit");
		p.type("tv_place", "苏州");
		p.tap("work_search_button");
		assertEquals("苏州", Store.str(trip(), "place"));
		// Only the place changes; the start date keeps its seed value.
		assertEquals("2016-06-15 08:00", Store.str(trip(), "startdate"));
	}

	private static Phone bossOpensTrip() {
		Phone boss = new Phone();
		pendingTrip();
		boss.login("13800000002", "123456");
		boss.waitMs(600);
		boss.tap("出差");
		boss.item("listview", 0);
		return boss;
	}

	@Test
	public void approveTrip() {
		Phone boss = bossOpensTrip();
		boss.tap("btn_approval");
		// Cancelling after approval ends the flow with the trip approved ("1").
		boss.tap("btn_cancle");
		assertEquals("1", Store.str(trip(), "checkstatus"));
	}

	@Test
	public void rejectTrip() {
		Phone boss = bossOpensTrip();
		boss.tap("btn_reject");
		boss.type("edt_memo", "预算不足");
		boss.tap("btn_ok");
		assertEquals("2", Store.str(trip(), "checkstatus"));
		assertEquals("预算不足", Store.str(trip(), "memo"));
	}

	@Test
	public void passTripOnToNextApprover() {
		Phone boss = bossOpensTrip();
		boss.tap("btn_approval");
		// Confirming instead hands the trip on: the status stays "0" and the chosen next approver,
		// 1001, becomes checkperson.
		boss.tap("btn_ok");
		boss.press("张伟");
		assertEquals("1001", Store.str(trip(), "checkperson"));
		assertEquals("0", Store.str(trip(), "checkstatus"));
	}

	@Test
	public void searchTripsByDatesAndEmployee() {
		Phone boss = new Phone();
		boss.login("13800000002", "123456");
		boss.waitMs(600);
		boss.tap("出差");
		boss.tap("work_search");
		boss.tap("rel_staff");
		boss.press("刘洋");
		// The range covers all of June 2016, which contains the seed trip's start date.
		boss.pick("rel_time", "2016-06-01", "00:00");
		boss.pick("rel_endtime", "2016-06-30", "23:00");
		boss.tap("tv_submit");
		String shown = boss.show();
		assertTrue(shown, shown.contains("刘洋") && shown.contains("已审批"));
	}
}
