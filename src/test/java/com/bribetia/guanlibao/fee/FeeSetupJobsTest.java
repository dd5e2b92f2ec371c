/*
 * Checks the cashier's category and bank-account screens through the UI and the store, and calls
 * MoneyUtil.toChinese directly for amounts in capital numerals.
 */
package com.bribetia.guanlibao.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.bribetia.guanlibao.Phone;

/** The cashier's set-up of fees: categories and company bank accounts; and the amount in capitals. */
@RunWith(RobolectricTestRunner.class)
public class FeeSetupJobsTest {

	@Test
	public void addsFeeCategory() {
		Phone p = new Phone();
		p.login("13800000004", "123456");
		p.tap("收支类别");
		p.tap("btn_submit");
		// Submitting with no name only prompts; choosing 支出 saves the category with income "2".
		assertEquals("请输入子类别", ShadowToast.getTextOfLatestToast());
		p.tap("rl_income_search");
		p.tap("支出");
		p.type("edt_name", "快递费");
		p.tap("btn_submit");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(Phone.server().store().find("feetype", "companycode", "880001", "typename", "快递费", "income", "2"));
	}

	@Test
	public void viewsCompanyBankAccount() {
		Phone p = new Phone();
		p.login("13800000004", "123456");
		p.tap("银行账户");
		p.item("listview", 0);
		assertEquals(BankInfo.class, p.current().getClass());
		String s = p.show();
		// Bank account 1 starts at 50000.00, the balance the other tests count from.
		assertTrue(s, s.contains("6222020200000000001") && s.contains("50000.00"));
	}

	@Test
	public void amountInCapitalNumerals() {
		assertEquals("壹仟贰佰叁拾肆元伍角", MoneyUtil.toChinese("1234.5"));
		assertEquals("壹佰元整", MoneyUtil.toChinese("100"));
		// A zero between digits is written once as 零, and text that is not a number gives an empty
		// string.
		assertEquals("壹拾元零伍分", MoneyUtil.toChinese("10.05"));
		assertEquals("壹万零伍元整", MoneyUtil.toChinese("10005"));
		assertEquals("", MoneyUtil.toChinese("abc"));
	}
}
