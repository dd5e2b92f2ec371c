/*
 * Robolectric tests of the CRM visit screens: the month's mix by type, the all, mine and at-me
 * lists, reading and replying, searching by client, type, keyword and dates, the visit ranking,
 * and recording a visit. visit and visitOn insert rows straight into the backend before login,
 * with dates counted from today, so the month counts and date-range searches give the same result
 * on any run date. Each row belongs to customer 1 of company 880001. In these tests type id "1" is
 * counted as phone, and "2" is chosen by the face-to-face entry.
 */
package com.bribetia.guanlibao.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.bribetia.guanlibao.Phone;

/** Visits on the CRM tab: the month's mix, recording, browsing, reading and replying, searching, and the PK ranking. */
@RunWith(RobolectricTestRunner.class)
public class CrmVisitJobsTest {

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** The day n days from today (yyyy-MM-dd). */
	private static String day(int n) {
		// Calendar.add rolls over month and year ends, so for example day(-3) on the 2nd of a
		// month gives a date in the previous month.
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DAY_OF_MONTH, n);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** A visit of client 1 this morning by the given employee, of the given type, with these colleagues @-ed. */
	private static void visit(String employeeid, String typeid, String memo, String atlist) {
		visitOn(today(), employeeid, typeid, memo, atlist);
	}

	/** The same, on the given day (yyyy-MM-dd). */
	private static void visitOn(String day, String employeeid, String typeid, String memo, String atlist) {
		Map<String, Object> v = new HashMap<String, Object>();
		v.put("companycode", "880001");
		v.put("customerid", "1");
		v.put("visittypeid", typeid);
		v.put("address", "");
		v.put("memo", memo);
		// A time one minute after midnight keeps every visit on its given day, whatever time the
		// test runs.
		v.put("visitdate", day + " 00:01:00");
		v.put("employeeid", employeeid);
		v.put("pics", "");
		v.put("voi_url", "");
		v.put("voi_secs", "");
		v.put("atlist", atlist);
		v.put("alarmClockTime", "");
		// readby starts empty; opening a visit fills it in, as readAVisitAndReplyToIt checks.
		v.put("readby", "");
		// createtime is always today, even when visitOn backdates the visit date.
		v.put("createtime", today() + " 00:01:00");
		Phone.server().store().insert("visit", "visitid", v);
	}

	@Test
	public void crmTabShowsThisMonthsVisitMix() {
		Phone p = new Phone();
		visit("1003", "1", "电话回访", "");
		visit("1003", "1", "再次电话", "");
		visit("1003", "2", "上门", "");
		p.login("13800000003", "123456");
		p.tap("ll_menu_3");
		// Two type-1 visits count as phone and one type-2 visit as face-to-face, leaving zero in
		// the other bucket.
		assertEquals("电话2个", p.text("phone_visit"));
		assertEquals("面谈1个", p.text("miantan_visit"));
		assertEquals("其他0个", p.text("other_visit"));
	}

	private static int rows(Phone p, String id) {
		// Counts the rows in the adapter of the list found under this id.
		return ((android.widget.AdapterView<?>) p.find(id)).getAdapter().getCount();
	}

	@Test
	public void browseVisitsAllMineAndAtMe() {
		Phone p = new Phone();
		visit("1003", "1", "王芳的拜访", "");
		visit("1002", "1", "李娜的拜访", "1003");
		visit("1001", "1", "张伟的拜访", "");
		p.login("13800000003", "123456");
		p.tap("ll_menu_3");
		p.tap("rel_visit_manage");
		// The all view lists every visit in the company, whoever owns it.
		assertEquals(3, rows(p, "listview"));
		p.tap("tv_title");
		p.tap("我的拜访");
		assertEquals(1, rows(p, "listview"));
		assertEquals("王芳的拜访", p.text("tv_memo"));
		p.tap("tv_title");
		// The at-me view keeps only the visit whose atlist holds 1003, the logged-in employee.
		p.tap("@我的拜访");
		assertEquals(1, rows(p, "listview"));
		assertEquals("李娜的拜访", p.text("tv_memo"));
	}

