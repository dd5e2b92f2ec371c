/*
 * Covers the remaining work-tab flows: rejecting, objecting to, cancelling, editing and sharing a
 * task, likes, the employee card, the reply form, and how status codes and score averages show.
 * Each test either seeds task 1 through task() before logging in, or logs in at once through
 * WorkJobsTest.workTab. It then asserts on the store rows, toasts and screen text. The store codes
 * checked are: checkstatus 2 for a rejected task, taskstatus 2 for an objection, 6 for a task
 * finished past its deadline, and 3 once a task is started.
 */
package com.bribetia.guanlibao.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import com.bribetia.guanlibao.Phone;
import com.bribetia.guanlibao.work.newwork.EvaluateDailyActivity;

@RunWith(RobolectricTestRunner.class)
public class WorkMoreJobsTest {

	private static Store store() {
		return Phone.server().store();
	}

	private static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The row is looked up again on every call, so each check sees the current row, and the call
	 * returns null once the task has been deleted.
	 */
	private static Map<String, Object> task() {
		return store().find("task", "taskid", "1");
	}

	// ---- reject a finished task

	@Test
	public void creatorRejectsFinishedTask() {
		Phone p = new Phone();
		task().put("taskstatus", "7");
		task().put("checkstatus", "0");
		WorkJobsTest.workTab(p, "13800000001");
		p.item("work_listview", 0);
		p.tap("btn_task_reject");
		p.type("edt_memo", "数据不全");
		p.tap("btn_ok");
		// Rejecting sets check status 2 and puts the task back to status 0. The reason is stored
		// as a comment of commenttype 2.
		assertEquals("2", task().get("checkstatus"));
		assertEquals("0", task().get("taskstatus"));
		assertEquals("数据不全", store().find("workcomment", "masterid", "1", "commenttype", "2").get("content"));
	}

	// ---- object to a task

	@Test
	public void receiverObjectsToTask() {
		Phone p = WorkJobsTest.workTab(new Phone(), "13800000003");
		p.item("work_listview", 0);
		p.tap("btn_task_objecttion");
		p.type("edt_memo", "截止时间太紧");
		p.tap("btn_ok");
		assertEquals("成功", toast());
		// An objection sets status 2 and stores its reason as commenttype 1, and the detail screen
		// closes afterwards.
		assertEquals("2", task().get("taskstatus"));
		assertEquals("截止时间太紧", store().find("workcomment", "masterid", "1", "commenttype", "1").get("content"));
		assertTrue(p.current().getClass().getName(), !(p.current() instanceof WorkDetailActivity));
	}

	// ---- cancel a task

	@Test
	public void creatorCancelsTask() {
		Phone p = WorkJobsTest.workTab(new Phone(), "13800000001");
		p.item("work_listview", 0);
		p.tap("btn_task_cancle");
		// Cancelling deletes the task row outright, so it also disappears from the list.
		assertNull(task());
		assertTrue(!p.show().contains("整理本季度客户回访记录"));
	}

	// ---- edit a task, dictating into its content

	@Test
	public void creatorEditsTaskDictating() {
		Phone p = WorkJobsTest.workTab(new Phone(), "13800000001");
		p.item("work_listview", 0);
		p.tap("btn_task_edit");
		assertTrue(p.current() instanceof EditProject);
		assertEquals("整理本季度客户回访记录", p.text("et_master"));
		p.tap("iv_voice_content"); // the speech stand-in hears nothing: the field stays
		p.waitMs(300);
		assertEquals("整理本季度客户回访记录", p.text("et_master"));
		p.type("et_master", "整理本季度客户回访记录和报价");
		p.type("et_target", "按区域分类汇总");
		p.tap("newproject_button");
		assertEquals("修改成功", toast());
		assertEquals("整理本季度客户回访记录和报价", task().get("content"));
		assertEquals("按区域分类汇总", task().get("demand"));
		// Editing leaves the receiver unchanged.
		assertEquals("1003", task().get("receiverid"));
		p.waitMs(300);
		assertTrue(p.show().contains("整理本季度客户回访记录和报价"));
	}

	// ---- share a task

	@Test
	public void creatorSharesTask() {
		Phone p = WorkJobsTest.workTab(new Phone(), "13800000001");
		p.item("work_listview", 0);
		p.tap("iv_share");
		// The share goes to another app as a chooser, with the actual send intent wrapped inside
		// it under EXTRA_INTENT.
		Intent chooser = p.otherApp();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("内容：整理本季度客户回访记录"));
		assertEquals("张伟给你发送了一条任务", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	// ---- like and unlike in the older work list

	@Test
	public void likesAndUnlikesInWorkList() {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		Intent list = new Intent(p.current(), WorkActivity.class);
		p.start(list);
		p.tap("ll_zan");
		// goods holds the ids of the users who liked the task, here only the user logged in.
		assertEquals("1002", task().get("goods"));
		p.back();
		p.start(list); // the list shows the like now, and the same tap takes it back
		assertEquals("1", p.text("tv_like"));
		p.tap("ll_zan");
		// Unliking removes the id, leaving an empty string rather than a missing value.
		assertEquals("", task().get("goods"));
	}

	@Test
	public void workListSwitchesToDailyReports() {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		p.start(new Intent(p.current(), WorkActivity.class));
		assertTrue(p.show().contains("整理本季度客户回访记录"));
		p.tap("tv_daily");
		p.waitMs(500);
		assertTrue(p.show(), p.show().contains("拜访客户两家，整理报价单"));
		assertTrue(!p.show().contains("整理本季度客户回访记录"));
	}

	// ---- an employee's card and the reply form, started by intent

	@Test
	public void showsEmployeeCard() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		Intent card = new Intent(p.current(), EmpInfo.class);
		card.putExtra("userid", "1002");
		p.start(card);
		assertEquals("李娜", p.text("tv_name"));
		assertEquals("13800000002", p.text("tv_phone"));
		assertEquals("lina@example.com", p.text("tv_email"));
		assertEquals("老板", p.text("tv_deptname"));
	}

