/*
 * Checks the notice list, reading, publishing and deleting, logged in as an employee or as the
 * publisher. Unread marks are read by building a row straight from the list's adapter, so they
 * reflect the store's readby field each time the list loads. Publishing checks the form's
 * validation order and then the readarr the store keeps, and paging checks that a pull-up appends
 * older notices after the first ten.
 */
package com.bribetia.guanlibao.message;

import static com.bribetia.guanlibao.message.MessageSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Json;

import com.bribetia.guanlibao.Phone;
import com.bribetia.guanlibao.message.notice.NoticeDetail;

/** Notices: the list with its unread marks, reading, publishing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

	/** Whether row n of the notice list carries the unread mark. */
	private static boolean unread(Phone p, int n) {
		// Builds row n afresh from the adapter with no view to reuse, so the row shows its current
		// data even if it is scrolled out of sight.
		ListView list = (ListView) p.find("notice_listview");
		View row = list.getAdapter().getView(n, null, (ViewGroup) list);
		return row.findViewById(com.bribetia.guanlibao.R.id.push_image).getVisibility() == View.VISIBLE;
	}

	// ---- browse notices with their unread marks

	@Test
	public void browsesNoticesWithTheirUnreadMarks() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		// Waits for the home screen to load the unread count before reading the tile.
		p.waitMs(1000);
		assertEquals("the tile counts the unread notice", "1", p.text("tv_waitcount"));
		p.tap("公告");
		assertEquals(Arrays.asList("端午节放假通知"), p.column("notice_listview", "notice_title"));
		assertTrue(unread(p, 0));

		// Writing the caller into readby directly in the store marks the notice read without
		// opening it; reopening the list picks the change up.
		store().find("notice", "noticeid", "1").put("readby", "1003");
		p.back();
		p.tap("公告");
		assertEquals("the mark follows the readers in the store", false, unread(p, 0));
	}

	@Test
	public void pullingUpLoadsTheOlderNotices() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		// Inserts eleven notices, 周报10 to 周报20, all already read and each a day apart, so 周报20 is
		// the newest.
		for (int i = 10; i < 21; i++) {
			store().insert("notice", "noticeid", Json.obj("companycode", "880001", "creator", "1002", "title", "周报" + i,
					"content", "", "readarr", "1003", "readby", "1003", "createtime", "2016-07-" + i + " 09:00:00"));
		}
		p.tap("公告");
		// The first page holds ten rows.
		assertEquals(10, p.column("notice_listview", "notice_title").size());
		// The list must be at its bottom row before a drag from near the bottom edge to near the
		// top counts as a pull-up.
		p.scrollTo("周报11");
		int h = p.find("main_pull_refresh_view").getHeight();
		p.drag("main_pull_refresh_view", new float[] { 160, h - 10 }, new float[] { 160, 10 });
		p.waitMs(1000);
		List<String> titles = p.column("notice_listview", "notice_title");
		// Eleven inserted plus the seeded notice make twelve: the first page held 周报20 down to
		// 周报11, and the load adds 周报10 and then the older seeded notice.
		assertEquals(12, titles.size());
		assertEquals("周报10", titles.get(10));
		assertEquals("端午节放假通知", titles.get(11));
	}

	// ---- read a notice

	@Test
	public void readingANoticeMarksItRead() {
		Phone p = tile("13800000003", "公告");
		p.item("notice_listview", 0);
		assertEquals(NoticeDetail.class, p.current().getClass());
		assertEquals("端午节放假通知", p.text("title"));
		assertEquals("@李娜,@王芳,@刘洋", p.text("tv_at_person"));
		assertNull("only its publisher may delete it", p.find("delete"));
		// Opening a notice records the caller in readby, which clears its mark in the list.
		assertEquals("1003", store().find("notice", "noticeid", "1").get("readby"));

		p.back();
		assertEquals(false, unread(p, 0));
	}

	// ---- publish a notice

	@Test
	public void publishesANoticeToAChosenColleague() {
		Phone p = tile("13800000002", "公告");
		p.tap("add_notice");
		p.tap("add_button");
		assertEquals("请输入公告主题", toast());
		p.type("title", "周五大扫除");
		p.tap("add_button");
		assertEquals("请选择接收人", toast());
		// Neither refused tap inserted anything: the table still holds only the seeded notice.
		assertEquals(1, store().table("notice").size());

		p.tap("lin_resiver");
		p.item("listview", 1); // 王芳
		p.tap("btn_ok");
		p.type("content", "下午三点开始");
		p.tap("add_button");
		assertEquals("添加成功", toast());
		Map<String, Object> n = last("notice");
		assertEquals("周五大扫除", n.get("title"));
		// Only the picked colleague's id is stored, not the publisher's.
		assertEquals("1003", n.get("readarr"));
		assertEquals(Arrays.asList("周五大扫除", "端午节放假通知"), p.column("notice_listview", "notice_title"));
	}

	@Test
	public void aNoticeToEveryoneGoesToEachColleague() {
		Phone p = tile("13800000002", "公告");
		p.tap("add_notice");
		p.type("title", "年会通知");
		p.tap("lin_resiver");
		p.tap("rl_all");
		p.tap("btn_ok");
		assertEquals("全体", p.text("resiver"));
		p.type("content", "周六晚上");
		p.tap("add_button");
		// Everyone means every colleague but the publisher, 1002.
		assertEquals("1001,1003,1004", last("notice").get("readarr"));
		assertEquals(Arrays.asList("年会通知", "端午节放假通知"), p.column("notice_listview", "notice_title"));
	}

	// ---- delete my notice

	@Test
	public void deletesMyNotice() {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		// The notice is created by 1002, the logged-in user, so its detail offers delete.
		store().insert("notice", "noticeid", Json.obj("companycode", "880001", "creator", "1002", "title", "旧通知",
				"content", "作废", "readarr", "1003", "readby", "", "createtime", "2016-06-02 10:00:00"));
		p.tap("公告");
		p.item("notice_listview", 0);
		assertEquals("旧通知", p.text("title"));
		p.tap("delete");
		assertEquals("删除成功", toast());
		assertNull(store().find("notice", "title", "旧通知"));
		// Deleting returns to the list, which no longer has the notice.
		assertEquals(Arrays.asList("端午节放假通知"), p.column("notice_listview", "notice_title"));
	}
}
