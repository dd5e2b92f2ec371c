/*
 * Records other income straight at the server with income() and confirms it with receive(), then
 * opens the income screens by intent as a logged-in user. Checks what those screens list, total
 * and store. A recorded income starts with paystatus "0" and leaves the not-yet-received list once
 * confirmed against a bank account, which raises that account's balance. income() returns the last
 * row of the income table, so nothing else may add income between its call and its return. The
 * search and list screens filter by the choices or extras they are given.
 */
package com.bribetia.guanlibao.fee;

import static org.junit.Assert.assertEquals;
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

/** Other income: its lists, recording it, searching it and marking it received (screens nothing reachable opens). */
@RunWith(RobolectricTestRunner.class)
public class IncomeJobsTest {

	@Test
	public void listsIncomeNotYetReceived() {
		Phone p = new Phone();
		// The 450.00 income is confirmed at once, so only 300.00 is still waiting in the list.
		income("1003", "2016年05月03日 10:00", "{6},{300},{货款},{}");
		receive(income("1003", "2016年05月04日 10:00", "{7},{450},{服务费},{}"));
		p.login("13800000004", "123456");
		p.start(screen(OtherIncomeActivity.class));
		String s = p.show();
		assertTrue(s, s.contains("300.00") && s.contains("王芳") && !s.contains("450.00"));
	}

