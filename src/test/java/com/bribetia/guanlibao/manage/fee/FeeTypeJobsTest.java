/*
 * Drives the income and expense type screens of company 880001, each started directly by intent
 * after logging in with phone 13800000004. Both add screens write feetype rows, and the income
 * column tells them apart: "1" for an income type, "2" for an expense type. The edit screens get
 * their row from the typeid and typename extras built by typeIntent, and typename prefills
 * edt_content.
 */
package com.bribetia.guanlibao.manage.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.bribetia.guanlibao.Phone;

import backend.Store;

/** Income and expense types of the company: added, renamed and deleted (screens nothing opens). */
@RunWith(RobolectricTestRunner.class)
public class FeeTypeJobsTest {

	@Test
	public void addsIncomeAndExpenseTypes() {
		Phone p = new Phone();
		p.login("13800000004", "123456");
		p.start(new Intent(RuntimeEnvironment.getApplication(), AddIncomeType.class));
		// An empty submit is refused with a toast.
		p.tap("tv_submit");
		assertEquals("请输入收入类型", ShadowToast.getTextOfLatestToast());
		p.type("edt_content", "利息收入");
		p.tap("tv_submit");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(Phone.server().store().find("feetype", "companycode", "880001", "typename", "利息收入", "income", "1"));
		p.start(new Intent(RuntimeEnvironment.getApplication(), AddPayType.class));
		p.type("edt_content", "快递费");
		p.tap("tv_submit");
		assertNotNull(Phone.server().store().find("feetype", "companycode", "880001", "typename", "快递费", "income", "2"));
	}

	@Test
	public void renamesIncomeTypeAndDeletesExpenseType() {
		Phone p = new Phone();
		p.login("13800000004", "123456");
		// The returned Activity is kept so isFinishing can show that the edit screen closes itself
		// after a successful save. Seeded type 6 is renamed, and seeded type 4 is deleted after
		// confirming with "确定".
		Activity edit = p.start(typeIntent(EditIncomeType.class, "6", "销售收入"));
		assertEquals("销售收入", ((android.widget.TextView) p.find("edt_content")).getText().toString());
		p.type("edt_content", "产品销售收入");
		p.tap("tv_submit");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(true, edit.isFinishing());
		assertEquals("产品销售收入", Store.str(Phone.server().store().find("feetype", "typeid", "6"), "typename"));
		p.start(typeIntent(EditPayType.class, "4", "办公用品"));
		p.tap("btn_dele");
		p.tap("确定");
		assertNull(Phone.server().store().find("feetype", "typeid", "4"));
	}

	/**
	 * The typeid extra picks which feetype row the screen changes, and typename is the text it
	 * starts with.
	 */
	private static Intent typeIntent(Class<?> screen, String typeid, String typename) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
		i.putExtra("typeid", typeid);
		i.putExtra("typename", typename);
		return i;
	}
}
