/*
 * Robolectric tests that drive the registration, password recovery, company-ID login and hotline
 * screens through a Phone and then check both the screen reached and the rows in the backend
 * Store. Most tests start from openLogin, which marks the guide as seen before launching, so the
 * app lands on the login screen and not the guide. registerUpToModules builds on it: it requests a
 * code for NEW_PHONE, feeds back an SMS carrying the code the backend sent, and fills the company
 * form until the module picker opens. Other tests use seeded accounts, such as 13800000001 with
 * password 123456, which belongs to two companies.
 */
package com.bribetia.guanlibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import com.bribetia.guanlibao.manage.ManageActivity;

/** Registering a company, recovering a password, the company-ID login, the hotline. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

	/**
	 * The phone every registration here uses; the company it creates, 新星科技, is looked up by name
	 * afterwards.
	 */
	private static final String NEW_PHONE = "13900000009";

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own Phone.
	 */
	private final Phone p = new Phone();

	private Store store() {
		// Fetched on every call, so assertions read the backend as it stands after the screens
		// have acted.
		return Phone.server().store();
	}

	/** The login screen, as a returning user who has seen the guide opens the app. */
	private void openLogin() {
		// Must come before launch; without it the first start shows the guide instead of the login
		// screen.
		com.common.util.SharedDataUtil.setIsFirstIn(false);
		p.launch();
		// Lets the splash screen's delay pass so the login screen is current.
		p.waitMs(4000);
	}

	/** From the login screen: phone, code by SMS, company details, up to the module picker. */
	private void registerUpToModules() throws Exception {
		openLogin();
		p.tap("tv_register1");
		p.type("edt_phone", NEW_PHONE);
		p.tap("btn_get");
		// The SMS embeds the code the backend actually sent, which the app picks up; a text with
		// any other code fills in nothing (see aTextWithAnotherCodeFillsInNothing).
		p.sms("您的验证码是" + Phone.sentCode(NEW_PHONE) + "，5分钟内有效。");
		p.tap("btn_next");
		p.type("edt_companyname", "新星科技");
		p.type("edt_managername", "赵敏");
		p.type("edt_pass", "abc123");
		p.type("edt_pass2", "abc123");
		p.tap("btn_register");
		// Callers go on from the module picker, either continuing straight away or toggling
		// modules first.
		assertEquals(ChooseModule.class, p.current().getClass());
	}

	private String newCompanyCode() {
		// The backend assigns the company code, so it is read back by company name instead of
		// being known in advance.
		return Store.str(store().find("company", "companyname", "新星科技"), "companycode");
	}

	@Test
	public void registerACompanyThenItsAdminLogsIn() throws Exception {
		registerUpToModules();
		// Continuing without picking any module goes back to the login screen.
		p.tap("chooese_continue");
		assertEquals(LoginAvtivity.class, p.current().getClass());

		String code = newCompanyCode();
		Map<String, Object> admin = store().find("employee", "phone", NEW_PHONE);
		// The registering phone becomes the new company's employee, with the manager name from the
		// form and isadmin "1".
		assertEquals(code, Store.str(admin, "companycode"));
		assertEquals("赵敏", Store.str(admin, "employeename"));
		assertEquals("1", Store.str(admin, "isadmin"));

		p.type("edt_phone", NEW_PHONE);
		p.type("edt_pass", "abc123");
		p.tap("btn_login");
		// Logged in: a new company has no version yet, so its admin is asked to pick one.
		assertEquals(Store.str(admin, "employeeid"), ((MyApplication) RuntimeEnvironment.getApplication()).getUserid());
		assertNotNull(p.find("r1"));
		p.tap("普通版");
		assertEquals(MainActivity.class, p.top().get().getClass());
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		openLogin();
		p.tap("tv_register1");
		p.type("edt_phone", NEW_PHONE);
		p.tap("btn_get");
		String code = Phone.sentCode(NEW_PHONE);
		// Changes only the first digit, so the code always differs: "482913" becomes "182913" and
		// "123456" becomes "223456".
		p.type("edt_code", (code.startsWith("1") ? "2" : "1") + code.substring(1));
		p.tap("btn_next");
		assertEquals("输入验证码有误", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertEquals(FirstRegisterActivity.class, p.current().getClass());
	}

	@Test
	public void aTextWithAnotherCodeFillsInNothing() throws Exception {
		openLogin();
		p.tap("tv_register1");
		p.type("edt_phone", NEW_PHONE);
		p.tap("btn_get");
		String code = Phone.sentCode(NEW_PHONE);
		// The same one-digit change, but delivered by SMS; the field stays empty and next is
		// refused.
		p.sms("您的验证码是" + (code.startsWith("1") ? "2" : "1") + code.substring(1) + "，5分钟内有效。");
		assertEquals("", p.text("edt_code"));
		p.tap("btn_next");
		assertEquals(FirstRegisterActivity.class, p.current().getClass());
	}

	@Test
	public void registrationChecksItsForm() throws Exception {
		openLogin();
		p.tap("tv_register1");
		// Seven digits are refused before any code is requested, so no verifycode row is stored
		// for them.
		p.type("edt_phone", "1390000");
		p.tap("btn_get");
		assertEquals("请输入正确的手机号", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertNull(store().find("verifycode", "phone", "1390000"));

		// The code sent to one phone does not let another phone go on.
		p.type("edt_phone", NEW_PHONE);
		p.tap("btn_get");
		String code = Phone.sentCode(NEW_PHONE);
		// The code was sent to NEW_PHONE, so pairing it with another number shows a message in
		// tv_alertMsg instead of a toast.
		p.type("edt_phone", "13900000008");
		p.type("edt_code", code);
		p.tap("btn_next");
		assertEquals("手机号与验证码不匹配，请重新获取验证码。", ((android.widget.TextView) p.find("tv_alertMsg")).getText().toString());

		// edt_code still holds the sent code, so switching back to NEW_PHONE lets next go on.
		p.type("edt_phone", NEW_PHONE);
		p.tap("btn_next");
		p.type("edt_companyname", "新星科技");
		p.type("edt_managername", "赵敏");
		p.type("edt_pass", "abc123");
		p.type("edt_pass2", "abc124");
		p.tap("btn_register");
		assertEquals("两次输入的密码不一致", String.valueOf(ShadowToast.getTextOfLatestToast()));
		// Both fields still differ here, yet the length message is the latest toast.
		p.type("edt_pass", "abc12");
		p.tap("btn_register");
		assertEquals("密码应为6-16位", String.valueOf(ShadowToast.getTextOfLatestToast()));
		// Neither refused attempt created the company.
		assertNull(store().find("company", "companyname", "新星科技"));
	}

	@Test
	public void recoverAPasswordPickingOneOfTwoCompanies() {
		openLogin();
		// The number typed on the login screen carries over into the recovery screen.
		p.type("edt_phone", "13800000001");
		p.tap("tv_forget_pass");
		assertEquals("13800000001", ((android.widget.EditText) p.find("edt_phone")).getText().toString());
		p.tap("btn_get");
		p.type("edt_code", Phone.sentCode("13800000001"));
		p.tap("btn_submit");
		assertEquals(CompanyListAvtivity.class, p.current().getClass());
		p.tapInRow("杭州示例贸易有限公司", "tv_btnLogin");
		assertEquals(NewPassActivity.class, p.current().getClass());
		p.type("edt_new_pass", "newpass1");
		p.type("edt_new_pass_again", "newpass1");
		p.tap("btn_submit");
		assertEquals(LoginAvtivity.class, p.current().getClass());

		p.type("edt_phone", "13800000001");
		p.type("edt_pass", "newpass1");
		// Only the company whose password matches answers, so it logs straight in (and, as its
		// version is not chosen yet, asks its admin for one).
		p.tap("btn_login");
		assertNotNull(p.find("r1"));
		assertEquals("2001", ((MyApplication) RuntimeEnvironment.getApplication()).getUserid());
		// Employee 1001 of the other company keeps 123456, so only the picked company's password
		// changed.
		assertEquals("123456", Store.str(store().find("employee", "employeeid", "1001"), "loginpwd"));
	}

	@Test
	public void chooseTheModulesOfANewCompany() throws Exception {
		registerUpToModules();
		p.tap("choose_kq");
		p.tap("choose_crm");
		// The second tap on choose_crm undoes the first; the stored modules are then checked by
		// id.
		p.tap("choose_crm");
		p.tap("choose_fy");
		p.tap("chooese_continue");
		assertEquals("注册成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
		String code = newCompanyCode();
		assertNotNull(store().find("cmpmodule", "companycode", code, "moduleid", "6"));
		assertNotNull(store().find("cmpmodule", "companycode", code, "moduleid", "2"));
		assertNotNull(store().find("cmpmodule", "companycode", code, "moduleid", "5"));
		assertNull(store().find("cmpmodule", "companycode", code, "moduleid", "4"));
	}

	@Test
	public void theInvitationLeadsToRegistration() {
		p.start(new Intent(RuntimeEnvironment.getApplication(), RegisterGuideActivity.class));
		p.tap("btn_register");
		assertEquals(FirstRegisterActivity.class, p.current().getClass());
		// Only one screen is left, so the guide closed itself when registration opened.
		assertEquals(1, p.stack.size());
	}

	@Test
	public void theIntroSlidesLeadToTheAdminScreen() {
		p.login("13800000001", "123456");
		p.start(new Intent(RuntimeEnvironment.getApplication(), RegisterSuccessActivity.class));
		// The first tap moves to the next slide within the same screen; only the second leaves for
		// ManageActivity.
		p.tap("imageview");
		assertEquals(RegisterSuccessActivity.class, p.current().getClass());
		p.tap("imageview");
		assertEquals(ManageActivity.class, p.current().getClass());
	}

	@Test
	public void companyIdLoginOpensTheAdminScreen() {
		p.start(new Intent(RuntimeEnvironment.getApplication(), BusinessLoginActivity.class));
		p.type("edt_user", "880001");
		p.type("edt_phone", "13800000001");
		p.type("edt_pass", "1234567");
		p.tap("btn_login");
		// The wrong password 1234567 is answered asynchronously, so the test polls for the toast
		// for up to five seconds.
		p.await(5000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录失败，请检查您的登录信息", String.valueOf(ShadowToast.getTextOfLatestToast()));

		p.type("edt_pass", "123456");
		p.tap("btn_login");
		// a thread of the screen's own (not the OkHttp client) answers
		p.await(10000, () -> p.current() instanceof ManageActivity);
		assertEquals(ManageActivity.class, p.current().getClass());
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertEquals("880001", app.getCompanycode());
		// The app records the company code entered and the login-from value of this route.
		assertEquals("1", app.getLoginfrom());
	}

	@Test
	public void callTheHotlineThenGoOnToLogin() throws Exception {
		registerUpToModules();
		p.tap("chooese_continue");
		p.type("edt_phone", NEW_PHONE);
		p.type("edt_pass", "abc123");
		p.tap("btn_login");
		// r2 on the edition picker leads to the hotline screen.
		p.tap("r2");
		assertEquals(CallPhoneAvtivity.class, p.current().getClass());
		Activity call = p.current();
		// The link to the login screen is missing before a call; it is tapped only after returning
		// from the dialer.
		assertTrue(p.find("tv_login") == null);

		p.tap("li");
		// The dialer is Android's: it takes the call the app asks for, and back returns to the app.
		p.press("呼叫");
		// The screen dump is the assertion message, so a failure shows what was on screen.
		assertTrue(p.show(), p.show().contains("outside the app: android.intent.action.CALL tel:4000000000"));
		p.back();
		p.tap("tv_login");
		assertEquals(LoginAvtivity.class, p.current().getClass());
		// Going on to log in closes the hotline screen.
		assertTrue(call.isFinishing());
	}
}
