/*
 * Drives the staff pickers on a simulated phone against the server store, and checks what each
 * list shows and what it hands back. Each test logs in a seed user. It then either walks from a
 * module screen to a picker or starts the picker by intent with a caller's extras. Finally it
 * checks the adapter's rows, the toast on a refused choice, or the result code and extras set on
 * finish. The letter-bar test adds employees to the store before logging in, so the list built
 * afterwards includes them.
 */
package com.bribetia.guanlibao.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.Phone;
import com.bribetia.guanlibao.attendance.leave.LeaveSearch;
import com.bribetia.guanlibao.bean.StaffList;
import com.bribetia.guanlibao.chat.SelectMembersActivity1;
import com.bribetia.guanlibao.work.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Json;

/** The two staff pickers the forms open, and the letter index and date picking they rest on. */
@RunWith(RobolectricTestRunner.class)
public class StaffPickerTest {

	@Test
	public void aLeaveFormPicksItsApproverFromTheStaffList() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		p.tap("请假");
		p.tap("add");
		p.tap("lin_approver");
		assertEquals(StaffContactsActivity.class, p.current().getClass());
		// The logged-in user (id 1003) is not among the rows, and the remaining three come in
		// pinyin order rather than store order.
		assertEquals("[李娜, 刘洋, 张伟]", names(p, "connect_listview"));

		p.type("search", "张");
		assertEquals("[张伟]", names(p, "connect_listview"));
		// The search matches phone numbers as well as names: this prefix is shared by all three
		// seed phones, so every row comes back, while the full number on the next step narrows the
		// list to the single employee who has it.
		p.type("search", "1380000000");
		assertEquals("[李娜, 刘洋, 张伟]", names(p, "connect_listview"));
		p.type("search", "13800000004");
		assertEquals("[刘洋]", names(p, "connect_listview"));

