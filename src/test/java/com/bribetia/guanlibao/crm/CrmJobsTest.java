/*
 * Robolectric tests of the CRM client screens. They add clients by hand, from the phone book or
 * from a business card, and they browse, filter, view, edit, transfer and delete them. clientList
 * logs in and opens the client list. Most tests then pick the first entry of the level popup and
 * act on seed customer 1. Permissions depend on the user: 13800000002 may transfer and delete,
 * while 13800000003 (employee 1003) sees only the edit choice. Results are checked in the
 * backend's "customer" rows, in toasts and in the current activity class.
 */
package com.bribetia.guanlibao.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.bribetia.guanlibao.Phone;

import backend.Store;

/** Clients on the CRM tab: adding (by hand, from the phone book, from a card), browsing, viewing, editing, transferring and deleting. */
@RunWith(RobolectricTestRunner.class)
public class CrmJobsTest {

	private static List<Map<String, Object>> customers() {
		return Phone.server().store().findAll("customer", "companycode", "880001");
	}

	private static Phone clientList(String phone) {
		Phone p = new Phone();
		p.login(phone, "123456");
		p.tap("ll_menu_3");
		p.tap("rel_client_manage");
		return p;
	}

	@Test
	public void addAClientByHand() {
		Phone p = clientList("13800000003");
		// Picks the first entry of the level popup before acting; browseFilterByLevelAndSearch
		// shows that entry 3 narrows the list to one level.
		p.item("connect_popu_listview", 0);
		p.tap("add_guest");
		p.tap("input_myself");
		p.type("et_company_name", "新客户");
		p.tap("btn_more");
		// Validation runs in a fixed order: the level is checked before the contact, and each
		// failed save shows its own toast.
		assertEquals("请选择客户等级", ShadowToast.getTextOfLatestToast());
		p.tap("guest_type");
		p.tap("VIP");
		p.tap("btn_more");
		assertEquals("联系人的姓名和电话是必填项，请填写完整!", ShadowToast.getTextOfLatestToast());
		p.type("et_name", "赵六");
		p.type("et_phone", "13911112222");
		p.tap("btn_more");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> c = Phone.server().store().find("customer", "shortname", "新客户");
		// The level picked on the form is stored as level id "1", and the owner is the logged-in
		// employee 1003.
		assertEquals("1", c.get("customerlevelid"));
		assertEquals("1003", c.get("employeeid"));
		assertTrue(String.valueOf(c.get("linkdtos")).contains("13911112222"));
		// A successful save returns to the client list screen.
		assertEquals(ClientManageActivity.class, p.current().getClass());
	}

	@Test
	public void aContactPhoneOfTwelveDigitsIsCutToEleven() {
		Phone p = clientList("13800000003");
		p.item("connect_popu_listview", 0);
		p.tap("add_guest");
		p.tap("input_myself");
		// The phone field accepts at most 11 characters, so the twelfth digit is dropped as it is
		// typed.
		p.type("et_phone", "139111122223");
		assertEquals("13911112222", p.text("et_phone"));
		p.type("et_company_name", "新客户");
		p.tap("guest_type");
		p.tap("VIP");
		p.type("et_name", "赵六");
		p.tap("btn_more");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> c = Phone.server().store().find("customer", "shortname", "新客户");
		assertTrue(String.valueOf(c.get("linkdtos")).contains("phone=13911112222"));
		assertTrue(!String.valueOf(c.get("linkdtos")).contains("139111122223"));
	}

	@Test
	public void addAClientFromThePhoneBook() {
		Phone p = clientList("13800000003");
		// The first number becomes 13912345678 once the +86 prefix, spaces and dashes are removed.
		// The second has only 7 digits and must be refused.
		p.contact("孙强", "+86 139-1234-5678");
		p.contact("周敏", "010-1234");
		p.item("connect_popu_listview", 0);
		p.tap("add_guest");
		p.tap("input_filebook");
		// Row 1 is the short number, so picking it raises the 11-digit toast and leaves the picker
		// open.
		p.item("listview", 1);
		assertEquals("所选手机号必须为11位", ShadowToast.getTextOfLatestToast());
		p.item("listview", 0);
		p.tap("btn_ok");
		assertEquals(AddClientActivity.class, p.current().getClass());
		assertEquals("孙强", p.text("et_name"));
		assertEquals("13912345678", p.text("et_phone"));
		p.type("et_company_name", "孙氏五金");
		p.tap("guest_type");
		p.tap("一般");
		p.tap("btn_more");
		Map<String, Object> c = Phone.server().store().find("customer", "shortname", "孙氏五金");
		// The contact list is stored in a form whose text holds linkman and phone pairs.
		assertTrue(String.valueOf(c.get("linkdtos")).contains("linkman=孙强, phone=13912345678"));
	}

	@Test
	public void addAClientFromThePhoneBookAfterASearch() {
		Phone p = clientList("13800000003");
		p.contact("孙强", "13912345678");
		p.contact("周敏", "13812345678");
		p.item("connect_popu_listview", 0);
		p.tap("add_guest");
		p.tap("input_filebook");
		// The search narrows the list to one contact, so row 0 is that contact rather than the
		// first in the book.
		p.type("search", "周");
		p.item("listview", 0);
		p.tap("btn_ok");
		assertEquals("周敏", p.text("et_name"));
		assertEquals("13812345678", p.text("et_phone"));
	}

