/*
 * Opens the hub, search and list screens by intent as a logged-in user, then checks which entries
 * they show and where their taps lead. The claims these screens list are filed first through
 * FeeSteps, so each screen has data to filter.
 */
package com.bribetia.guanlibao.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bribetia.guanlibao.Phone;
import com.bribetia.guanlibao.newfee.FeeListActivity;

/** The expense hub, the search chooser and the tabbed expense list (screens nothing reachable opens). */
@RunWith(RobolectricTestRunner.class)
public class FeeHubJobsTest {

	@Test
	public void hubShowsWaitingClaimsAndOpensApprovals() {
		Phone p = new Phone();
		FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}");
		p.login("13800000002", "123456");
		p.start(screen(FeeActivity.class));
		// User 1002 has a claim waiting for approval, so the approval badge shows, while the pay
		// badge and the pay entry are absent for this user.
		assertNotNull(p.show(), p.find("push_image_approval"));
		assertNull(p.find("push_image_pay"));
		assertNull(p.find("rl_fee_pay"));
		p.tap("rl_fee_approval");
		assertEquals(FeeApprovalListActivity.class, p.current().getClass());
		assertTrue(p.show(), p.show().contains("35.50"));
	}

	@Test
	public void searchChooserOpensIncomeAndClaimSearch() {
		Phone p = new Phone();
		p.login("13800000004", "123456");
		p.start(screen(FeeSearchActivity.class));
		p.tap("rl_income_search");
		assertEquals(IncomeSearchActivity.class, p.current().getClass());
		p.back();
		p.tap("rl_pay_search");
		assertEquals(PaySearchActivity.class, p.current().getClass());
	}

	@Test
	public void tabbedListFiltersAndOpensClaim() {
		Phone p = new Phone();
		FeeSteps.claim("1003", "1002", "{1},{35.5},{打车},{}");
		// One claim waits for user 1002's approval and the other is their own, so the 我申请的报销
		// filter must keep only 88.00.
		FeeSteps.claim("1002", "1001", "{2},{88},{午餐},{}");
		p.login("13800000002", "123456");
		p.start(screen(FeeListActivity.class));
		String all = p.show();
		assertTrue(all, all.contains("35.50") && all.contains("88.00"));
		p.tap("connect_title");
		p.tap("我申请的报销");
		String mine = p.show();
		assertTrue(mine, mine.contains("88.00") && !mine.contains("35.50"));
		// The payed tab hides the unpaid own claim and the upload tab shows it again; its first
		// row then opens FeeDetail.
		p.tap("payed");
		assertTrue(p.show(), !p.show().contains("88.00"));
		p.tap("upload");
		assertTrue(p.show(), p.show().contains("88.00"));
		p.item("listview", 0);
		assertEquals(FeeDetail.class, p.current().getClass());
		assertTrue(p.show(), p.show().contains("午餐"));
	}

	/**
	 * Builds an intent for the given screen in the Robolectric application context.
	 */
	private static Intent screen(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	@Test
	public void payListTitleNamesTheFilterItStartsWith() {
		Phone p = new Phone();
		p.login("13800000004", "123456");
		p.start(screen(FeePayListActivity.class));
		// The pay list opens on the 全部 filter, and its title shows that label.
		assertEquals("全部", ((android.widget.TextView) p.find("connect_title")).getText().toString());
	}
}
