package com.bribetia.guanlibao.attendance.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import com.bribetia.guanlibao.Phone;

@RunWith(RobolectricTestRunner.class)
public class TravelJobsTest {

	private static Store store() {
		return Phone.server().store();
	}

	private static Map<String, Object> trip() {
		return store().find("travel", "travelid", "1");
	}

	/** Picks a day and time in the platform's date dialog and then its time dialog. */
	private static void pick(Phone p, String row, int y, int m, int d, int h, int min) {
		p.tap(row);
		Dialog dd = ShadowDialog.getLatestDialog();
		((DatePickerDialog) dd).updateDate(y, m - 1, d);
		((DatePickerDialog) dd).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		p.settle();
		Dialog td = ShadowDialog.getLatestDialog();
		((TimePickerDialog) td).updateTime(h, min);
		((TimePickerDialog) td).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		p.settle();
	}

	private static Phone myTrips(String phone) {
		Phone p = new Phone();
		p.login(phone, "123456");
		p.waitMs(600);
		p.tap("出差");
		p.tap("ll_my");
		return p;
	}

	@Test
	public void viewAndDeletePendingTrip() {
		Phone p = new Phone();
		trip().put("checkstatus", "0");
		p.login("13800000004", "123456");
		p.waitMs(600);
		p.tap("出差");
		p.tap("ll_my");
		p.item("listview", 0);
		assertTrue(p.show().contains("上海"));
		p.tap("leave_del");
		p.press("确定");
		assertNull(trip());
	}

	private static Phone bossOpensTrip() {
		Phone boss = new Phone();
		trip().put("checkstatus", "0");
		boss.login("13800000002", "123456");
		boss.waitMs(600);
		boss.tap("出差");
		boss.item("listview", 0);
		return boss;
	}

	@Test
	public void approveTrip() {
		Phone boss = bossOpensTrip();
		boss.tap("btn_approval");
		boss.tap("btn_cancle");
		assertEquals("1", Store.str(trip(), "checkstatus"));
	}

	@Test
	public void rejectTrip() {
		Phone boss = bossOpensTrip();
		boss.tap("btn_reject");
		boss.type("edt_memo", "预算不足");
		boss.tap("btn_ok");
		assertEquals("2", Store.str(trip(), "checkstatus"));
		assertEquals("预算不足", Store.str(trip(), "memo"));
	}

}