	@Test
	public void scanABusinessCard() throws Exception {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		p.tap("ll_menu_3");
		p.tap("add_idcard");
		// the album's picker is Android's: it answers the pick with the album's picture
		p.photos("card.png");
		p.tap("btn_pick_photo");
		assertEquals("未能识别名片内容，请手动填写", ShadowToast.getTextOfLatestToast());
		assertEquals(AddClientActivity.class, p.current().getClass());
		assertEquals("", p.text("et_company_name"));
	}

	@Test
	public void browseFilterByLevelAndSearch() {
		// A second client with level 3, owned by employee 1002, gives the filters something to
		// tell apart.
		Map<String, Object> other = new java.util.HashMap<String, Object>();
		other.put("companycode", "880001");
		other.put("shortname", "钱塘物流");
		other.put("customerlevelid", "3");
		other.put("employeeid", "1002");
		Phone.server();
		Phone p = new Phone();
		Phone.server().store().insert("customer", "customerid", other);
		p.login("13800000003", "123456");
		p.tap("ll_menu_3");
		p.tap("rel_client_manage");
		AdapterView<?> list = (AdapterView<?>) p.find("connect_listview");
		// Two rows: seed customer 1 plus the client just inserted.
		assertEquals(2, list.getAdapter().getCount());
		// Search matches the owner's name as well as the company name. Searching for the owner of
		// the new client finds only that client, and the company-name search finds only the seed
		// one.
		p.type("search", "李娜");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("钱塘物流", p.text("tv_name"));
		p.type("search", "西湖");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("西湖商贸", p.text("tv_name"));
		p.back();
		p.tap("rel_client_manage");
		list = (AdapterView<?>) p.find("connect_listview");
		// Entry 3 of the popup switches the title to that level and leaves only the level-3
		// client.
		p.item("connect_popu_listview", 3);
		assertEquals("临时", p.text("connect_title"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("钱塘物流", p.text("tv_name"));
	}

	@Test
	public void viewAClientAndCallOrText() {
		Phone p = clientList("13800000003");
		p.item("connect_popu_listview", 0);
		p.item("connect_listview", 0);
		assertEquals("西湖商贸", p.text("tv_companyname"));
		assertEquals("陈明", p.text("tv_name"));
		p.tap("iv_phone");
		Intent dial = p.otherApp();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The phone button hands a dial intent with the contact's number to another app; back
		// returns before the SMS button is tried.
		assertEquals("tel:13900000001", dial.getDataString());
		p.back();
		p.tap("iv_sms");
		Intent sms = p.otherApp();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000001", sms.getDataString());
	}

	@Test
	public void editAClient() {
		Phone p = clientList("13800000003");
		p.item("connect_popu_listview", 0);
		p.item("connect_listview", 0);
		p.tap("iv_right");
		p.tap("修改客户资料");
		p.type("et_company_name", "西湖商贸集团");
		p.tap("btn_more");
		assertEquals("西湖商贸集团", Phone.server().store().find("customer", "customerid", "1").get("shortname"));
		assertEquals("西湖商贸集团", p.text("tv_companyname"));
	}

	@Test
	public void transferAClientToAColleague() {
		Phone p = clientList("13800000002");
		p.item("connect_popu_listview", 0);
		p.item("connect_listview", 0);
		p.tap("iv_right");
		p.tap("转移给他人");
		p.tapRow("刘洋");
		assertEquals("转移成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1004", Phone.server().store().find("customer", "customerid", "1").get("employeeid"));
		// The detail screen's follow-up label updates right after the transfer.
		assertEquals("跟进人：刘洋", p.text("tv_follow"));
	}

	@Test
	public void deleteAClient() {
		Phone p = clientList("13800000002");
		p.item("connect_popu_listview", 0);
		p.item("connect_listview", 0);
		p.tap("iv_right");
		p.tap("删除客户");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(Phone.server().store().find("customer", "customerid", "1"));
		assertEquals(ClientManageActivity.class, p.current().getClass());
	}

	@Test
	public void onlyAManagerMayTransferOrDelete() {
		Phone p = clientList("13800000003");
		p.item("connect_popu_listview", 0);
		p.item("connect_listview", 0);
		p.tap("iv_right");
		// As employee 1003, the menu offers only the edit choice.
		String menu = p.dialog();
		assertTrue(menu.contains("修改客户资料"));
		assertTrue(!menu.contains("转移给他人") && !menu.contains("删除客户"));
	}

	@Test
	public void phoneBookOkWithNothingPickedGoesBack() {
		Phone p = clientList("13800000003");
		p.contact("孙强", "13912345678");
		p.item("connect_popu_listview", 0);
		p.tap("add_guest");
		p.tap("input_filebook");
		// Confirming the phone book with nothing picked returns to the client list instead of
		// opening the add form.
		p.tap("btn_ok");
		assertEquals(ClientManageActivity.class, p.current().getClass());
	}

	@Test
	public void aManagerDeletesAClientByHoldingItsRow() {
		Phone p = clientList("13800000002");
		p.item("connect_popu_listview", 0);
		// A 1000 ms hold on the client's row opens the delete menu for the manager.
		p.hold("西湖商贸", 1000);
		p.press("删除");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(Phone.server().store().find("customer", "customerid", "1"));
	}
}
