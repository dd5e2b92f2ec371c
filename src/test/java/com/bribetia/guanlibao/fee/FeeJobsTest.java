/*
 * Works an employee's expense claims through the app's menus after login, checking list text,
 * toasts and the expense rows in Phone.server().store(). Claims a test needs beforehand are filed
 * by FeeSteps.claim; the claims under test are made or changed through the UI. addLine fills one
 * detail line and returns to the claim form, so repeated calls add lines in order and the form
 * total sums them.
 */
package com.bribetia.guanlibao.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.bribetia.guanlibao.Phone;

import backend.Store;

/** An employee's expense claims: listing, filing, viewing, editing and deleting them. */
@RunWith(RobolectricTestRunner.class)
public class FeeJobsTest {

	@Test
	public void listsAllMineAndForMyApproval() {
		Phone p = new Phone();
		// 35.50 is from 1003 to approver 1002 and 88.00 is from 1002 to 1001. The logged-in user
		// 1002 sees both under all, only 88.00 as their own and only 35.50 as theirs to approve.
		FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}");
		FeeSteps.claim("1002", "1001", "{2},{88},{午餐},{}");
		p.login("13800000002", "123456");
		p.tap("报销");
		String all = p.show();
		assertTrue(all, all.contains("王芳") && all.contains("¥ 35.50") && all.contains("¥ 88.00"));
		p.tap("connect_title");
		p.tap("我申请的报销");
		String mine = p.show();
		assertTrue(mine, mine.contains("¥ 88.00") && !mine.contains("¥ 35.50"));
		p.tap("connect_title");
		p.tap("我审批的报销");
		String toApprove = p.show();
		assertTrue(toApprove, toApprove.contains("¥ 35.50") && !toApprove.contains("¥ 88.00"));
	}

	@Test
	public void appliesWithDetailLinesAndApprover() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		p.tap("报销");
		p.tap("img_add");
		addLine(p, "餐饮费", "午餐", "23.5");
		addLine(p, "交通费", "打车", "35");
		// The form total sums the lines: 23.5 + 35 = 58.50.
		assertTrue(p.show(), p.show().contains("tv_totalfee TextView \"58.50\""));
		p.tap("rel_select");
		p.tap("张伟");
		p.tap("new_button");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> e = Phone.server().store().find("expense", "employeeid", "1003");
		assertEquals("58.50", Store.str(e, "fee"));
		assertEquals("1001", Store.str(e, "checkperson"));
		// Both detail lines are saved under the one claim, whose fee is their sum and whose
		// approver is the person picked, id 1001.
		assertEquals(2, ((List<?>) e.get("detail")).size());
		assertTrue(p.show(), p.show().contains("¥ 58.50"));
	}

	@Test
	public void viewsClaimWithFlowAndSignature() {
		Phone p = new Phone();
		String id = FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}");
		// The stored file's key is sent as img, so the approval's flow entry points to a signature
		// the detail screen can open.
		String key = Phone.server().store().putFile("sign-test.png", new byte[] { 1, 2, 3 });
		FeeSteps.api("op", "ChkEmpExpense", "companycode", "880001", "checkstatus", "1", "reason", "同意", "userid", "1002",
				"expenseid", id, "checktype", "1", "checkperson", "1004", "img", key);
		p.login("13800000003", "123456");
		p.tap("报销");
		p.item("listview", 0);
		String s = p.show();
		assertTrue(s, s.contains("已审批(未支付)") && s.contains("李娜") && s.contains("打车") && s.contains("35.50"));
		// Tapping the first flow row opens a dialog that holds the esign view.
		p.item("listview01", 0);
		assertTrue(p.dialog(), p.find("esign") != null);
	}

	@Test
	public void editsOwnClaimWhileUnapproved() {
		Phone p = new Phone();
		String id = FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}");
		p.login("13800000003", "123456");
		p.tap("报销");
		p.item("listview", 0);
		p.tap("leave_edit");
		p.item("newfee_listview", 0);
		// Changing the only line from 35.5 to 40 makes the saved claim's fee 40.00.
		p.type("edt_fee", "40");
		p.tap("btn_ok");
		p.tap("new_button");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("40.00", Store.str(FeeSteps.expense(id), "fee"));
	}

	@Test
	public void deletesOwnClaim() {
		Phone p = new Phone();
		String id = FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}");
		p.login("13800000003", "123456");
		p.tap("报销");
		p.item("listview", 0);
		p.tap("leave_del");
		// Deleting asks for confirmation first; after confirming, no expense row with this id is
		// left.
		p.tap("确定");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(FeeSteps.expense(id));
	}

	@Test
	public void printPreviewShowsAmountInCapitals() {
		Phone p = new Phone();
		FeeSteps.claim("1003", "1002", "{1},{1234.5},{机票},{}");
		p.login("13800000002", "123456");
		p.tap("报销");
		p.item("listview", 0);
		p.tap("leave_search");
		assertEquals(FeeYulan.class, p.current().getClass());
		// The preview shows 1234.5 in capital numerals, the same text MoneyUtil.toChinese gives.
		assertTrue(p.show(), p.show().contains("壹仟贰佰叁拾肆元伍角"));
	}

	/**
	 * Picks the line's type, types its reason and fee, and confirms with new_button on the line
	 * screen, which returns to the claim form.
	 */
	static void addLine(Phone p, String type, String reason, String fee) {
		p.tap("add_detail");
		p.tap("tv_type");
		p.tap(type);
		p.type("edt_reason", reason);
		p.type("edt_fee", fee);
		p.tap("new_button");
	}
}
