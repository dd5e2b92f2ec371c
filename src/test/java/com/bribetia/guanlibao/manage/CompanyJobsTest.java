/*
 * Drives the company admin's screens end to end through the Phone harness under Robolectric:
 * settings, company info, modules, positions, departments and staff. Each test checks both the
 * screen it lands on and the rows in the backend Store it reaches through Phone.server().store().
 * Most tests start from one of two helpers. adminSettings logs in as the admin and taps through to
 * the settings screen. adminStarts logs in and then starts a screen directly with an Intent built
 * from key/value string extras. The assertions expect the seeded company 880001 and its employees
 * 1001 to 1004 to be present when a test begins.
 */
package com.bribetia.guanlibao.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import com.bribetia.guanlibao.LoginAvtivity;
import com.bribetia.guanlibao.Phone;
import com.bribetia.guanlibao.manage.depart.DepartManageActivity;
import com.bribetia.guanlibao.manage.info.ModifyPass;
import com.bribetia.guanlibao.manage.staff.AddStaffActivity;
import com.bribetia.guanlibao.manage.staff.HistoryApprovalActivity;
import com.bribetia.guanlibao.manage.staff.ImageScaleActivity;
import com.bribetia.guanlibao.manage.staff.StaffDetail;
import com.bribetia.guanlibao.manage.staff.StaffManageActivity;
import com.bribetia.guanlibao.manage.system.AddPositionActivity;
import com.bribetia.guanlibao.manage.system.DetilPosition;
import com.bribetia.guanlibao.manage.system.SystemManageActivity;
import com.bribetia.guanlibao.set.BandingNewPhoneActivity;

