/*
 * Drives the claim approval screens through Phone as a logged-in user, after filing claims
 * straight through FeeSteps, and checks each outcome by the toast shown and by the expense row in
 * Phone.server().store(). Each test builds a fresh Phone, seeds its claim, logs in, opens the list
 * and then the claim before acting, so that order of steps is required. Approvals by other users
 * go through FeeSteps.approve rather than the UI, which puts the claim at the stage a test needs.
 */
package com.bribetia.guanlibao.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.bribetia.guanlibao.Phone;

import backend.Store;

/** Approvers and the cashier acting on a claim: sign and pass on, reject, pay, and their lists. */
@RunWith(RobolectricTestRunner.class)
public class FeeApprovalJobsTest {

	@Test
	public void approvesWithSignatureToNextApprover() {
		Phone p = new Phone();
		// Employee 1003 files to approver 1002, so the claim is in the list of the user who logs
		// in next.
		String id = FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}");
		p.login("13800000002", "123456");
		p.tap("报销");
		p.item("listview", 0);
		p.tap("btn_approval");
		// signAndUpload returns only once the upload dialog has closed, so the signature is stored
		// before the submit.
		FeeSteps.signAndUpload(p, "iv_sign");
		p.type("edt_memo", "同意");
		p.tap("tv_submit");
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> e = FeeSteps.expense(id);
		// Status "4" with a new checkperson means the claim went on to another approver, not to
		// the cashier; no approver was picked on this screen, yet the claim lands with 1001.
		assertEquals("4", Store.str(e, "checkstatus"));
		assertEquals("1001", Store.str(e, "checkperson"));
		String sig = Store.str(FeeSteps.flow(id).get(0), "esignature");
		// The first flow entry's esignature is the key of a file in the server store, which proves
		// the drawn signature was uploaded.
		assertNotNull(sig, Phone.server().store().file(sig));
	}

	@Test
	public void cashierPickedThenToggledBackIsNotSentAsNextApprover() {
		Phone p = new Phone();
		String id = FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}");
		p.login("13800000002", "123456");
		p.tap("报销");
		p.item("listview", 0);
		p.tap("btn_approval");
		// Toggling on offers the cashier as the next person; toggling off must drop that pick, so
		// the submit below prompts for an approver instead of sending the cashier.
		p.tap("togglebutton");
		p.tap("rel_select");
		p.tap("刘洋");
		p.tap("togglebutton");
		p.tap("tv_submit");
		assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
		p.tap("rel_select");
		p.tap("张伟");
		p.tap("tv_submit");
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1001", Store.str(FeeSteps.expense(id), "checkperson"));
	}

	@Test
	public void secondApproverHandsClaimToCashier() {
		Phone p = new Phone();
		String id = FeeSteps.claim("1003", "1001", "{1},{35.5},{打车},{}");
		FeeSteps.approve(id, "1001", "2", "1002");
		p.login("13800000002", "123456");
		p.tap("报销");
		p.item("listview", 0);
		p.tap("btn_approval");
		// A claim already passed on with checktype "2" offers no toggle; the pick at rel_select
		// names the cashier, and the claim ends with checkstatus "1" and payperson 1004.
		assertEquals(null, p.find("togglebutton"));
		p.tap("tv_submit");
		assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
		p.tap("rel_select");
		p.tap("刘洋");
		p.tap("tv_submit");
		Map<String, Object> e = FeeSteps.expense(id);
		assertEquals("1", Store.str(e, "checkstatus"));
		assertEquals("1004", Store.str(e, "payperson"));
	}

	@Test
	public void rejectsWithReason() {
		Phone p = new Phone();
		String id = FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}");
		p.login("13800000002", "123456");
		p.tap("报销");
		p.item("listview", 0);
		p.tap("btn_reject");
		// A rejection with an empty memo is refused with a prompt before anything is sent.
		p.tap("tv_submit");
		assertEquals("请输入驳回理由", ShadowToast.getTextOfLatestToast());
		p.type("edt_memo", "票据不全");
		p.tap("tv_submit");
		// Rejection sets checkstatus "2" and stores the memo as checkreason of the first flow
		// entry.
		assertEquals("2", Store.str(FeeSteps.expense(id), "checkstatus"));
		assertEquals("票据不全", Store.str(FeeSteps.flow(id).get(0), "checkreason"));
	}

	@Test
	public void cashierPaysFromCompanyAccount() {
		Phone p = new Phone();
		String id = FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}");
		// checktype "1" hands the approved claim to cashier 1004, which puts it in the pay list.
		FeeSteps.approve(id, "1002", "1", "1004");
		p.login("13800000004", "123456");
		p.tap("付款");
		p.item("listview", 0);
		p.tap("btn_approval");
		// Paying with no account chosen only prompts; once the first account is picked, the 35.50
		// claim is paid from it: 50000.00 - 35.50 = 49964.50.
		assertEquals("请选择支付账户", ShadowToast.getTextOfLatestToast());
		p.tap("choose_account");
		p.item("listview", 0);
		p.tap("btn_approval");
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", Store.str(FeeSteps.expense(id), "paystatus"));
		assertEquals("49964.50", Store.str(Phone.server().store().find("bank", "bankid", "1"), "remainfee"));
	}

	@Test
	public void cashierListsToPayAndPaid() {
		Phone p = new Phone();
		String paid = FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}");
		FeeSteps.approve(paid, "1002", "1", "1004");
		// One claim is paid through the pay op and the other is left open, so each filter entry
		// must show exactly one of the two amounts.
		FeeSteps.api("op", "PayEmpExpense", "expenseid", paid, "bankid", "1", "userid", "1004", "paytype", "1", "reason", "");
		String open = FeeSteps.claim("1003", "1002", "{2},{12},{午餐},{}");
		FeeSteps.approve(open, "1002", "1", "1004");
		p.login("13800000004", "123456");
		p.tap("付款");
		p.tap("connect_title");
		// Entry 2 of the title popup lists the unpaid claims and entry 1 the paid ones, judged by
		// which amount each shows.
		p.item("connect_popu_listview", 2);
		String unpaid = p.show();
		assertTrue(unpaid, unpaid.contains("12.00") && !unpaid.contains("35.50"));
		p.tap("connect_title");
		p.item("connect_popu_listview", 1);
		String done = p.show();
		assertTrue(done, done.contains("35.50") && !done.contains("12.00"));
	}

	@Test
	public void approverQueueOpensClaimToApprove() {
		Phone p = new Phone();
		FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}");
		p.login("13800000002", "123456");
		// Starts the approval list directly by intent, not through a menu.
		p.start(new Intent(RuntimeEnvironment.getApplication(), FeeApprovalListActivity.class));
		assertTrue(p.show(), p.show().contains("35.50"));
		p.item("listview", 0);
		assertEquals(FeeApprovalDetail.class, p.current().getClass());
		assertTrue(p.show(), p.show().contains("打车"));
		assertNotNull(p.find("btn_approval"));
	}
}
