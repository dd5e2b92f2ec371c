/*
 * Tests of a client's contract screens, which are started directly with Intents rather than
 * reached by taps. contract() inserts a contract row for customer 1 and returns it. detail() maps
 * that row onto the extras the detail screen reads. Several asserts read the inserted map c
 * itself, so they hold only when the backend's update changes that same map.
 */
package com.bribetia.guanlibao.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.bribetia.guanlibao.Phone;

/** Contracts of a client: adding, viewing, deleting and editing (screens nothing opens, started with their extras). */
@RunWith(RobolectricTestRunner.class)
public class CrmContractJobsTest {

	private static Map<String, Object> contract() {
		Map<String, Object> c = new HashMap<String, Object>();
		c.put("companycode", "880001");
		c.put("customerid", "1");
		c.put("title", "年度采购合同");
		c.put("totalFee", "1200");
		c.put("startDate", "2016-05-01 09:00");
		c.put("endDate", "2016-12-31 18:00");
		c.put("pics", "");
		c.put("memo", "");
		// insert fills the new key into the "contractid" column of the returned map, and detail()
		// reads it from there.
		return Phone.server().store().insert("contract", "contractid", c);
	}

	/**
	 * The extra names differ from the column names: fee comes from totalFee, starttime and endtime
	 * from the dates. The company name, customer id, memo and picture extras are fixed values.
	 */
	private static Intent detail(Map<String, Object> c) {
		return new Intent(RuntimeEnvironment.getApplication(), ContractDetailActivity.class)
				.putExtra("title", (String) c.get("title")).putExtra("fee", (String) c.get("totalFee"))
				.putExtra("companyname", "西湖商贸").putExtra("starttime", (String) c.get("startDate"))
				.putExtra("endtime", (String) c.get("endDate")).putExtra("imgs", "")
				.putExtra("contractid", (String) c.get("contractid")).putExtra("customerid", "1")
				.putExtra("memo", "").putExtra("fileurs", "");
	}

	@Test
	public void addAContract() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		p.start(new Intent(RuntimeEnvironment.getApplication(), AddContractsActivity.class));
		p.tap("rel_select");
		// The first row of the client picker is seed customer 1, which the final assert checks.
		p.item("connect_listview", 0);
		p.type("edt_name", "年度采购合同");
		p.tap("save_button");
		// Saving with a name but no amount is refused with a toast before the dates are checked.
		assertEquals("请填写合同金额", ShadowToast.getTextOfLatestToast());
		p.type("edt_count", "5000");
		// Empty values leave the date and time pickers at what they open on, so both dates default
		// to the current moment.
		p.pick("contract_starttime", "", ""); // the date and the time as they open: now
		p.pick("contract_endtime", "", "");
		p.tap("save_button");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> c = Phone.server().store().find("contract", "title", "年度采购合同");
		assertEquals("1", c.get("customerid"));
		assertEquals("5000", c.get("totalFee"));
	}

	@Test
	public void viewAndDeleteAContract() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		Map<String, Object> c = contract();
		p.start(detail(c));
		assertEquals("年度采购合同", String.valueOf(((android.widget.TextView) p.find("tv_contract_name1")).getText()));
		// The amount is shown with a currency sign in front of the stored fee.
		assertEquals("￥1200", String.valueOf(((android.widget.TextView) p.find("tv_contract_amount")).getText()));
		p.tap("btn_more");
		p.tap("删除");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(Phone.server().store().find("contract", "contractid", (String) c.get("contractid")));
	}

	@Test
	public void editAContractMovingItToAnotherClient() {
		Map<String, Object> other = new HashMap<String, Object>();
		other.put("companycode", "880001");
		other.put("shortname", "钱塘物流");
		other.put("customerlevelid", "3");
		other.put("employeeid", "1003");
		Phone p = new Phone();
		// insert writes the new customerid into other, which the assert compares against the
		// edited contract.
		Phone.server().store().insert("customer", "customerid", other);
		p.login("13800000003", "123456");
		Map<String, Object> c = contract();
		p.start(detail(c));
		p.tap("btn_more");
		p.tap("编辑");
		p.tap("rel_select");
		p.tapRow("钱塘物流");
		p.tap("save_button");
		// Saving moves the contract to the new client while its title stays the same.
		assertEquals(other.get("customerid"), c.get("customerid"));
		assertEquals("年度采购合同", c.get("title"));
	}

	@Test
	public void editAContract() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		Map<String, Object> c = contract();
		p.start(detail(c));
		p.tap("btn_more");
		p.tap("编辑");
		p.type("edt_name", "年度采购合同（续）");
		p.type("edt_count", "1500");
		p.tap("save_button");
		assertEquals("年度采购合同（续）", c.get("title"));
		assertEquals("1500", c.get("totalFee"));
	}

	@Test
	public void editAContractDeletingOneOfItsPictures() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		Map<String, Object> c = contract();
		c.put("pics", "k1,k2");
		// The row's pics and both picture extras list the same two keys, so the edit screen starts
		// with two pictures.
		p.start(detail(c).putExtra("imgs", "k1,k2").putExtra("fileurs", "k1,k2"));
		p.tap("btn_more");
		p.tap("编辑");
		p.tap("iv_delete", 1);
		p.press("确定");
		p.tap("save_button");
		// After the delete through the second delete icon is confirmed, only key k2 is left in
		// pics.
		assertEquals("k2", c.get("pics"));
	}
}
