/*
 * Drives the work tab end to end: listing tasks and daily reports, paging, assigning a task, and
 * writing a report with a photo and a place. It also moves a task through its status codes,
 * comments on it, accepts it and scores it. Tests that need extra data create a Phone, change the
 * store, then pass that Phone to workTab. Every test asserts on toasts, screen text or the rows
 * written to the store. workTab is package-visible, so WorkMoreJobsTest reuses it with seeded
 * data.
 */
package com.bribetia.guanlibao.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import com.bribetia.guanlibao.Phone;
import com.bribetia.guanlibao.work.newwork.EvaluateDailyActivity;
import com.bribetia.guanlibao.work.newwork.EvaluateTaskActivity;

@RunWith(RobolectricTestRunner.class)
public class WorkJobsTest {

	private static Store store() {
		return Phone.server().store();
	}

	/** Logs in (the boss picks his first company) and opens the work tab. */
	private static Phone workTab(String phone) {
		return workTab(new Phone(), phone);
	}

	/**
	 * If the work tab's menu is missing after login, the account is still on the company chooser,
	 * so the test taps the entry button and waits for the main screen. The 700 ms wait lets the
	 * tab's list load.
	 */
	static Phone workTab(Phone p, String phone) {
		p.login(phone, "123456");
		if (p.find("ll_menu_2") == null) {
			p.tap("进入");
			p.waitMs(1000);
		}
		p.tap("ll_menu_2");
		p.waitMs(700);
		return p;
	}

	private static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The seeded task, marked done by its receiver and waiting for the creator's review. */
	private static void seedTaskDone() {
		// These are the values the receiver's "finish" step leaves behind: task status 7 and check
		// status 0, as receiverOpensStartsAndFinishesTask asserts.
		Map<String, Object> t = store().find("task", "taskid", "1");
		t.put("taskstatus", "7");
		t.put("checkstatus", "0");
	}

	// ---- browse tasks and daily reports

	@Test
	public void browsesTasksAndDailyReports() {
		Phone p = workTab("13800000003");
		assertTrue(p.show().contains("整理本季度客户回访记录"));
		p.tap("tv_task_waitMe");
		p.waitMs(700);
		assertTrue(p.show().contains("整理本季度客户回访记录"));
		p.tap("tv_daily");
		p.waitMs(700);
		assertTrue(p.show().contains("拜访客户两家，整理报价单"));
	}

	/** Eleven more copies of task 1, each with content of its own ("任务2" to "任务12"). */
	private static void seedSecondPageOfTasks() {
		// Giving each copy content built from its own taskid makes the rows distinct, so a row
		// shown twice can be counted.
		for (Map<String, Object> task : Phone.seedSecondPage("task", "taskid", store().find("task", "taskid", "1"))) {
			task.put("content", "任务" + task.get("taskid"));
		}
	}

	@Test
	public void pagedTaskListShowsEachTaskOnceAfterAnotherTab() {
		Phone p = new Phone();
		seedSecondPageOfTasks();
		workTab(p, "13800000003");
		// The 12 rows are task 1 plus its eleven copies, collected across the pull-up to the
		// second page.
		assertEquals(12, p.nextPage("work_listview", "tv_todayreport").size());
		p.tap("tv_task_waitMe");
		p.waitMs(700);
		p.tap("tv_task_all");
		p.waitMs(700);
		java.util.List<String> tasks = p.column("work_listview", "tv_todayreport");
		// The set is smaller than the list whenever a row appears twice after switching tabs away
		// and back; the message prints the whole column.
		assertEquals(tasks.toString(), new java.util.HashSet<String>(tasks).size(), tasks.size());
	}

	// ---- assign a task