	@Test
	public void readAVisitAndReplyToIt() {
		Phone p = new Phone();
		visit("1002", "1", "李娜的拜访", "1003");
		p.login("13800000003", "123456");
		p.tap("ll_menu_3");
		p.tap("rel_visit_manage");
		p.item("listview", 0);
		assertEquals("李娜的拜访", p.text("tv_memo"));
		// opening it tells the server it is read
		assertEquals("1003", Phone.server().store().find("visit", "memo", "李娜的拜访").get("readby"));
		p.tap("tv_reply_commit");
		// An empty reply is refused with a toast before anything is sent.
		assertEquals("回复内容不能为空！", ShadowToast.getTextOfLatestToast());
		p.type("et_reply", "收到");
		p.tap("tv_reply_commit");
		Map<String, Object> c = Phone.server().store().find("visitcomment", "comment", "收到");
		assertEquals("1003", c.get("employeeid"));
		// The new comment also appears at once in the detail screen's reply list.
		assertEquals(1, rows(p, "lv_reply"));
	}

	/** An employee with two visits opens the visit search. */
	private Phone visitSearch() {
		Phone p = new Phone();
		visit("1003", "1", "电话回访", "");
		visit("1003", "2", "上门", "");
		p.login("13800000003", "123456");
		p.tap("ll_menu_3");
		p.tap("rel_visit_manage");
		p.tap("iv_middle");
		return p;
	}

	@Test
	public void searchVisitsByClientAndType() {
		Phone p = visitSearch();
		p.tap("tv_client");
		// Both visits belong to customer 1, so only the face-to-face type narrows the result to
		// one.
		p.item("connect_listview", 0);
		p.tap("tv_visit_type");
		p.tap("面谈");
		p.tap("btn_more");
		assertEquals(VisitSearchResultActivity.class, p.current().getClass());
		assertEquals(1, rows(p, "listview"));
		assertEquals("上门", p.text("tv_memo"));
	}

	@Test
	public void searchVisitsByDates() {
		Phone p = new Phone();
		visitOn(day(-10), "1003", "1", "十天前", "");
		visitOn(day(-3), "1003", "1", "三天前", "");
		visit("1003", "1", "今天", "");
		p.login("13800000003", "123456");
		p.tap("ll_menu_3");
		p.tap("rel_visit_manage");
		p.tap("iv_middle");
		// The start date is later than the end date, so the search is refused and the screen stays
		// on the search form.
		p.pick("tv_time_start", day(-1));
		p.pick("tv_time_end", day(-5));
		p.tap("btn_more");
		assertEquals("开始时间不得大于结束时间", ShadowToast.getTextOfLatestToast());
		assertEquals(VisitSearchActivity.class, p.current().getClass());
		// The window from five days ago to yesterday contains only the visit three days back; the
		// ten-day-old one and today's fall outside it.
		p.pick("tv_time_start", day(-5));
		p.pick("tv_time_end", day(-1));
		p.tap("btn_more");
		assertEquals(VisitSearchResultActivity.class, p.current().getClass());
		assertEquals(1, rows(p, "listview"));
		assertEquals("三天前", p.text("tv_memo"));
	}

	@Test
	public void pkRanking() {
		Phone p = new Phone();
		visit("1002", "1", "a", "");
		visit("1002", "1", "b", "");
		visit("1003", "1", "c", "");
		p.login("13800000003", "123456");
		p.tap("ll_menu_3");
		p.tap("rel_PK");
		// The first row goes to the employee with the most visits: 1002 with two, against one for
		// 1003.
		assertEquals("李娜", p.text("tv_name"));
		assertEquals("2", p.text("tv_count"));
	}

