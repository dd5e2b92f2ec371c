/*
 * Drives the leave screens through the Phone helper under Robolectric and checks each result
 * against the Store that Phone.server() exposes. An employee account files, lists, pages, edits,
 * deletes and resubmits requests, while the manager account lists requests waiting for it,
 * approves, rejects, passes them on and searches. Several tests rewrite leave request 1 in the
 * store before logging in, so the screens open on that changed status, approver or memo. In every
 * test the Phone is created before the store is touched.
 */
package com.bribetia.guanlibao.attendance.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import com.bribetia.guanlibao.Phone;

@RunWith(RobolectricTestRunner.class)
public class LeaveJobsTest {

	/**
	 * All reads and edits go through the server Phone exposes, so assertions see the rows the
	 * screens' taps changed.
	 */
	private static Store store() {
		return Phone.server().store();
	}

	/** The employee opens the leave tile and "my requests". */
	private static Phone myLeave(Phone p, String phone) {
		p.login(phone, "123456");
		p.waitMs(600);
		p.tap("请假");
		// ll_my switches to the user's own requests; without it the leave tile opens on the
		// approvals list, which emptyTabSaysSo and requestsWaitingForMe rely on.
		p.tap("ll_my");
		return p;
	}

	@Test
	public void applyForLeaveChecksTheFormThenFilesIt() {
		// The first submit has no reason, so it must be refused with a toast and write nothing;
		// the second, with a reason, adds a row.
		Phone p = myLeave(new Phone(), "13800000003");
		p.tap("add");
		p.tap("lin_select_type");
		p.press("事假");
		p.pick("lin_starttime", "2030-01-07", "09:00");
		p.pick("lin_endtime", "2030-01-08", "18:00");
		p.type("edt_days", "2");
		p.tap("work_search_button");
		assertEquals("请输入请假理由", ShadowToast.getTextOfLatestToast());
		// Still one row for employee 1003: only the seeded request, so the refused submit stored
		// nothing.
		assertEquals(1, store().findAll("leave", "employeeid", "1003").size());

		p.type("edt_memo", "看病");
		p.tap("work_search_button");
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> row = store().find("leave", "employeeid", "1003", "reason", "看病");
		assertEquals("2030-01-07 09:00", Store.str(row, "starttime"));
		// The approver was never chosen on the form; it is filled in as 1002, the manager account
		// used by the boss tests.
		assertEquals("1002", Store.str(row, "checkperson"));
		// Status 0 is pending; these tests use 1 for approved and 2 for rejected.
		assertEquals("0", Store.str(row, "checkstatus"));
	}

	@Test
	public void myRequests() {
		Phone p = myLeave(new Phone(), "13800000003");
		String shown = p.show();
		assertTrue(shown, shown.contains("王芳") && shown.contains("未审批"));
	}

	@Test
	public void pullingUpLoadsTheNextPageOfMyRequests() {
		Phone p = new Phone();
		// seedSecondPage gets the table, its key column and request 1's row; after it the first
		// page shows 10 times and the next page must bring the list to 12.
		Phone.seedSecondPage("leave", "leaveid", store().find("leave", "leaveid", "1"));
		myLeave(p, "13800000003");
		assertEquals(10, p.column("askleave_listview", "tv_time").size());
		java.util.List<String> times = p.nextPage("askleave_listview", "tv_time");
		// A HashSet as large as the list proves no time repeats across the page boundary: 12
		// entries, 12 distinct.
		assertEquals(times.toString(), 12, new java.util.HashSet<String>(times).size());
		assertEquals(times.toString(), 12, times.size());
	}

