package com.bribetia.guanlibao.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import com.bribetia.guanlibao.Phone;

@RunWith(RobolectricTestRunner.class)
public class PerformanceJobsTest {

	private static Store store() {
		return Phone.server().store();
	}

	private static String now(int monthsBack) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -monthsBack);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
	}

	/** A finished task of 王芳's, confirmed by 张伟 with this score at this time. */
	private static void checkedTask(String score, String checktime) {
		Map<String, Object> t = new HashMap<String, Object>(store().find("task", "taskid", "1"));
		t.remove("taskid");
		t.put("taskstatus", "7");
		t.put("checkstatus", "1");
		t.put("score", score);
		t.put("checktime", checktime);
		store().insert("task", "taskid", t);
	}

	/** 张伟's evaluation of a piece of 王芳's work: type 1 a daily, 2 a task. */
	private static void evaluation(String type, String createtime, String... kv) {
		Map<String, Object> ev = new HashMap<String, Object>();
		ev.put("type", type);
		ev.put("masterid", "1");
		ev.put("userid", "1001");
		ev.put("employeeid", "1003");
		ev.put("companycode", "880001");
		ev.put("createtime", createtime);
		for (int i = 0; i < kv.length; i += 2) {
			ev.put(kv[i], kv[i + 1]);
		}
		store().insert("evaluation", "evalid", ev);
	}

	/** The boss enters his first company and opens the 考核 tile. */
	private static Phone examine(Phone p) {
		p.login("13800000001", "123456");
		p.tap("进入");
		p.waitMs(1000);
		p.tap("考核");
		return p;
	}

	// ---- the task ranking of this month, and one person's detail

	@Test
	public void taskRankingAndPersonDetail() {
		Phone p = new Phone();
		checkedTask("5", now(0));
		checkedTask("2", now(0));
		evaluation("2", now(0), "goodids", "1", "badids", "2");
		examine(p);
		p.tap("tv_task_examination");
		assertTrue(p.current() instanceof ExaminationTaskActivity);
		assertEquals("王芳", p.column("lv_crew_rank", "tv_name").get(0));
		assertEquals("3.5分", p.column("lv_crew_rank", "tv_score").get(0)); // (5 + 2) / 2
		assertEquals("任务2次", p.column("lv_crew_rank", "tv_task_count").get(0));
		p.item("lv_crew_rank", 0);
		assertTrue(p.current() instanceof ExaminationTaskDetailActivity);
		assertEquals("王芳", p.text("tv_title"));
		assertEquals("3.5分", p.text("tv_score"));
		assertEquals("(1)", p.column("lv_detail", "tv_good_count").get(0)); // 按时完成
		assertEquals("(1)", p.column("lv_detail", "tv_bad_count").get(1)); // 完成质量
	}

	// ---- the daily-report ranking for a chosen period, and one person's detail

	@Test
	public void dailyRankingForChosenPeriod() {
		Phone p = new Phone();
		evaluation("1", now(1), "scores", "4:5,5:3", "average", "4");
		examine(p);
		p.tap("tv_daily_examination");
		assertEquals("0分", p.column("lv_crew_rank_score", "tv_score").get(0)); // last month's score is not this month's
		p.tap("tv_period");
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		p.pick("text_start", now(1).substring(0, 10));
		p.pick("text_end", now(1).substring(0, 10));
		p.tap("tv_add");
		assertTrue(p.current() instanceof ExaminationDailyActivity);
		String label = new SimpleDateFormat("yyyy年MM月").format(last.getTime());
		assertEquals(label + "  至   " + label, p.text("tv_period"));
		assertEquals("王芳", p.column("lv_crew_rank_name", "tv_name").get(0));
		assertEquals("4分", p.column("lv_crew_rank_score", "tv_score").get(0));
		p.item("lv_crew_rank_score", 0);
		assertTrue(p.current() instanceof ExaminationDailyDetailActivity);
		assertEquals("王芳", p.text("tv_name"));
		assertEquals("4", p.text("tv_average_score"));
		assertEquals("5分", p.column("lv_detail", "tv_score").get(0)); // 工作态度
	}

	/** A name in the name column opens the same period's detail as its score does. */
	@Test
	public void dailyDetailFromTheNameKeepsThePeriod() {
		Phone p = new Phone();
		evaluation("1", now(1), "scores", "4:5,5:3", "average", "4");
		evaluation("1", now(0), "scores", "4:1,5:1", "average", "1");
		examine(p);
		p.tap("tv_daily_examination");
		p.tap("tv_period");
		p.pick("text_start", now(1).substring(0, 10));
		p.pick("text_end", now(1).substring(0, 10));
		p.tap("tv_add");
		assertEquals("4分", p.column("lv_crew_rank_score", "tv_score").get(0));
		p.item("lv_crew_rank_name", 0);
		assertTrue(p.current() instanceof ExaminationDailyDetailActivity);
		assertEquals("5分", p.column("lv_detail", "tv_score").get(0)); // 工作态度, last month only
	}

	/** The period screen refuses an end month before the start month. */
	@Test
	public void periodEndBeforeStartIsRefused() {
		Phone p = new Phone();
		examine(p);
		p.tap("tv_daily_examination");
		p.tap("tv_period");
		p.pick("text_start", now(0).substring(0, 10));
		p.pick("text_end", now(1).substring(0, 10));
		p.tap("tv_add");
		assertEquals("结束时间不能早于开始时间", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertTrue(p.current() instanceof SelectDateActivity);
	}
}
