/*
 * Seeds claims on chosen dates through FeeSteps and claimOn, then opens the claim search from the
 * claim list. Checks which claims a search by person, date range, approval status and pay status
 * returns, and that a long result loads in pages.
 */
package com.bribetia.guanlibao.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.bribetia.guanlibao.Phone;

/** Searching claims from the claim list's search screen (PaySearchActivity). */
@RunWith(RobolectricTestRunner.class)
public class FeeSearchJobsTest {

	@Test
	public void searchesClaimsByPersonDatesAndStatus() {
		Phone p = new Phone();
		// FeeSteps.claim dates this claim 2016年05月03日, so it falls within the May range searched
		// below.
		FeeSteps.approve(FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}"), "1002", "1", "1004");
		claimOn("1003", "2016年06月10日 09:00", "{2},{66},{午餐},{}");
		claimOn("1002", "2016年05月04日 09:00", "{2},{88},{晚餐},{}");
		String paid = claimOn("1003", "2016年05月20日 09:00", "{3},{120},{住宿},{}");
		FeeSteps.approve(paid, "1002", "1", "1004");
		FeeSteps.api("op", "PayEmpExpense", "expenseid", paid, "bankid", "1", "userid", "1004", "paytype", "1", "reason", "");
		p.login("13800000002", "123456");
		p.tap("报销");
		p.tap("leave_search");
		assertEquals(PaySearchActivity.class, p.current().getClass());
		p.tap("rl_agent");
		p.tap("王芳");
		// An end date before the start date is refused with a toast, and no search runs.
		p.pick("rl_start_date", "2016-06-01", "00:00");
		p.pick("rl_end_date", "2016-05-31", "23:59");
		p.tap("btn_search");
		assertEquals("截止时间比开始时间早", ShadowToast.getTextOfLatestToast());
		p.pick("rl_start_date", "2016-05-01", "00:00");
		p.tap("btn_search");
		assertEquals(PayFeeDetailListActivity.class, p.current().getClass());
		String s = p.show();
		// For employee 1003 and May 1 to 31, 35.50 (May 3) and 120.00 (May 20) match. 66.00 is
		// dated in June and 88.00 belongs to another employee.
		assertTrue(s, s.contains("35.50") && s.contains("120.00") && !s.contains("66.00") && !s.contains("88.00"));
		p.back();
		p.tap("rl_status");
		p.tap("已审批");
		// Adding the approved and paid filters leaves only 120.00, the one claim paid above.
		p.tap("rl_paystatus");
		p.tap("已支付");
		p.tap("btn_search");
		s = p.show();
		assertTrue(s, s.contains("120.00") && !s.contains("35.50"));
	}

	@Test
	public void pullingUpLoadsTheNextPageOfFoundClaims() {
		Phone p = new Phone();
		for (int i = 1; i <= 12; i++) {
			claimOn("1003", String.format("2016年05月%02d日 09:00", i), "{2},{" + (100 + i) + "},{午餐},{}");
		}
		p.login("13800000002", "123456");
		p.tap("报销");
		p.tap("leave_search");
		p.tap("rl_agent");
		p.tap("王芳");
		p.pick("rl_start_date", "2016-05-01", "00:00");
		p.pick("rl_end_date", "2016-05-31", "23:59");
		p.tap("btn_search");
		// 12 claims match and the first page shows 10. nextPage pulls up the rest and must return
		// all 12 fees, each once, so no row is repeated or lost.
		assertEquals(10, p.column("listview", "tv_fee").size());
		java.util.List<String> fees = p.nextPage("listview", "tv_fee");
		assertEquals(fees.toString(), 12, new java.util.HashSet<String>(fees).size());
		assertEquals(fees.toString(), 12, fees.size());
	}

	/** Files a claim on the given date, as FeeSteps.claim does; returns its expenseid. */
	static String claimOn(String employeeid, String feedate, String detailarr) {
		// The approver is 1001 for employee 1002 and 1002 for anyone else; the new claim is taken
		// as the last row of the expense table.
		FeeSteps.api("op", "AddEmpExpense", "companycode", "880001", "userid", employeeid, "feedate", feedate,
				"detailarr", detailarr, "checkperson", "1002".equals(employeeid) ? "1001" : "1002");
		java.util.List<java.util.Map<String, Object>> all = Phone.server().store().table("expense");
		return backend.Store.str(all.get(all.size() - 1), "expenseid");
	}
}