	@Test
	public void emptyTabSaysSo() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		p.waitMs(600);
		p.tap("请假");
		// The leave tile opens on the approvals list, and this employee has nothing waiting, so
		// only the empty-state text shows.
		assertTrue(p.show(), p.find("还没有待审批请假申请哦~！") != null);
	}

	@Test
	public void requestsWaitingForMe() {
		Phone boss = new Phone();
		boss.login("13800000002", "123456");
		boss.waitMs(600);
		boss.tap("请假");
		String shown = boss.show();
		// The manager is request 1's approver, so the pending request is listed for it.
		assertTrue(shown, shown.contains("王芳") && shown.contains("未审批"));
	}

	@Test
	public void viewAndDeletePendingRequest() {
		Phone p = myLeave(new Phone(), "13800000003");
		// Row 0 is request 1, whose detail shows its reason; after confirming the delete dialog
		// the row is gone from the store.
		p.item("askleave_listview", 0);
		assertTrue(p.show().contains("回家探亲"));
		p.tap("leave_del");
		p.press("确定");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(store().find("leave", "leaveid", "1"));
	}

	@Test
	public void approvedRequestCannotBeDeletedOrEdited() {
		Phone p = new Phone();
		// An approved status set before login must make the detail screen drop both the delete and
		// the edit button.
		store().find("leave", "leaveid", "1").put("checkstatus", "1");
		myLeave(p, "13800000003");
		p.item("askleave_listview", 0);
		assertTrue(p.show().contains("回家探亲"));
		assertNull(p.find("leave_del"));
		assertNull(p.find("leave_edit"));
	}

	@Test
	public void editPendingRequest() {
		Phone p = myLeave(new Phone(), "13800000003");
		p.item("askleave_listview", 0);
		p.tap("leave_edit");
		// Only the day count changes, and saving writes it onto the same row, leaveid 1, as the
		// string 1.5.
		p.type("edt_days", "1.5");
		p.tap("work_search_button");
		assertEquals("1.5", Store.str(store().find("leave", "leaveid", "1"), "leavedays"));
	}

	@Test
	public void resubmitRejectedRequest() {
		Phone p = new Phone();
		// A rejected request with a memo: the detail shows the memo, and resubmitting must add a
		// new row rather than rewrite the old one, giving two rows.
		Map<String, Object> old = store().find("leave", "leaveid", "1");
		old.put("checkstatus", "2");
		old.put("memo", "人手不够");
		myLeave(p, "13800000003");
		p.item("askleave_listview", 0);
		assertTrue(p.show().contains("人手不够"));
		p.tap("leave_edit");
		p.tap("work_search_button");
		assertEquals(2, store().findAll("leave", "employeeid", "1003").size());
		// Finding a row by checkstatus 0 proves the resubmitted copy is pending again.
		assertEquals("0", Store.str(store().find("leave", "employeeid", "1003", "checkstatus", "0"), "checkstatus"));
	}

	/**
	 * Opens the first request waiting for the manager; the approve, reject and pass-on tests all
	 * start from this detail screen.
	 */
	private static Phone bossOpensRequest() {
		Phone boss = new Phone();
		boss.login("13800000002", "123456");
		boss.waitMs(600);
		boss.tap("请假");
		boss.item("askleave_listview", 0);
		return boss;
	}

	@Test
	public void approveRequest() {
		Phone boss = bossOpensRequest();
		// btn_cancle after btn_approval approves without passing the request on;
		// passOnToNextApprover takes btn_ok at the same step.
		boss.tap("btn_approval");
		boss.tap("btn_cancle");
		assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", Store.str(store().find("leave", "leaveid", "1"), "checkstatus"));
	}

	@Test
	public void rejectRequestWithReason() {
		Phone boss = bossOpensRequest();
		// The reject text is stored in the row's memo and the status becomes 2.
		boss.tap("btn_reject");
		boss.type("edt_memo", "忙季");
		boss.tap("btn_ok");
		Map<String, Object> row = store().find("leave", "leaveid", "1");
		assertEquals("2", Store.str(row, "checkstatus"));
		assertEquals("忙季", Store.str(row, "memo"));
	}

	@Test
	public void newApprovalBroadcastSetsTheRedDot() {
		Phone p = myLeave(new Phone(), "13800000003");
		View dot = p.current().findViewById(com.bribetia.guanlibao.R.id.ll_tomy).findViewById(com.bribetia.guanlibao.R.id.iv_reddot);
		int before = dot.getVisibility();
		// A broadcast with msgType kq1 must make the dot visible; settle lets the receiver run,
		// and the before value shows it was not already visible.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW").putExtra("msgType", "kq1"));
		p.settle();
		assertTrue(before != View.VISIBLE);
		assertEquals(View.VISIBLE, dot.getVisibility());
	}

	@Test
	public void passOnToNextApprover() {
		Phone boss = bossOpensRequest();
		boss.tap("btn_approval");
		// Choosing btn_ok and then a person hands the request on: its approver becomes 1001 and
		// the status stays 0, still pending.
		boss.tap("btn_ok");
		boss.press("张伟");
		Map<String, Object> row = store().find("leave", "leaveid", "1");
		assertEquals("1001", Store.str(row, "checkperson"));
		assertEquals("0", Store.str(row, "checkstatus"));
	}

	@Test
	public void searchByDatesTypeAndEmployee() {
		Phone boss = new Phone();
		boss.login("13800000002", "123456");
		boss.waitMs(600);
		boss.tap("请假");
		// Employee, a one-month range and a leave type are all set, and the seeded request must
		// match all three to be listed.
		boss.tap("leave_search");
		boss.tap("linear_select");
		boss.press("王芳");
		boss.pick("lin_starttime", "2016-06-01", "00:00");
		boss.pick("lin_endtime", "2016-06-30", "23:00");
		boss.tap("lin_select_type");
		boss.press("年假");
		boss.tap("work_search_button");
		String shown = boss.show();
		assertTrue(shown, shown.contains("王芳") && shown.contains("未审批"));
	}

	@Test
	public void editOpensWithTheTappedRequestsOwnApprover() {
		Phone p = new Phone();
		// A second request, leaveid 2, copies request 1 but names approver 1001, is older and has
		// a one-step flow; row 0 is expected to be request 1, so the edit form must show the name
		// for approver 1002, not 1001.
		Map<String, Object> older = new java.util.HashMap<String, Object>(store().find("leave", "leaveid", "1"));
		older.put("leaveid", "2");
		older.put("checkperson", "1001");
		older.put("createtime", "2016-06-01 10:00:00");
		older.put("flow", new java.util.ArrayList<Object>(java.util.Collections.singletonList(backend.Json.obj(
				"checkpersonid", "1001", "checkpersonname", "张伟", "locuscheckstatus", "0", "checktime", "", "checkreason", ""))));
		store().insert("leave", "leaveid", older);
		myLeave(p, "13800000003");
		p.item("askleave_listview", 0);
		p.tap("leave_edit");
		assertEquals("李娜", String.valueOf(((android.widget.TextView) p.find("tv_approver")).getText()));
	}
}