		// With the filter down to one row, index 0 is that row; picking it closes the picker and
		// fills the leave form's approver field.
		p.item("connect_listview", 0);
		assertEquals("AddLeave", p.current().getClass().getSimpleName());
		assertEquals("刘洋", p.text("tv_approver"));
	}

	@Test
	public void aNoticePicksSeveralColleaguesOrTheWholeCompany() {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		p.tap("公告");
		p.tap("add_notice");
		p.tap("lin_resiver");
		assertEquals(SelectMembersActivity1.class, p.current().getClass());
		assertEquals("[刘洋, 王芳, 张伟]", names(p, "listview"));

		// Indices 0 and 2 select the first and third rows, and the receiver field joins their
		// names with a comma and no space.
		p.item("listview", 0);
		p.item("listview", 2);
		p.tap("btn_ok");
		assertEquals("AddNotice", p.current().getClass().getSimpleName());
		assertEquals("刘洋,张伟", p.text("resiver"));

		p.tap("lin_resiver");
		// Tapping index 2 again on the reopened picker unselects it, so only the first name
		// remains in the field.
		p.item("listview", 2);
		p.tap("btn_ok");
		assertEquals("刘洋", p.text("resiver"));

		p.tap("lin_resiver");
		// Choosing the whole-company row replaces any single picks with the all-staff label.
		p.tap("rl_all");
		p.tap("btn_ok");
		assertEquals("全体", p.text("resiver"));
	}

	@Test
	public void theStaffListIsSortedByPinyinAndTheLetterBarJumpsToALetter() {
		Phone p = new Phone();
		// The ids run 901 to 925. Every name starts with the same character, which sorts under A,
		// so they fill the first 25 rows.
		for (int i = 1; i <= 25; i++) {
			addEmployee("90" + i, "安" + i);
		}
		// A name starting with a digit sorts under "#", after every letter.
		addEmployee("9100", "8号");
		// A Latin name sorts under its own first letter, so it lands at B.
		addEmployee("9101", "Bob");
		p.login("13800000002", "123456");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), StaffContactsActivity.class);
		open.putExtra("from", "0");
		open.putExtra("flag", true);
		p.start(open);

		ListView list = (ListView) p.find("connect_listview");
		StringBuilder letters = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			letters.append(((StaffList) list.getAdapter().getItem(i)).getSortLetters());
		}
		// There are 31 rows in all: 25 A, then B, two L, W, Z and the "#" row last. That puts the
		// Latin name at index 25 and the digit name at index 30.
		assertEquals(repeat("A", 25) + "BLLWZ#", letters.toString());
		assertEquals("Bob", ((StaffList) list.getAdapter().getItem(25)).getEmployeename());
		assertEquals("8号", ((StaffList) list.getAdapter().getItem(30)).getEmployeename());

		SideBar bar = (SideBar) p.find("sidrbar");
		TextView bubble = (TextView) p.current().findViewById(com.bribetia.guanlibao.R.id.dialog);
		// The view is shown before touching so the bar has a real height, which letterY needs to
		// place the finger.
		p.show();
		// "W" is at index 22 of the bar's 27 characters, so the finger lands at 22.5 × height /
		// 27, the middle of W's row.
		p.fingerDown("sidrbar", bar.getWidth() / 2f, letterY(bar, "W"));
		assertEquals("W", bubble.getText().toString());
		assertEquals(View.VISIBLE, bubble.getVisibility());
		p.fingerUp();
		// Lifting the finger hides the bubble but leaves the list scrolled, so the first visible
		// row is the first W row.
		assertEquals(View.INVISIBLE, bubble.getVisibility());
		p.show();
		assertEquals("王芳", ((StaffList) list.getAdapter().getItem(list.getFirstVisiblePosition())).getEmployeename());

		// No row sorts under Q, so dragging onto it must not move the list.
		p.drag("sidrbar", new float[] { bar.getWidth() / 2f, letterY(bar, "Q") });
		p.show();
		assertEquals("a letter nobody has leaves the list where it is", "王芳",
				((StaffList) list.getAdapter().getItem(list.getFirstVisiblePosition())).getEmployeename());
	}

	@Test
	public void thePickerKeepsEachCallersRule() {
		Phone p = new Phone();
		p.login("13800000002", "123456");

		// This caller accepts only certain staff. The first tap is refused with a toast and the
		// picker stays open; the second finishes it with result code 3 and the chosen employee id.
		Activity agree = p.start(picker("agree", "select", "1"));
		p.tapRow("张伟");
		assertEquals("当前选择的人不是出纳", String.valueOf(ShadowToast.getTextOfLatestToast()));
		p.tapRow("刘洋");
		assertTrue(agree.isFinishing());
		assertEquals(3, shadowOf(agree).getResultCode());
		assertEquals("1004", shadowOf(agree).getResultIntent().getStringExtra("employeeid"));

		// This caller refuses the logged-in user, and answers any other pick with result code 1028
		// and the employee's name.
		Activity people = p.start(picker("people", "flag", "true"));
		p.tapRow("李娜");
		assertEquals("不能选择自己作为上级", String.valueOf(ShadowToast.getTextOfLatestToast()));
		p.tapRow("张伟");
		assertEquals(1028, shadowOf(people).getResultCode());
		assertEquals("张伟", shadowOf(people).getResultIntent().getStringExtra("employeename"));

		// This caller also refuses the logged-in user, but answers with result code 2 and the
		// employee id.
		Activity into = p.start(picker("into", "flag", "true"));
		p.tapRow("李娜");
		assertEquals("不能重复给自己", String.valueOf(ShadowToast.getTextOfLatestToast()));
		p.tapRow("王芳");
		assertEquals(2, shadowOf(into).getResultCode());
		assertEquals("1003", shadowOf(into).getResultIntent().getStringExtra("employeeid"));
	}

	@Test
	public void aSearchFormPicksADateThenATime() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		p.tap("请假");
		p.tap("leave_search");
		assertEquals(LeaveSearch.class, p.current().getClass());

		// The date and time are picked in two dialogs and shown joined by one space.
		p.pick("lin_starttime", "2026-05-20", "09:05");
		assertEquals("2026-05-20 09:05", p.text("tv_starttime"));

		// Reopening the field shows a date dialog that starts at the earlier choice; DatePicker
		// months are zero-based, hence the +1.
		p.tap("lin_starttime");
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals("the picker opens at the chosen date", "2026-5-20",
				date.getDatePicker().getYear() + "-" + (date.getDatePicker().getMonth() + 1) + "-" + date.getDatePicker().getDayOfMonth());
	}

	// ---- helpers ----

	private static Intent picker(String from, String key, String value) {
		// Only "flag" is stored as a boolean extra, parsed from the string, so "true" becomes
		// Boolean.TRUE; any other key keeps its string value.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), StaffContactsActivity.class);
		i.putExtra("from", from);
		if ("flag".equals(key)) {
			i.putExtra(key, Boolean.parseBoolean(value));
		} else {
			i.putExtra(key, value);
		}
		return i;
	}

	private static String names(Phone p, String listId) {
		// Every adapter item is cast to StaffList, so a list holding anything else fails here with
		// a ClassCastException.
		Adapter a = ((ListView) p.find(listId)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			out.add(((StaffList) a.getItem(i)).getEmployeename());
		}
		// List.toString gives the "[a, b, c]" form that the tests compare against.
		return out.toString();
	}

	private static void addEmployee(String id, String name) {
		// The row goes straight into the store for company 880001, with the phone number "139000"
		// + id, so id "901" gets 139000901.
		Phone.server().store().insert("employee", null, Json.obj("employeeid", id, "companycode", "880001",
				"employeename", name, "phone", "139000" + id, "loginpwd", "123456", "role", "3", "isopen", "1"));
	}

	/** The height of this letter's row on the letter bar. */
	private static float letterY(SideBar bar, String letter) {
		// The bar is treated as 27 equal rows, A to Z then "#"; adding 0.5 to the index aims at
		// the middle of a row, so "A" gives 0.5 × height / 27.
		return ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) * bar.getHeight() / 27f;
	}

	private static String repeat(String s, int n) {
		// A count of zero or less gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(s);
		}
		return sb.toString();
	}
}
