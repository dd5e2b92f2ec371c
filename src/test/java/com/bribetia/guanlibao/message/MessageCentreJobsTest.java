/*
 * Checks the message centre and the screens it leads to, logging in as an employee or a manager
 * and reading the fake server's store. centre() starts MyMessage straight from an intent and waits
 * for it to load, and the pending marks, type rows and counts differ by role. The approval tests
 * open the leave or trip list, pick row 0 and act in its detail, including one where the server's
 * handler is replaced with one that throws, to check the screen recovers. The file list test
 * starts FileList with a flag extra and follows a row into the web page that shows its attachment.
 */
package com.bribetia.guanlibao.message;

import static com.bribetia.guanlibao.message.MessageSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Json;
import backend.Op;
import backend.Store;

import com.bribetia.guanlibao.Phone;
import com.bribetia.guanlibao.message.filebox.FileList;
import com.bribetia.guanlibao.work.WorkDetailActivity;

/**
 * The message centre (MyMessage) with its pending marks, the pending-item types, the file list and
 * its web page, and the approval screens for leave and trips. Nothing
 * reachable opens these screens, so they are started as their openers would.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobsTest {

	/**
	 * Starts MyMessage by intent rather than through a tile, then waits so the pending counts have
	 * arrived before the marks are checked.
	 */
	private static Phone centre(String phone) {
		Phone p = new Phone();
		p.login(phone, "123456");
		p.start(open(MyMessage.class));
		p.await(2000, null);
		return p;
	}

	// ---- the message centre, its pending counts and pending-item types

	@Test
	public void anEmployeeSeesHisPendingTasksInTheCentre() throws Exception {
		Phone p = centre("13800000003");
		assertNotNull("a task waits for him", p.find("push_image1"));
		assertNull("no approvals wait for him", p.find("push_image2"));
		assertNull("approvals are for managers", p.find("rl_message_6"));

		// The first row opens the pending-item types, where the same id lists the tasks
		// themselves.
		p.tap("rl_message_1");
		p.await(2000, null);
		assertEquals(DaibanType.class, p.current().getClass());
		assertNull("fee rows are for the cashier", p.find("rl_message_3"));
		assertNotNull(p.find("push_image1"));
		p.tap("rl_message_1");
		assertEquals(Arrays.asList("整理本季度客户回访记录"), p.column("daiban_listview", "tv_content"));
		p.item("daiban_listview", 0);
		assertEquals(WorkDetailActivity.class, p.current().getClass());
	}

	@Test
	public void aManagerSeesWhatWaitsForHisApproval() throws Exception {
		Phone p = centre("13800000002");
		assertNotNull("a leave request waits for her", p.find("push_image2"));
		// The manager's approval row shows one leave request and no trip request waiting.
		p.tap("rl_message_6");
		assertEquals("待审批请假：1", p.text("tv_wait_leave"));
		assertEquals("待审批出差：0", p.text("tv_wait_travel"));
		p.back();
		// Back in the centre, the file row opens the company file list with the seeded rules
		// entry.
		p.tap("rl_message_5");
		assertEquals(Arrays.asList("员工考勤制度"), p.column("qiye_listview", "file_title"));
	}

	@Test
	public void theFileListOpensAFileOnItsWebPage() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		// This row has fileurl "intro" while the seeded one has none, which drives the two
		// outcomes below.
		store().insert("cmpfile", "fileid", Json.obj("companycode", "880001", "employeeid", "1001", "filename", "公司简介",
				"memo", "", "isall", "1", "readarr", "", "fileurl", "intro", "filetype", "0", "createtime", "2016-06-02 09:00:00"));
		p.start(open(FileList.class).putExtra("flag", "0"));
		// The inserted row lists ahead of the seeded one, so row 0 opens a page and row 1 toasts.
		assertEquals(Arrays.asList("公司简介", "员工考勤制度"), p.column("file_listview", "file_title"));
		p.item("file_listview", 1);
		assertEquals("该文件没有附件", toast());
		p.item("file_listview", 0);
		assertEquals(FileWebViewActivity.class, p.current().getClass());
		// The web view's last loaded address ends with the row's fileurl as its final path part.
		String url = shadowOf((WebView) p.find("webview")).getLastLoadedUrl();
		assertEquals(true, url.endsWith("/intro"));
		p.tap("returnbutton");
		assertEquals(FileList.class, p.current().getClass());
	}

	// ---- approve or reject leave and trip requests

	@Test
	public void approvesALeaveRequest() throws Exception {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		p.start(open(QingJia.class));
		p.await(2000, null);
		p.item("qingjia_listview", 0);
		assertEquals("王芳", p.text("tv_name"));
		assertEquals("年假", p.text("tv_typename"));
		p.tap("btn_approval");
		p.await(2000, null);
		assertEquals("审批成功", toast());
		assertEquals(QingJia.class, p.current().getClass());
		// Approval writes checkstatus "1" on leave row 1.
		assertEquals("1", store().find("leave", "leaveid", "1").get("checkstatus"));
	}

	@Test
	public void aLeaveApprovalTheServerFailsLeavesTheScreenUsable() throws Exception {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		p.start(open(QingJia.class));
		p.await(2000, null);
		p.item("qingjia_listview", 0);
		// Replacing the ChkEmpLeave handler with one that throws makes the approval call fail on
		// the server side, while the detail itself is already open.
		Phone.server().register("ChkEmpLeave", new Op() {
			@Override
			public String handle(Map<String, String> params, Store store) {
				throw new IllegalStateException("the database is down");
			}
		});
		p.tap("btn_approval");
		p.await(2000, null);
		assertEquals("网络出错了，请检查网络！", toast());
		assertEquals("the spinner is gone", "no dialog\n", p.dialog());
		assertEquals(QingJiaDetail.class, p.current().getClass());
		// The failure changes nothing: the request stays at checkstatus "0".
		assertEquals("0", store().find("leave", "leaveid", "1").get("checkstatus"));
	}

	@Test
	public void rejectsATripRequestWithAReasonAndCannotDecideTwice() throws Exception {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		p.start(open(ChuChai.class));
		p.await(2000, null);
		p.item("chuchai_listview", 0);
		assertEquals("上海", p.text("tv_address"));
		p.tap("btn_approval");
		p.await(2000, null);
		// The seeded trip is already decided, so approving it is refused with a toast and the
		// detail stays open.
		assertEquals("该申请已审批", toast());
		assertEquals(ChuChaiDetail.class, p.current().getClass());

		// The map returned here is the stored row itself: the put below reopens the request on the
		// server, and the later asserts read the server's writes through it.
		Map<String, Object> trip = store().find("travel", "travelid", "1");
		trip.put("checkstatus", "0");
		p.tap("btn_reject");
		p.type("edt_memo", "预算不足");
		p.tap("btn_ok");
		p.await(2000, null);
		assertEquals("审批成功", toast());
		// Rejecting stores checkstatus "2" together with the typed reason in memo.
		assertEquals("2", trip.get("checkstatus"));
		assertEquals("预算不足", trip.get("memo"));
	}
}
