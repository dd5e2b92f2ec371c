/*
 * Checks the CRM settings screens for customer levels and visit types. Each is started directly by
 * intent after logging in with phone 13800000002. Each test adds a row and reads its id back from
 * the Store by company and name. It then restarts the edit screen with the typeid and typename
 * extras to rename the row, and again with the new name to delete it.
 */
package com.bribetia.guanlibao.manage.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.bribetia.guanlibao.Phone;

import backend.Store;

/** The CRM settings: customer levels and visit types (screens started by intent with their extras). */
@RunWith(RobolectricTestRunner.class)
public class CrmSettingsJobsTest {

	/**
	 * This returns a bare intent, and callers chain putExtra for the edit screens.
	 */
	private static Intent open(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	@Test
	public void addRenameAndDeleteACustomerLevel() {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		Store s = Phone.server().store();
		p.start(open(AddCustomerLevel.class));
		p.tap("tv_submit");
		// Submitting an empty level is refused with a toast before anything is stored.
		assertEquals("请输入客户等级", ShadowToast.getTextOfLatestToast());
		p.type("edt_content", "战略");
		p.tap("tv_submit");
		// The level is looked up under companycode 880001, which also shows it was saved to the
		// logged-in user's company.
		String id = Store.str(s.find("customerlevel", "companycode", "880001", "levelname", "战略"), "levelid");
		p.start(open(EditCustomerLevel.class).putExtra("typeid", id).putExtra("typename", "战略"));
		p.type("edt_content", "战略伙伴");
		p.tap("tv_submit");
		assertEquals("战略伙伴", s.find("customerlevel", "levelid", id).get("levelname"));
		// The edit screen is restarted with the new name, so its typename extra matches the
		// renamed row.
		p.start(open(EditCustomerLevel.class).putExtra("typeid", id).putExtra("typename", "战略伙伴"));
		p.tap("btn_dele");
		p.tap("确定");
		assertNull(s.find("customerlevel", "levelid", id));
	}

	@Test
	public void addRenameAndDeleteAVisitType() {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		Store s = Phone.server().store();
		p.start(open(AddVisitType.class));
		p.type("edt_content", "微信");
		p.tap("tv_submit");
		// The visit type's id is taken from the store, found by company and name, as with levels.
		String id = Store.str(s.find("visittype", "companycode", "880001", "typename", "微信"), "typeid");
		assertNotNull(s.find("visittype", "typeid", id));
		p.start(open(EditVisitType.class).putExtra("typeid", id).putExtra("typename", "微信"));
		p.type("edt_content", "视频");
		p.tap("tv_submit");
		assertEquals("视频", s.find("visittype", "typeid", id).get("typename"));
		p.start(open(EditVisitType.class).putExtra("typeid", id).putExtra("typename", "视频"));
		p.tap("btn_dele");
		p.tap("确定");
		assertNull(s.find("visittype", "typeid", id));
	}
}
