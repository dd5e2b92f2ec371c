/*
 * Drives the meeting-minutes screens as employee 1003 and checks the lists, the detail view and
 * the meeting table behind them. The tabs, search, recording form and delete button each run
 * against the seeded meeting of another employee, and myMeeting adds one of the caller's own so
 * that ownership and photo cases can be seen side by side. Recorded rows are read back with last()
 * and checked field by field.
 */
package com.bribetia.guanlibao.message;

import static com.bribetia.guanlibao.message.MessageSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Json;

import com.bribetia.guanlibao.Phone;
import com.bribetia.guanlibao.message.meeting.MeetingDetail;

/** Meeting minutes: browsing and filtering, recording, viewing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

	/**
	 * Inserts a meeting by the caller with the caller and 1002 as attendees; files is a
	 * comma-separated list of upload keys, so "k1,k2" gives two photos and "" gives none.
	 */
	private static void myMeeting(String files) {
		store().insert("meeting", "meetingid", Json.obj("companycode", "880001", "employeeid", "1003", "title", "客户复盘会",
				"memo", "复盘三家客户", "meetingdate", "2016-06-05 10:00", "isall", "0", "readarr", "1003,1002",
				"files", files, "createtime", "2016-06-05 12:00:00"));
	}

	// ---- browse meeting minutes (all, mine, @me) and filter them

	@Test
	public void browsesAndFiltersMeetingMinutes() {
		Phone p = tile("13800000003", "会议");
		// At first only the seeded meeting exists, and it was called by someone else.
		assertEquals(Arrays.asList("月度销售例会"), p.column("meeting_listview", "notice_title"));
		p.tap("upload");
		// The mine tab has nothing, so the empty note replaces the list instead of an empty list
		// being shown.
		assertNotNull("none of mine: the empty note shows", p.find("lin_message"));
		assertNull(p.find("meeting_listview"));
		// The seeded meeting names the caller as an attendee, so it shows under the about-me tab.
		p.tap("aboutme");
		assertEquals(Arrays.asList("月度销售例会"), p.column("meeting_listview", "notice_title"));
		p.tap("all_info");
		p.type("search", "周会");
		assertEquals(Collections.emptyList(), p.column("meeting_listview", "notice_title"));
		p.type("search", "张伟");
		assertEquals("the caller's name matches too", Arrays.asList("月度销售例会"), p.column("meeting_listview", "notice_title"));
	}

	// ---- record a meeting with attendees and photos

	@Test
	public void recordsAMeetingWithAttendeesAndPhotos() throws Exception {
		Phone p = tile("13800000003", "会议");
		p.tap("add_meeting");
		p.tap("new_button");
		assertEquals("请输入会议主题", toast());
		p.type("tv_name", "客户复盘会");
		p.pick("lin_time", "", ""); // the day and the hour as they open
		p.tap("lin_person");
		p.item("listview", 0); // 李娜
		p.tap("btn_ok");
		p.type("tv_context", "复盘三家客户");
		pickPhoto(p);
		p.tap("new_button");
		assertEquals("成功！", toast());

		Map<String, Object> m = last("meeting");
		assertEquals("客户复盘会", m.get("title"));
		assertEquals("the caller attends too", "1003,1002", m.get("readarr"));
		// The picked day and hour are stored in the form yyyy-MM-dd HH:mm, with no seconds.
		assertTrue(String.valueOf(m.get("meetingdate")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertTrue("the photo's upload key is kept", String.valueOf(m.get("files")).length() > 0);
	}

	// ---- view a meeting with its photos

	@Test
	public void viewsAMeetingWithItsPhotos() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		myMeeting("k1,k2");
		p.tap("会议");
		// The inserted meeting is newer than the seeded one, so it sorts to row 0.
		p.item("meeting_listview", 0);
		assertEquals(MeetingDetail.class, p.current().getClass());
		assertEquals("客户复盘会", p.text("tv_name"));
		// Attendee names follow the readarr order, each followed by a comma, so the list ends with
		// one.
		assertEquals("王芳,李娜,", p.text("tv_person"));
		assertEquals("复盘三家客户", p.text("tv_context"));
		// Two keys in files give two cells in the photo grid.
		assertEquals(2, ((GridView) p.find("gridview")).getAdapter().getCount());

		p.back();
		// Row 1 is the seeded meeting, which has no photos and belongs to someone else.
		p.item("meeting_listview", 1);
		assertEquals("月度销售例会", p.text("tv_name"));
		assertNull("no photos: the photo area is hidden", p.find("gridview"));
		assertNull("another's meeting cannot be deleted", p.find("delete"));
	}

	// ---- delete my meeting

	@Test
	public void deletesMyMeeting() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		myMeeting("");
		p.tap("会议");
		p.item("meeting_listview", 0);
		p.tap("delete");
		assertNull(store().find("meeting", "title", "客户复盘会"));
		// After deleting, the screen returns to the list, which has only the seeded meeting left.
		assertEquals(Arrays.asList("月度销售例会"), p.column("meeting_listview", "notice_title"));
	}
}