	@Test
	public void managerAssignsTask() {
		Phone p = workTab("13800000002");
		p.tap("set");
		p.tap("派任务");
		// January of next year keeps the deadline in the future; the time part is left empty.
		p.pick("complete_time", (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-01-15", "");
		p.tap("responsiblePerson");
		p.item("connect_listview", 0); // 刘洋, first by pinyin
		p.tap("involvedPerson");
		p.item("listview", 1);
		p.tap("btn_ok");
		p.type("et_master", "准备年终总结材料");
		p.tap("newproject_button");
		assertEquals("派发成功", toast());
		Map<String, Object> t = store().find("task", "content", "准备年终总结材料");
		assertEquals("1002", t.get("creator"));
		// The receiver 1004 is the first row picked from the responsible-person list.
		assertEquals("1004", t.get("receiverid"));
		// For a stored value of the form yyyy-01-15 HH:mm, substring(11) is the time part, so this
		// checks the month and day whatever time was saved.
		assertTrue(String.valueOf(t.get("taskdate")).endsWith("-01-15 " + String.valueOf(t.get("taskdate")).substring(11)));
	}

	// ---- write a daily report with a photo, a place and readers

	@Test
	public void employeeWritesDailyReport() throws Exception {
		Phone p = workTab("13800000003");
		p.tap("set");
		p.tap("发日报");
		p.tap("work_new_button");
		// Submitting before any reader is chosen is refused with a toast.
		assertEquals("您还没有选择阅读人", toast());
		p.tap("ll_readMan");
		p.item("listview", 0); // 李娜
		p.tap("btn_ok");
		p.find("et_1").requestFocus();
		p.type("et_1", "今天拜访了三家客户");
		p.tap("iv_location");
		p.waitMs(500);
		p.tap("btn_location_ok");
		p.photos("photo.png");
		p.tap("iv_photo_galery");
		p.item("gridview", 0);
		p.show();
		p.tap("iv_pic");
		p.tap("btn_more");
		p.await(3000, null); // the upload runs on the upload SDK's own threads
		p.tap("work_new_button");
		assertEquals("发送成功", toast());
		Map<String, Object> d = store().find("daily", "todayreport", "今天拜访了三家客户");
		// Readers holds the id of the one reader picked, 1002.
		assertEquals("1002", d.get("readers"));
		assertTrue(String.valueOf(d.get("todayaddress")).length() > 0);
		assertTrue(String.valueOf(d.get("todayPictureFiles")).length() > 0);
	}

	// ---- open a task, start and finish it

	@Test
	public void receiverOpensStartsAndFinishesTask() {
		Phone p = workTab("13800000003");
		p.item("work_listview", 0);
		assertTrue(p.current() instanceof WorkDetailActivity);
		assertEquals("任务详情", p.text("title"));
		assertEquals("去执行", p.text("btn_task_perform"));
		p.tap("btn_task_perform");
		// Starting the task stores status 3 at once.
		assertEquals("3", store().find("task", "taskid", "1").get("taskstatus"));
		assertEquals("执行中", p.text("tv_isread"));
		p.tap("完成");
		assertEquals("7", store().find("task", "taskid", "1").get("taskstatus"));
		assertEquals("0", store().find("task", "taskid", "1").get("checkstatus"));
	}

	// ---- comment on a task

	@Test
	public void collaboratorCommentsOnTask() {
		Phone p = workTab("13800000002");
		p.item("work_listview", 0);
		p.tap("tv_reply");
		p.type("et_reply", "客户名单发你了");
		p.tap("tv_reply_commit");
		assertEquals("回复成功", toast());
		// Infotype "2" marks a comment on a task; masterid is the task id.
		Map<String, Object> c = store().find("workcomment", "masterid", "1", "infotype", "2");
		assertEquals("1002", c.get("employeeid"));
		assertEquals("客户名单发你了", c.get("content"));
		// The comment flags the task for the other two parties, 1001 and 1003, and not for the
		// commenter 1002.
		assertEquals("1001,1003", store().find("task", "taskid", "1").get("newreplyfor"));
	}

	// ---- accept a finished task with a score

	@Test
	public void creatorAcceptsFinishedTaskWithScore() {
		Phone p = new Phone();
		seedTaskDone();
		workTab(p, "13800000001");
		p.item("work_listview", 0);
		p.tap("btn_task_confirm");
		((RatingBar) p.find("rb_score")).setRating(4);
		p.type("et_memo", "按时完成");
		p.tap("tv_submit");
		Map<String, Object> t = store().find("task", "taskid", "1");
		assertEquals("1", t.get("checkstatus"));
		// The score is read back through its string form, whatever type the store holds it as.
		assertEquals(4.0, Double.parseDouble(String.valueOf(t.get("score"))), 0);
		assertEquals("按时完成", t.get("scorecontent"));
	}

	// ---- score a daily report

	@Test
	public void readerScoresDailyReport() {
		Phone p = workTab("13800000002");
		p.tap("tv_daily");
		p.waitMs(700);
		p.item("work_listview", 0);
		p.tap("tv_evaluate");
		assertTrue(p.current() instanceof EvaluateDailyActivity);
		((RatingBar) p.find("rb_score")).setRating(4);
		p.tap("tv_submit");
		assertEquals("评价成功", toast());
		// Type "1" is a daily-report evaluation. A single rating of 4 gives an average stored as
		// "4".
		Map<String, Object> ev = store().find("evaluation", "type", "1", "masterid", "1");
		assertEquals("1002", ev.get("userid"));
		assertEquals("1003", ev.get("employeeid"));
		assertEquals("4", ev.get("average"));
	}

	// ---- score a task, adding a scoring factor

	@Test
	public void creatorScoresTaskAddingFactor() {
		Phone p = new Phone();
		seedTaskDone();
		workTab(p, "13800000001");
		p.item("work_listview", 0);
		p.tap("tv_evaluate");
		assertTrue(p.current() instanceof EvaluateTaskActivity);
		// Row 3 of the factor list opens the field for adding a factor.
		p.item("lv_detail", 3); // 其他方面 +
		p.type("et_new_factor", "主动性");
		p.tap("tv_add");
		assertEquals("添加评价项成功", toast());
		// The new factor is stored for the whole company, under type 2, the same type as task
		// evaluations.
		assertNotNull(store().find("evalitem", "companycode", "880001", "type", "2", "name", "主动性"));
		p.tap("iv_good"); // 按时完成: good
		p.tap("tv_submit");
		assertEquals("评价成功", toast());
		Map<String, Object> ev = store().find("evaluation", "type", "2", "masterid", "1");
		// goodids holds the id of each item marked good; only the first item is marked here.
		assertEquals("1", ev.get("goodids"));
		assertEquals("1003", ev.get("employeeid"));
	}

	// ---- search tasks

	@Test
	public void searchesTasksByStatus() {
		Phone p = workTab("13800000003");
		p.tap("work_search");
		p.tap("tv_task");
		p.tap("ll_task_status");
		// The status filter is set to "not started", which the seeded task has.
		p.tap("未执行");
		p.tap("tv_submit");
		assertTrue(p.current() instanceof WorkSearchResultActivity);
		p.waitMs(500);
		assertTrue(p.show().contains("整理本季度客户回访记录"));
	}

	@Test
	public void searchedTasksPageOnPullUp() {
		Phone p = new Phone();
		seedSecondPageOfTasks();
		workTab(p, "13800000003");
		p.tap("work_search");
		p.tap("tv_task");
		p.tap("tv_submit");
		p.waitMs(500);
		java.util.List<String> tasks = p.nextPage("work_listview", "tv_todayreport");
		// Checking both the distinct count and the total catches either a repeated row or a
		// missing one.
		assertEquals(tasks.toString(), 12, new java.util.HashSet<String>(tasks).size());
		assertEquals(tasks.toString(), 12, tasks.size());
	}

	@Test
	public void readerSeesWhereADailyReportWasWritten() {
		Phone p = new Phone();
		// The seeded daily gets a place, and the detail screen is then opened the way a push
		// message would open it, with msgType "work11" and recid "1".
		Map<String, Object> d = store().find("daily", "dailyid", "1");
		d.put("todaylongitude", "120.1");
		d.put("todaylatitude", "30.2");
		d.put("todayaddress", "文一西路");
		p.login("13800000002", "123456");
		p.start(new Intent(p.current(), WorkDetailActivity.class).putExtra("push", true)
				.putExtra("msgType", "work11").putExtra("recid", "1"));
		assertTrue(p.show(), p.show().contains("文一西路"));
	}
}