/** The company admin's settings, company info, modules, positions, departments and staff. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

	/** The admin of 880001 logged in, on the settings screen. */
	private static Phone adminSettings() {
		// Each call builds its own Phone and logs in with the admin's number; the isadmin
		// assertions below show this is employee 1001. The tap on "进入" enters the company before
		// the settings tile rl_set is tapped.
		Phone p = new Phone();
		p.login("13800000001", "123456");
		p.tap("进入");
		p.tap("rl_set");
		return p;
	}

	/** The admin of 880001 logged in, then a screen nothing reachable opens, started by intent. */
	private static Phone adminStarts(Class<?> screen, String... extras) {
		// The login and the tap on "进入" run before the intent is started, so the started screen
		// opens for a session that has already entered company 880001.
		Phone p = new Phone();
		p.login("13800000001", "123456");
		p.tap("进入");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
		// The extras must come in pairs: index k is the key and k + 1 its value. For example,
		// ("flag", "frist_set") puts one extra. An odd count would throw
		// ArrayIndexOutOfBoundsException on the last key.
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		p.start(i);
		return p;
	}

	/**
	 * This returns the stored row, or null once the employee has been deleted; the delete tests
	 * rely on that null.
	 */
	private static Map<String, Object> employee(String id) {
		return store().find("employee", "employeeid", id);
	}

	private static Map<String, Object> company() {
		return store().find("company", "companycode", "880001");
	}

	private static Store store() {
		return Phone.server().store();
	}


	@Test
	public void adminOpensTheAdminSettings() {
		Phone p = adminSettings();
		p.tap("set_manager");
		assertTrue(p.current() instanceof ManageActivity);
		assertNotNull(p.find("企业信息"));
		assertNotNull(p.find("考勤管理"));
	}

	@Test
	public void adminTransfersAdminRightsToAnEmployee() {
		// Picking the employee row and confirming moves the admin flag. Employee 1003 gets isadmin
		// "1" and the former admin 1001 gets "0", and the app then falls back to SetActivity
		// instead of staying in the admin screens.
		Phone p = adminSettings();
		p.tap("set_manager");
		p.tap("rl_into_data");
		p.tapRow("王芳");
		p.tap("tv_yes");
		assertEquals("1", Store.str(store().find("employee", "employeeid", "1003"), "isadmin"));
		assertEquals("0", Store.str(store().find("employee", "employeeid", "1001"), "isadmin"));
		assertTrue(p.current() instanceof com.bribetia.guanlibao.set.SetActivity);
	}

	@Test
	public void adminChangesPhoneWithCodes() {
		// The change runs in two steps, each confirmed with the code Phone.sentCode reports for
		// that number. The first step verifies the current number, the second binds the new one in
		// BandingNewPhoneActivity. Only then is employee 1001's phone stored and the app returned
		// to the login screen.
		Phone p = adminSettings();
		p.tap("set_manager");
		p.tap("rl_into_phone");
		p.type("edt_phone", "13800000001");
		p.tap("btn_get");
		p.type("edt_code", Phone.sentCode("13800000001"));
		p.tap("btn_next");
		assertTrue(p.current() instanceof BandingNewPhoneActivity);
		p.type("edt_phone", "13900000009");
		p.tap("btn_get");
		p.type("edt_code", Phone.sentCode("13900000009"));
		p.tap("btn_next");
		assertEquals("13900000009", Store.str(store().find("employee", "employeeid", "1001"), "phone"));
		assertTrue(p.current() instanceof LoginAvtivity);
	}

	@Test
	public void adminChangesPhoneTypedWithSpaces() {
		// Here edt_phone is left untyped in the first step, which still leads to
		// BandingNewPhoneActivity. The new number is typed as "139 0000 0009", and the stored
		// value is expected without the spaces.
		Phone p = adminSettings();
		p.tap("set_manager");
		p.tap("rl_into_phone");
		p.tap("btn_get");
		p.type("edt_code", Phone.sentCode("13800000001"));
		p.tap("btn_next");
		assertTrue(p.current() instanceof BandingNewPhoneActivity);
		p.type("edt_phone", "139 0000 0009");
		p.tap("btn_get");
		p.type("edt_code", Phone.sentCode("13900000009"));
		p.tap("btn_next");
		assertEquals("13900000009", Store.str(store().find("employee", "employeeid", "1001"), "phone"));
		assertTrue(p.current() instanceof LoginAvtivity);
	}

	@Test
	public void adminWipesTheAttendanceModule() {
		// The first assertion makes sure leave rows exist, so their absence afterwards proves the
		// wipe happened. Only the attendance toggle tbtn_kq is set: leave and travel rows go,
		// while customer rows stay.
		Phone p = adminSettings();
		assertTrue(!store().findAll("leave", "companycode", "880001").isEmpty());
		p.tap("set_manager");
		p.tap("rl_init_data");
		p.tap("tbtn_kq");
		p.tap("tv_commit");
		p.tap("tv_yes");
		assertTrue(store().findAll("leave", "companycode", "880001").isEmpty());
		assertTrue(store().findAll("travel", "companycode", "880001").isEmpty());
		assertTrue(!store().findAll("customer", "companycode", "880001").isEmpty());
	}

	@Test
	public void adminEditsCompanyNameBossAndRegion() {
		// The name and the boss fields share one editor, edt_content confirmed by tv_submit. The
		// region is picked province first, then city, and tv_region shows the two joined by a
		// space.
		Phone p = adminSettings();
		p.tap("set_manager");
		p.tapRow("企业信息");
		assertEquals("杭州示例科技有限公司", p.text("tv_companyname"));
		p.tap("rel_companyname");
		p.type("edt_content", "杭州新名科技有限公司");
		p.tap("tv_submit");
		p.tap("rel_name");
		p.type("edt_content", "王总");
		p.tap("tv_submit");
		p.tap("rel_region");
		p.tapRow("江苏省");
		p.tapRow("南京市");
		assertEquals("江苏省 南京市", p.text("tv_region"));
		assertEquals("杭州新名科技有限公司", Store.str(company(), "companyname"));
		assertEquals("王总", Store.str(company(), "boss"));
		assertEquals("江苏省", Store.str(company(), "provincename"));
		assertEquals("南京市", Store.str(company(), "cityname"));
	}

	@Test
	public void adminChangesTheCompanyPassword() {
		// The stored loginpwd is compared with the typed text "654321". After the change the app
		// goes back to the login screen.
		Phone p = adminStarts(ModifyPass.class);
		p.type("edt_old_pass", "123456");
		p.type("edt_new_pass", "654321");
		p.type("edt_new_pass_again", "654321");
		p.tap("tv_submit");
		assertEquals("654321", Store.str(store().find("employee", "employeeid", "1001"), "loginpwd"));
		assertTrue(p.current() instanceof LoginAvtivity);
	}

	@Test
	public void adminTurnsOffTheCrmModule() {
		// tv_change_module is tapped before and after toggling tbtn_crm. Afterwards only the
		// cmpmodule row with moduleid 4 is gone and the row with moduleid 2 remains, so the module
		// toggle removes just its own row.
		Phone p = adminStarts(SystemManageActivity.class);
		p.show();
		assertNotNull(p.find("客户"));
		p.tap("tv_change_module");
		p.tap("tbtn_crm");
		p.tap("tv_change_module");
		assertEquals(null, store().find("cmpmodule", "companycode", "880001", "moduleid", "4"));
		assertNotNull(store().find("cmpmodule", "companycode", "880001", "moduleid", "2"));
		assertTrue(p.current() instanceof LoginAvtivity);
	}

	@Test
	public void adminListsViewsAddsEditsAndDeletesPositions() {
		// A row tap opens DetilPosition. A new position saved with bg_chuna1 chosen is stored with
		// role "2". tapInRow finds the row by its name, so the edit and delete steps use the
		// current name each time. p.show() runs before the list is checked, so the deleted
		// position is checked against the list as shown.
		Phone p = adminStarts(AddPositionActivity.class);
		p.tapRow("销售代表");
		assertTrue(p.current() instanceof DetilPosition);
		p.back();
		p.tap("add_position");
		p.type("tv_address", "客服");
		p.tap("bg_chuna1");
		p.tap("new_button");
		assertEquals("2", Store.str(store().find("job", "jobname", "客服"), "role"));
		p.tapInRow("客服", "tv_edit");
		p.type("tv_address", "客服主管");
		p.tap("new_button");
		assertNotNull(store().find("job", "jobname", "客服主管"));
		p.tapInRow("客服主管", "tv_delete");
		assertEquals(null, store().find("job", "jobname", "客服主管"));
		p.show();
		assertTrue(!p.listed("客服主管"));
	}

	@Test
	public void adminBrowsesSearchesCallsAndTextsStaff() {
		// Typing "王" in search filters the list, so the other employee's row disappears. Rows are
		// matched by their visible text, first by phone number and then by name. Both buttons hand
		// an intent to another app: ACTION_DIAL with a tel: URI for calls, and an smsto: URI for
		// texts, each carrying the same stored number.
		Phone p = adminSettings();
		p.tap("set_staff_manager");
		p.show();
		assertNotNull(p.find("李娜"));
		p.type("search", "王");
		p.show();
		assertTrue(!p.listed("李娜"));
		p.tapInRow("13800000003", "iv_phone");
		Intent call = p.otherApp();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13800000003", call.getDataString());
		p.back(); // the app, back in front, loads the whole list afresh
		p.tapInRow("王芳", "iv_sms");
		Intent sms = p.otherApp();
		assertEquals("smsto:13800000003", sms.getDataString());
	}

	@Test
	public void adminViewsAProfileAndTheAvatarFullSize() {
		// The profile shows the employee's phone and their superior's name in tv_boss. Tapping the
		// avatar opens the full-size ImageScaleActivity.
		Phone p = adminSettings();
		p.tap("set_staff_manager");
		p.tapRow("王芳");
		assertTrue(p.current() instanceof StaffDetail);
		assertEquals("13800000003", p.text("tv_phone"));
		assertEquals("李娜", p.text("tv_boss"));
		p.tap("rc_iv_logo");
		assertTrue(p.current() instanceof ImageScaleActivity);
	}

	@Test
	public void adminAddsAnEmployeeWithDepartmentAndSuperior() {
		// The press on "员工" picks the position, and the stored role "3" is what it maps to. The
		// department and superior pickers store deptid "2" and defaultboss "1002". After submit
		// the app returns to the staff list, where the new name is listed.
		Phone p = adminSettings();
		p.tap("set_staff_manager");
		p.tap("iv_add");
		p.type("edt_name", "周杰");
		p.type("edt_phone", "13800000021");
		p.tap("rel_select");
		p.press("员工");
		p.tap("rel_dept_select");
		p.tapRow("销售部");
		p.tap("rel_sel");
		p.tapRow("李娜");
		p.tap("tv_submit");
		Map<String, Object> e = store().find("employee", "phone", "13800000021");
		assertEquals("周杰", Store.str(e, "employeename"));
		assertEquals("2", Store.str(e, "deptid"));
		assertEquals("1002", Store.str(e, "defaultboss"));
		assertEquals("3", Store.str(e, "role"));
		assertTrue(p.current() instanceof StaffManageActivity);
		assertTrue(p.listed("周杰"));
	}

	@Test
	public void addEmployeeFormRefusesAShortPhone() {
		// The phone has ten digits, so submit is refused with a toast. The form stays open and no
		// employee row is written.
		Phone p = adminSettings();
		p.tap("set_staff_manager");
		p.tap("iv_add");
		p.type("edt_name", "周杰");
		p.type("edt_phone", "1380000002");
		p.tap("rel_select");
		p.press("员工");
		p.tap("tv_submit");
		assertEquals("您的手机号输入有误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(p.current() instanceof AddStaffActivity);
		assertEquals(null, store().find("employee", "employeename", "周杰"));
	}

	@Test
	public void adminAddsADepartmentWhilePickingOne() {
		// The department picker has its own add button. After submit, the new department exists in
		// the store, the picker is back in front, and picking the new row fills tv_dept on the
		// add-employee form.
		Phone p = adminSettings();
		p.tap("set_staff_manager");
		p.tap("iv_add");
		p.tap("rel_dept_select");
		p.tap("iv_add");
		p.type("edt_content", "研发部");
		p.tap("tv_submit");
		assertNotNull(store().find("department", "companycode", "880001", "deptname", "研发部"));
		assertTrue(p.current() instanceof DepartManageActivity);
		p.tapRow("研发部");
		assertEquals("研发部", p.text("tv_dept"));
	}

	@Test
	public void adminEditsAndDeletesADepartment() {
		// An extra department with only companycode and deptname is inserted before login, so it
		// is already in the store when the screen loads. The "from" extra "0" opens
		// DepartManageActivity for managing rather than through a tile. The row with deptid 1 is
		// renamed, and the inserted row is deleted with btn_dele.
		Map<String, Object> empty = new java.util.HashMap<String, Object>();
		empty.put("companycode", "880001");
		empty.put("deptname", "后勤部");
		Phone p = new Phone();
		store().insert("department", "deptid", empty);
		p.login("13800000001", "123456");
		p.tap("进入");
		p.start(new Intent(RuntimeEnvironment.getApplication(), DepartManageActivity.class).putExtra("from", "0"));
		p.tapRow("总经办");
		p.type("tv_name", "总裁办");
		p.tap("tv_submit");
		assertEquals("总裁办", Store.str(store().find("department", "deptid", "1"), "deptname"));
		p.tapRow("后勤部");
		p.tap("btn_dele");
		assertEquals(null, store().find("department", "deptname", "后勤部"));
		p.show();
		assertTrue(p.listed("总裁办"));
		assertTrue(!p.listed("后勤部"));
	}

	@Test
	public void adminAddsEmployeesFromThePhonesContacts() {
		// The first contact's number "+86 138-0000-0031" is stored as 13800000031, so the import
		// drops the country prefix, spaces and dashes. The plain number of the second contact is
		// stored unchanged.
		Phone p = adminStarts(StaffManageActivity.class, "flag", "frist_set");
		p.contact("孙丽", "+86 138-0000-0031");
		p.contact("周强", "13800000032");
		p.tap("add_persionbook");
		p.tapRow("孙丽");
		p.tapRow("周强");
		p.tap("btn_ok");
		assertEquals("孙丽", Store.str(store().find("employee", "phone", "13800000031"), "employeename"));
		assertEquals("周强", Store.str(store().find("employee", "phone", "13800000032"), "employeename"));
	}

	@Test
	public void adminAddsAnEmployeeAfterClosingTheFirstSetupPrompt() {
		// Closing the first-setup prompt with btn_cancle must leave the screen usable: iv_add
		// still opens AddStaffActivity.
		Phone p = adminStarts(StaffManageActivity.class, "flag", "frist_set");
		p.tap("btn_cancle");
		p.tap("iv_add");
		assertTrue(p.current() instanceof AddStaffActivity);
	}

	@Test
	public void adminEditsAnEmployee() {
		// Both edited fields, the name and QQ, are saved to employee 1003's row.
		Phone p = adminSettings();
		p.tap("set_staff_manager");
		p.tapRow("王芳");
		p.tap("iv_edit");
		p.type("tv_name", "王芳芳");
		p.type("tv_qq", "55555");
		p.tap("tv_submit");
		assertEquals("王芳芳", Store.str(employee("1003"), "employeename"));
		assertEquals("55555", Store.str(employee("1003"), "qq"));
	}

	@Test
	public void adminDeletesSeveralEmployees() {
		// Each employee 1002 to 1004 is added to the company's Easemob chat group under the name
		// phone + "_" + employeeid, for example 13800000003_1003. Deleting employees 1003 and 1004
		// must remove their rows and their group members. Employee 1002, at chatNames index 0,
		// keeps both.
		Phone p = adminSettings();
		com.easemob.chat.EMGroup group = com.easemob.chat.EMGroupManager.getInstance()
				.getGroup(com.bribetia.guanlibao.MyApplication.getInstance().getCompanyGroupId());
		List<String> chatNames = new ArrayList<String>();
		for (String id : new String[] { "1002", "1003", "1004" }) {
			chatNames.add(Store.str(employee(id), "phone") + "_" + id);
			group.addMember(chatNames.get(chatNames.size() - 1));
		}
		p.tap("set_staff_manager");
		p.tap("leave_del");
		p.tapRow("王芳");
		p.tapRow("刘洋");
		p.tap("btnDelete");
		assertEquals(null, employee("1003"));
		assertEquals(null, employee("1004"));
		assertNotNull(employee("1002"));
		assertTrue(group.getMembers().contains(chatNames.get(0)));
		assertTrue(!group.getMembers().contains(chatNames.get(1)) && !group.getMembers().contains(chatNames.get(2)));
		p.show();
		assertTrue(!p.listed("王芳"));
	}

	@Test
	public void adminDeletesEveryoneElseWithSelectAll() {
		// Select-all then delete removes employees 1002 to 1004 but leaves 1001, the admin doing
		// the deleting.
		Phone p = adminSettings();
		p.tap("set_staff_manager");
		p.tap("leave_del");
		p.tap("rl_all");
		p.tap("btnDelete");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(null, employee("1002"));
		assertEquals(null, employee("1003"));
		assertEquals(null, employee("1004"));
		assertNotNull(employee("1001"));
	}

	@Test
	public void adminReviewsNewEmployeeApplications() {
		// Agreeing to the first application creates an employee in 880001 with the applicant's
		// phone, 13800000011. Refusing the second only sets its empapply state to "2" and creates
		// no employee. With both applications handled, the list shows its empty message.
		Phone p = adminSettings();
		p.tap("set_staff_manager");
		p.tap("rel_new_emp");
		p.tapInRow("陈静", "tv_agree");
		p.tapInRow("赵磊", "tv_disAgree");
		Map<String, Object> e = store().find("employee", "phone", "13800000011");
		assertEquals("陈静", Store.str(e, "employeename"));
		assertEquals("880001", Store.str(e, "companycode"));
		assertEquals("2", Store.str(store().find("empapply", "phone", "13800000012"), "state"));
		assertEquals(null, store().find("employee", "phone", "13800000012"));
		p.show();
		assertNotNull(p.find("暂无新的员工申请"));
	}

	@Test
	public void adminOpensTheApplicationHistory() {
		// The history screen is started directly, and after p.show() it lists an entry containing
		// "测试".
		Phone p = adminStarts(HistoryApprovalActivity.class);
		p.show();
		assertNotNull(p.find("测试"));
	}

	@Test
	public void positionManagerShowsItsTitleBar() {
		// The title bar reads "职位管理", and iv_left takes the app off PositionManagerActivity.
		Phone p = adminStarts(PositionManagerActivity.class);
		assertEquals("职位管理", ((TextView) p.find("tv_title")).getText().toString());
		p.tap("iv_left");
		assertTrue(!(p.current() instanceof PositionManagerActivity));
	}

	@Test
	public void addEmployeeFormAsksForAPositionWhenNoneIsPicked() {
		// The phone is a valid eleven digits here, so the refusal comes only from the missing
		// position, with no employee row written.
		Phone p = adminSettings();
		p.tap("set_staff_manager");
		p.tap("iv_add");
		p.type("edt_name", "周杰");
		p.type("edt_phone", "13800000021");
		p.tap("tv_submit");
		assertEquals("请选择岗位", ShadowToast.getTextOfLatestToast());
		assertEquals(null, store().find("employee", "phone", "13800000021"));
	}
}
