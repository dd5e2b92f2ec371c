/*
 * Checks how a claim moves through approval, payment and rejection, against the server's expense
 * rows and the claimant's own list. Approvals and payments are sent straight through FeeSteps.api,
 * and only the user a test is about works the UI. statusOfFirstClaim opens the first claim and
 * reads its status, so each check first steps back to the list with p.back().
 */
package com.bribetia.guanlibao.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.bribetia.guanlibao.Phone;

import backend.Store;

/** The cashier's rejection and the statuses a claim passes through, as its claimant sees them. */
@RunWith(RobolectricTestRunner.class)
public class FeeFlowJobsTest {

	@Test
	public void cashierRejectsApprovedClaimWithReason() {
		Phone p = new Phone();
		String id = FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}");
		// The claim is with the cashier, so the cashier's rejection button btn_reject1 is offered,
		// and tapping it opens RejectActivity.
		FeeSteps.approve(id, "1002", "1", "1004");
		p.login("13800000004", "123456");
		p.tap("报销");
		p.item("listview", 0);
		p.tap("btn_reject1");
		assertEquals(RejectActivity.class, p.current().getClass());
		p.tap("tv_submit");
		assertEquals("请输入驳回理由", ShadowToast.getTextOfLatestToast());
		p.type("edt_memo", "发票抬头错误");
		p.tap("tv_submit");
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		// A cashier rejection sets paystatus "2" and adds its reason as the second flow entry,
		// after the approval. It leaves bank account 1 at its starting 50000.00.
		assertEquals("2", Store.str(FeeSteps.expense(id), "paystatus"));
		assertEquals("发票抬头错误", Store.str(FeeSteps.flow(id).get(1), "checkreason"));
		assertEquals("50000.00", Store.str(Phone.server().store().find("bank", "bankid", "1"), "remainfee"));
	}

	@Test
	public void claimantSeesStatusAtEachStepAndEditsOnlyBeforeApproval() {
		Phone p = new Phone();
		String id = FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}");
		p.login("13800000003", "123456");
		p.tap("报销");
		assertEquals("未审批", statusOfFirstClaim(p));
		// leave_edit is there before approval and gone once the claim is 审批中; a rejected claim
		// offers it again, as the next test shows.
		assertNotNull(p.find("leave_edit"));
		FeeSteps.approve(id, "1002", "2", "1001");
		p.back();
		assertEquals("审批中", statusOfFirstClaim(p));
		assertNull(p.find("leave_edit"));
		FeeSteps.approve(id, "1001", "1", "1004");
		p.back();
		assertEquals("已审批(未支付)", statusOfFirstClaim(p));
		FeeSteps.api("op", "PayEmpExpense", "expenseid", id, "bankid", "1", "userid", "1004", "paytype", "1", "reason", "");
		p.back();
		assertEquals("已通过(已支付)", statusOfFirstClaim(p));
		assertNull(p.find("leave_edit"));
	}

	@Test
	public void claimRejectedByApproverMayBeEditedAgain() {
		Phone p = new Phone();
		String id = FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}");
		// checkstatus "2" rejects the claim by API; after the claimant edits it, saving resets
		// checkstatus to "0" with the new fee 30.00.
		FeeSteps.api("op", "ChkEmpExpense", "companycode", "880001", "checkstatus", "2", "reason", "重填", "userid", "1002",
				"expenseid", id, "checktype", "1", "checkperson", "", "img", "");
		p.login("13800000003", "123456");
		p.tap("报销");
		assertEquals("被驳回", statusOfFirstClaim(p));
		p.tap("leave_edit");
		p.item("newfee_listview", 0);
		p.type("edt_fee", "30");
		p.tap("btn_ok");
		p.tap("new_button");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0", Store.str(FeeSteps.expense(id), "checkstatus"));
		assertEquals("30.00", Store.str(FeeSteps.expense(id), "fee"));
	}

	/**
	 * Opens the first claim of the list shown and returns its tv_status text; the caller must be
	 * on the list screen.
	 */
	private static String statusOfFirstClaim(Phone p) {
		p.item("listview", 0);
		return ((TextView) p.find("tv_status")).getText().toString();
	}
}