	@Test
	public void recordsOtherIncome() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		p.start(screen(OtherIncomeActivity.class));
		p.tap("img_add");
		// Submitting with no lines is refused with a prompt; one line of 120.5 then gives the
		// total 120.50.
		p.tap("new_button");
		assertEquals("请添加明细", ShadowToast.getTextOfLatestToast());
		p.tap("add_detail");
		p.tap("tv_type");
		p.tap("服务收入");
		p.type("edt_reason", "安装服务");
		p.type("edt_fee", "120.5");
		p.tap("new_button");
		assertTrue(p.show(), p.show().contains("tv_totalfee TextView \"120.50\""));
		p.tap("new_button");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The saved income keeps the total as its fee and starts unconfirmed with paystatus "0";
		// the app returns to the list, which shows it.
		Map<String, Object> r = Phone.server().store().find("income", "employeeid", "1003");
		assertEquals("120.50", Store.str(r, "fee"));
		assertEquals("0", Store.str(r, "paystatus"));
		assertEquals(OtherIncomeActivity.class, p.current().getClass());
		assertTrue(p.show(), p.show().contains("120.50"));
	}

	@Test
	public void deletingIncomeLineRecountsTotal() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		p.start(screen(OtherIncomeActivity.class));
		p.tap("img_add");
		p.tap("add_detail");
		p.tap("tv_type");
		p.tap("服务收入");
		p.type("edt_reason", "安装服务");
		p.type("edt_fee", "120.5");
		p.tap("new_button");
		p.tap("add_detail");
		p.tap("tv_type");
		p.tap("销售收入");
		p.type("edt_reason", "货款");
		p.type("edt_fee", "30");
		p.tap("new_button");
		assertTrue(p.show(), p.show().contains("tv_totalfee TextView \"150.50\""));
		// Holding the line's text for 1000 ms asks to delete it; confirming drops the line and
		// recounts the total: 150.50 - 120.50 = 30.00.
		p.hold("安装服务", 1000);
		p.press("确定");
		assertTrue(p.show(), p.show().contains("tv_totalfee TextView \"30.00\""));
	}

	@Test
	public void searchesIncomeByPersonAndDates() {
		Phone p = new Phone();
		income("1003", "2016年05月03日 10:00", "{6},{300},{货款},{}");
		// Only the first income is both by employee 1003 and in May: 700.00 is in July, and 50.00
		// is by employee 1002.
		income("1003", "2016年07月03日 10:00", "{6},{700},{货款},{}");
		income("1002", "2016年05月05日 10:00", "{8},{50},{废品},{}");
		p.login("13800000004", "123456");
		p.start(screen(OtherIncomeActivity.class));
		p.tap("search_newicom");
		assertEquals(IncomeSearchActivity.class, p.current().getClass());
		p.tap("rl_agent");
		p.tap("王芳");
		p.pick("rl_start_date", "2016-05-01", "00:00");
		p.pick("rl_end_date", "2016-05-31", "23:59");
		p.tap("btn_search");
		assertEquals(IncomeFeeDetailListActivity.class, p.current().getClass());
		String s = p.show();
		assertTrue(s, s.contains("300.00") && !s.contains("700.00") && !s.contains("50.00"));
	}

	@Test
	public void viewsIncomeAndMarksItReceived() {
		Phone p = new Phone();
		String id = income("1003", "2016年05月03日 10:00", "{6},{300},{货款},{月结}");
		p.login("13800000004", "123456");
		p.start(screen(OtherIncomeActivity.class));
		p.item("listview", 0);
		assertEquals(OtherIncomeFeePayDetail.class, p.current().getClass());
		String s = p.show();
		// Fee type 6 shows as 销售收入, together with the reason and the memo from the detail string.
		assertTrue(s, s.contains("销售收入") && s.contains("货款") && s.contains("月结"));
		p.tap("ok");
		// Confirming needs an account. With account 1 chosen, the balance rises to 50000.00 + 300
		// = 50300.00, paystatus becomes "1" and the list drops the income.
		assertEquals("请选择支付账户", ShadowToast.getTextOfLatestToast());
		p.tap("choose_account");
		p.item("listview", 0);
		p.tap("ok");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> r = Phone.server().store().find("income", "incomeid", id);
		assertEquals("1", Store.str(r, "paystatus"));
		assertEquals("50300.00", Store.str(Phone.server().store().find("bank", "bankid", "1"), "remainfee"));
		assertEquals(OtherIncomeActivity.class, p.current().getClass());
		assertTrue(p.show(), !p.show().contains("300.00"));
	}

	@Test
	public void incomeToDoListOpensIncome() {
		Phone p = new Phone();
		income("1003", "2016年05月03日 10:00", "{6},{300},{货款},{}");
		p.login("13800000004", "123456");
		// OtherFeeList lists the unconfirmed income, and its row opens the income's detail screen.
		p.start(screen(OtherFeeList.class));
		assertTrue(p.show(), p.show().contains("300.00"));
		p.item("listview", 0);
		assertEquals(OtherIncomeFeePayDetail.class, p.current().getClass());
		assertTrue(p.show(), p.show().contains("货款"));
	}

	private static Intent screen(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	/** Records an income of company 880001 straight at the stand-in, as AddIncom sends it; returns its incomeid. */
	static String income(String employeeid, String feedate, String detailarr) {
		// totalfee is sent empty, yet the lists show the detail amount as the income's fee.
		FeeSteps.api("op", "AddEmpIncome", "companycode", "880001", "userid", employeeid, "feedate", feedate,
				"detailarr", detailarr, "totalfee", "");
		List<Map<String, Object>> all = Phone.server().store().table("income");
		return Store.str(all.get(all.size() - 1), "incomeid");
	}

	static void receive(String incomeid) {
		// Confirms the income against bank account 1 as user 1004.
		FeeSteps.api("op", "PayEmpIncome", "incomeid", incomeid, "paytype", "1", "bankid", "1", "userid", "1004");
	}

	@Test
	public void searchedIncomeShowsWhetherItWasReceived() {
		Phone p = new Phone();
		income("1003", "2016年05月03日 10:00", "{6},{300},{货款},{}");
		receive(income("1003", "2016年05月04日 10:00", "{7},{450},{服务费},{}"));
		p.login("13800000004", "123456");
		p.start(screen(OtherIncomeActivity.class));
		p.tap("search_newicom");
		// An empty search returns both incomes, one marked 已确认 and one 未确认.
		p.tap("btn_search");
		String s = p.show();
		assertTrue(s, s.contains("已确认") && s.contains("未确认"));
	}

	@Test
	public void incomeListKeepsToTheGivenBankAndFeeType() {
		Phone p = new Phone();
		income("1003", "2016年05月03日 10:00", "{7},{300},{服务费},{}");
		receive(income("1003", "2016年05月04日 10:00", "{7},{450},{服务费},{}"));
		receive(income("1003", "2016年05月05日 10:00", "{6},{500},{货款},{}"));
		p.login("13800000004", "123456");
		// With bankid 1 and feetype 7 as extras, only 450.00 matches: 300.00 is type 7 but was
		// never confirmed to a bank, and 500.00 is type 6.
		p.start(screen(IncomeFeeDetailListActivity.class).putExtra("checkstatus", "").putExtra("bankid", "1")
				.putExtra("userid", "").putExtra("feetype", "7").putExtra("startdate", "").putExtra("enddate", ""));
		String s = p.show();
		assertTrue(s, s.contains("450.00") && !s.contains("300.00") && !s.contains("500.00"));
	}
}