	@Test
	public void recordAFaceToFaceVisitWithPlacePhotoAndVoiceNote() throws Exception {
		Phone p = new Phone();
		p.photos("photo.png");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		p.login("13800000003", "123456");
		p.tap("ll_menu_3");
		p.tap("add_newvisit");
		// Saving with no client is refused first, before the type or address is checked.
		p.tap("btn_more");
		assertEquals("请选择要拜访的客户", ShadowToast.getTextOfLatestToast());
		p.tap("rel_select");
		p.item("connect_listview", 0);
		p.tap("rel_visit_type");
		p.tap("面谈");
		p.type("et_summary", "谈了合同");
		p.tap("btn_more");
		// Choosing face-to-face makes the address required, so a summary alone is not enough.
		assertEquals("面谈时必须填写拜访地址", ShadowToast.getTextOfLatestToast());
		// the place: the map opens on the phone's position, its info window confirms it
		p.tap("ll_address");
		assertEquals(com.bribetia.guanlibao.map.MapSearchActivity.class, p.current().getClass());
		p.tap("tv_setup");
		assertEquals(AddVisitActivity.class, p.current().getClass());
		assertEquals("浙江省杭州市西湖区", p.text("tv_address"));
		// a photo from the album
		p.tap("iv_take_picture");
		p.tap("btn_select_photo");
		p.item("gridview", 0);
		p.show();
		p.tap("iv_pic");
		p.tap("btn_more");
		assertEquals(AddVisitActivity.class, p.current().getClass());
		// After one photo is picked from the album, the visit's picture grid has two entries.
		assertEquals(2, ((android.widget.AdapterView<?>) p.find("gridView")).getAdapter().getCount());
		// a voice note of two seconds
		p.hold("iv_yuyin", 2500);
		assertEquals("2秒", p.text("tv_voice"));
		p.await(3000, null); // the uploads run on the upload SDK's own threads
		p.tap("iv_at");
		p.item("listview", 0);
		p.tap("btn_ok");
		p.tap("btn_more");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> v = Phone.server().store().find("visit", "customerid", "1");
		assertEquals("2", v.get("visittypeid"));
		assertEquals("浙江省杭州市西湖区", v.get("address"));
		assertTrue(String.valueOf(v.get("memo")).contains("谈了合同"));
		assertTrue(!String.valueOf(v.get("atlist")).isEmpty());
		String pic = String.valueOf(v.get("pics"));
		// Exactly one picture key is stored, with no comma, and its file exists in the store.
		assertTrue(pic, !pic.isEmpty() && !pic.contains(","));
		assertTrue(Phone.server().store().file(pic) != null);
		assertEquals("2", v.get("voi_secs"));
		assertTrue(Phone.server().store().file(String.valueOf(v.get("voi_url"))) != null);
	}

	@Test
	public void voiceNoteNeedsStorageAndASecond() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		p.tap("ll_menu_3");
		p.tap("add_newvisit");
		// With storage removed, holding the voice button only raises the sdcard toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		p.hold("iv_yuyin", 2500);
		assertEquals("发送语音需要sdcard支持！", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		p.hold("iv_yuyin", 500);
		// A 500 ms hold is too short, so no voice note view appears.
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		assertEquals(null, p.find("tv_voice"));
	}

	@Test
	public void searchVisitsByKeyword() {
		Phone p = visitSearch();
		p.type("et_key_word", "上门");
		p.tap("btn_more");
		assertEquals(1, rows(p, "listview"));
		assertEquals("上门", p.text("tv_memo"));
	}

	@Test
	public void aVisitWithAPlaceShowsItsAddress() {
		Phone p = new Phone();
		visit("1002", "1", "李娜的拜访", "1003");
		// The address is set on the stored row after insert, so the detail screen reads it back.
		Phone.server().store().find("visit", "memo", "李娜的拜访").put("address", "浙江省杭州市西湖区");
		p.login("13800000003", "123456");
		p.tap("ll_menu_3");
		p.tap("rel_visit_manage");
		p.item("listview", 0);
		assertEquals("浙江省杭州市西湖区", p.text("tv_address"));
	}
}