	@Test
	public void repliesToDailyReportInReplyForm() {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		Intent reply = new Intent(p.current(), Reply.class);
		reply.putExtra("taskid", "1");
		reply.putExtra("infotype", "1");
		Activity form = p.start(reply);
		p.tap("repay_button");
		// Submitting an empty reply is refused, and the form stays open.
		assertEquals("请输入回复内容", toast());
		p.type("et_content", "报价单收到");
		p.tap("repay_button");
		assertEquals("回复成功", toast());
		assertTrue(form.isFinishing());
		// Infotype "1" marks a reply to a daily report, and masterid comes from the "taskid"
		// extra.
		Map<String, Object> c = store().find("workcomment", "infotype", "1", "masterid", "1");
		assertEquals("1002", c.get("employeeid"));
		assertEquals("报价单收到", c.get("content"));
	}

	// ---- rules: task status changes

	/** Past its deadline a task shows as overdue, and finishing it stores "done late" (6). */
	@Test
	public void overdueTaskIsFinishedLate() {
		Phone p = new Phone();
		// A deadline long past makes the task overdue before it is opened.
		task().put("taskdate", "2016-06-30 18:00");
		WorkJobsTest.workTab(p, "13800000003");
		p.item("work_listview", 0);
		assertEquals("未执行", p.text("tv_isread"));
		assertTrue(p.show().contains("超时"));
		p.tap("去执行");
		assertEquals("3", task().get("taskstatus"));
		p.tap("完成");
		// Finishing past the deadline stores 6, not the 7 an on-time finish gives.
		assertEquals("6", task().get("taskstatus"));
		assertEquals("0", task().get("checkstatus"));
	}

	/** A rejected task goes back to its receiver as not started (rejected), to start again. */
	@Test
	public void rejectedTaskReturnsToReceiver() {
		Phone p = new Phone();
		task().put("taskstatus", "0");
		task().put("checkstatus", "2");
		WorkJobsTest.workTab(p, "13800000003");
		p.item("work_listview", 0);
		// The status label ends with a space, and the check compares the text exactly.
		assertEquals("未执行(已驳回) ", p.text("tv_isread"));
		assertEquals("去执行", p.text("btn_task_perform"));
		p.tap("去执行");
		assertEquals("3", task().get("taskstatus"));
	}

	/** An objection leaves the task with its creator, who can change or withdraw it. */
	@Test
	public void objectionShowsToCreator() {
		Phone p = new Phone();
		task().put("taskstatus", "2");
		WorkJobsTest.workTab(p, "13800000001");
		p.item("work_listview", 0);
		assertEquals("有异议", p.text("tv_isread"));
		assertTrue(p.find("btn_task_edit").isShown());
		assertTrue(p.find("btn_task_cancle").isShown());
		// find returns null here because the start button is not shown to the creator at all.
		assertTrue(p.find("btn_task_perform") == null);
	}

	// ---- rules: score sums

	/** A daily's average counts only the rated items: 5 and 3 with one left unrated make 4. */
	@Test
	public void dailyScoreAveragesRatedItems() {
		Phone p = WorkJobsTest.workTab(new Phone(), "13800000002");
		p.tap("tv_daily");
		p.waitMs(700);
		p.item("work_listview", 0);
		p.tap("tv_evaluate");
		assertTrue(p.current() instanceof EvaluateDailyActivity);
		p.show(); // lays the rows out
		java.util.List<RatingBar> bars = new java.util.ArrayList<RatingBar>();
		collect(p.current().getWindow().getDecorView(), bars);
		bars.get(0).setRating(5);
		bars.get(1).setRating(3);
		// Only the two rated items count, so (5 + 3) / 2 shows as 4.00 with two decimals.
		assertEquals("4.00", p.text("tv_average_score"));
		p.tap("tv_submit");
		Map<String, Object> ev = store().find("evaluation", "type", "1", "masterid", "1");
		assertEquals("4", ev.get("average"));
		// Each rated item is stored as key:rating, joined by commas, and the unrated item is left
		// out.
		assertEquals("4:5,5:3", ev.get("scores"));
	}

	private static void collect(View v, java.util.List<RatingBar> out) {
		// Hidden bars are skipped, so the list indices count only the rating rows on screen, in
		// layout order.
		if (v instanceof RatingBar && v.isShown()) {
			out.add((RatingBar) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	// ---- like from the work tab's list and from the search results; reply from a row

	@Test
	public void likesInWorkTabAndUnlikesInSearchResults() {
		Phone p = WorkJobsTest.workTab(new Phone(), "13800000003");
		// The like is given from the tab's first row, and the count on that row updates to 1.
		p.tap("ll_zan");
		assertEquals("1003", task().get("goods"));
		assertEquals("1", p.text("tv_like"));
		p.tap("work_search");
		p.tap("tv_task");
		p.tap("tv_submit");
		assertTrue(p.current() instanceof WorkSearchResultActivity);
		// Tapping the same row in the search results takes the like back, clearing goods.
		p.tap("ll_zan");
		assertEquals("", task().get("goods"));
	}

	@Test
	public void repliesFromAWorkListRow() {
		Phone p = WorkJobsTest.workTab(new Phone(), "13800000002");
		p.tap("tv_reply");
		p.type("et_reply", "客户名单发你了");
		p.tap("tv_reply_commit");
		// The new reply shows on the row as the replier's name, a colon, and the text.
		assertEquals("李娜:客户名单发你了", p.text("tv_comment_1"));
	}
}
