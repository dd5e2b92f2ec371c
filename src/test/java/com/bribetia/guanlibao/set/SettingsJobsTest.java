/*
 * Drives the settings screen and every screen it opens through one test phone per test, checking
 * the views, intents handed to other apps and the fake server's store. Most tests log in and go
 * through openSettings, then act on the profile, password, version check, feedback, sharing or
 * contact screens; others start a screen directly from an intent with the extras its opener would
 * pass. List contents are compared as text built by rows() and rowText(), which walk each adapter
 * row's views. Store rows are read back with employee() and Store.str after each change.
 */
package com.bribetia.guanlibao.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import com.bribetia.guanlibao.LoginAvtivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.Phone;

/** The settings screen and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * JUnit creates a new instance for each test, so every test starts with its own phone.
	 */
	private final Phone p = new Phone();

	private Store store() {
		return Phone.server().store();
	}

	private java.util.Map<String, Object> employee(String id) {
		return store().find("employee", "employeeid", id);
	}

	/** Logs in and opens the settings from the function tab's settings button. */
	private Activity openSettings(String phone) {
		// Asserting the screen here stops a test early if the settings button did not open
		// SetActivity.
		p.login(phone, "123456");
		p.tap("rl_set");
		assertEquals(SetActivity.class, p.current().getClass());
		return p.current();
	}

	/**
	 * With no toast shown this returns the text "null", so a missing toast fails as a mismatch
	 * rather than a NullPointerException.
	 */
	private String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsShowMyProfileCard() {
		openSettings("13800000003");
		assertEquals("王芳", p.text("tv_name"));
		assertEquals("13800000003", p.text("tv_phone"));
		assertEquals("员工通讯录", p.text("tv_staffManager"));
	}

	@Test
	public void logOutEndsTheSessionOnTheServerToo() {
		openSettings("13800000003");
		// Logging out needs the confirm dialog; afterwards the app has no user id, the session row
		// is removed and the employee's token is blanked.
		p.tap("btn_exit");
		p.press("确定");
		assertEquals(LoginAvtivity.class, p.current().getClass());
		assertNull(((MyApplication) RuntimeEnvironment.getApplication()).getUserid());
		assertNull(store().find("session", "employeeid", "1003"));
		assertEquals("", Store.str(employee("1003"), "token"));
	}

	@Test
	public void checkForAnUpdate() {
		openSettings("13800000003");
		p.tap("rl_update_version");
		// When the stored version matches, only a toast appears and no dialog.
		assertEquals("已经是最新版本", toast());
		assertEquals("no dialog\n", p.dialog());
		// Raising the stored version makes the next check offer an update in a dialog that names
		// it.
		store().find("appversion", "appcode", "GuanLiBao").put("version", "99.0");
		p.tap("rl_update_version");
		assertTrue(p.dialog(), p.dialog().contains("最新版本：99.0"));
		p.press("以后再说");
		// The postpone button closes the update dialog.
		assertTrue(!org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void shareTheApp() {
		openSettings("13800000003");
		p.tap("rl_fenxiang");
		Intent chooser = p.otherApp();
		// Sharing goes through a chooser that wraps a plain-text send intent carrying the share
		// link.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.share.example"));
	}

	@Test
	public void readTheManual() {
		openSettings("13800000003");
		p.tap("rl_handmenu");
		assertEquals(InstructionsActivity.class, p.current().getClass());
		assertTrue(p.text("tv_instructions").length() > 0);
		p.tap("rel_fanhui");
		assertEquals(SetActivity.class, p.current().getClass());
	}

	@Test
	public void aboutUsShowsTheContactsAndDialsThem() {
		openSettings("13800000003");
		p.tap("rl_about_us");
		assertEquals(AboutUsActivity.class, p.current().getClass());
		p.tap("tv_contact_us");
		// The contact panel shows while the web view is not present on this page.
		assertEquals(View.VISIBLE, p.find("lin_contact_us").getVisibility());
		assertNull(p.find("webview"));
		p.tap("tv1");
		Intent dial = p.otherApp();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void sendFeedback() {
		openSettings("13800000003");
		p.tap("rl_suggest");
		p.tap("tv_submit");
		assertEquals("请输入您的意见", toast());
		// An empty submission is refused before anything reaches the server.
		assertTrue(store().table("feedback").isEmpty());

		// The field's id is "content", like the window's own content frame: type into the screen's.
		((android.widget.EditText) p.current().findViewById(com.bribetia.guanlibao.R.id.content)).setText("打卡页面能否加个提醒？");
		p.tap("tv_submit");
		assertEquals("提交成功，感谢您的支持", toast());
		assertEquals(SetActivity.class, p.current().getClass());
		// The stored feedback row carries the caller's user id and the typed text.
		assertNotNull(store().find("feedback", "userid", "1003", "content", "打卡页面能否加个提醒？"));
	}

	@Test
	public void viewAndEditMyProfile() {
		openSettings("13800000003");
		p.tap("ll_profile");
		assertEquals(EmployeeInforActivity.class, p.current().getClass());
		assertEquals("王芳", p.text("tv_name"));
		// The superior label shows the caller's default boss.
		assertEquals("李娜", p.text("sup_name"));

		// Each field is edited through the same dialog with input et_1 and confirm tv_yes; the
		// screen and the employee row both change.
		p.tap("rel_name");
		p.type("et_1", "王芳芳");
		p.tap("tv_yes");
		p.tap("rl_email");
		p.type("et_1", "wf@example.com");
		p.tap("tv_yes");
		p.tap("rl_qq");
		p.type("et_1", "55555");
		p.tap("tv_yes");
		assertEquals("王芳芳", p.text("tv_name"));
		assertEquals("wf@example.com", p.text("tv_email"));
		assertEquals("55555", p.text("tv_qq"));
		assertEquals("王芳芳", Store.str(employee("1003"), "employeename"));
		assertEquals("wf@example.com", Store.str(employee("1003"), "email"));
		assertEquals("55555", Store.str(employee("1003"), "qq"));
	}

	@Test
	public void changeMyAvatar() throws Exception {
		openSettings("13800000003");
		p.tap("ll_profile");
		// The gallery is Android's: it answers the pick with the album's picture.
		p.photos("picked.png");
		// Choosing a photo from the album goes to the crop screen before anything is uploaded.
		p.tap("tv_logo");
		p.tap("btn_select_photo");
		assertEquals(CropImageActivity.class, p.current().getClass());
		p.tap("btn_crop_ok");
		assertTrue(p.await(10000, () -> Store.str(employee("1003"), "logo").length() > 0)); // the upload runs on the upload SDK's own threads
		// What reached the server is the centred square, cut down to the avatar size.
		String logo = Store.str(employee("1003"), "logo");
		// The stored logo is a path whose last part, after the final '/', is the key of the file
		// in the store; for "a/b/k1" the key is "k1".
		byte[] bytes = store().file(logo.substring(logo.lastIndexOf('/') + 1));
		Bitmap stored = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// The upload is 300 by 300 whatever the picked picture's size.
		assertEquals(300, stored.getWidth());
		assertEquals(300, stored.getHeight());
	}

	@Test
	public void setMyDefaultSuperior() {
		openSettings("13800000003");
		p.tap("ll_profile");
		p.tap("rel_sel");
		assertEquals(StaffContactsActivity.class, p.current().getClass());
		// Picking a colleague returns to the profile and stores that colleague's id as the default
		// boss.
		p.tapRow("刘洋");
		assertEquals(EmployeeInforActivity.class, p.current().getClass());
		assertEquals("1004", Store.str(employee("1003"), "defaultboss"));
		assertEquals("刘洋", p.text("sup_name"));
	}

	@Test
	public void changeMyPassword() {
		openSettings("13800000003");
		p.tap("ll_profile");
		p.tap("rel_editPass");
		// A wrong old password is the first check, made even though the new passwords match.
		p.type("edt_old_pass", "654321");
		p.type("edt_new_pass", "abcdef");
		p.type("edt_new_pass_again", "abcdef");
		p.tap("tv_submit");
		assertEquals("您输入的原始密码错误", toast());
		p.type("edt_old_pass", "123456");
		p.type("edt_new_pass_again", "abcdeg");
		p.tap("tv_submit");
		assertEquals("两次输入的密码不一致", toast());
		// With "abc" against "abcdeg" the length toast wins, so the six-character minimum is
		// checked before the two new fields are compared.
		p.type("edt_new_pass", "abc");
		p.tap("tv_submit");
		assertEquals("密码至少6位字符", toast());
		// None of the refused tries changed the stored password.
		assertEquals("123456", Store.str(employee("1003"), "loginpwd"));

		p.type("edt_new_pass", "abcdef");
		p.type("edt_new_pass_again", "abcdef");
		p.tap("tv_submit");
		assertEquals("修改成功", toast());
		assertEquals(EmployeeInforActivity.class, p.current().getClass());
		assertEquals("abcdef", Store.str(employee("1003"), "loginpwd"));
	}

	/** The rows a list shows, as "text of each row's TextViews" joined by "|". */
	private String rows(String listId) {
		// Each row is built afresh from the adapter, so rows out of view are included.
		android.widget.ListView list = (android.widget.ListView) p.find(listId);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The bar goes before every row but the first: rows "a" and "b" give "a|b".
			sb.append(i == 0 ? "" : "|").append(rowText(row));
		}
		return sb.toString();
	}

	/**
	 * A TextView gives its text and is not looked into further; a group gives its children's text
	 * joined depth-first with no separator; any other view adds nothing.
	 */
	private static String rowText(View v) {
		if (v instanceof TextView) {
			return String.valueOf(((TextView) v).getText());
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				sb.append(rowText(g.getChildAt(i)));
			}
		}
		return sb.toString();
	}

	@Test
	public void seeMySubordinatesAsATree() {
		p.login("13800000001", "123456");
		p.tap("进入");
		p.tap("rl_set");
		p.tap("ll_profile");
		// The profile shows this account's direct report.
		assertEquals("李娜", p.text("tv_sub_names"));
		p.tap("rel_submemebers");
		assertEquals(MySubMemberActivity.class, p.current().getClass());
		assertEquals("张伟", p.text("tv_supervisor"));
		// 张伟 leads 李娜, who leads 王芳 and 刘洋: the tree opens expanded; a tap on her row folds it.
		assertEquals("-张伟|-李娜|王芳|刘洋", rows("id_tree"));
		// Tapping the expanded second row folds it, hiding its two children and switching its mark
		// to '+'.
		p.item("id_tree", 1);
		assertEquals("-张伟|+李娜", rows("id_tree"));
		// The first tap unfolds the row again, so row 3 is once more a leaf, and tapping a leaf
		// toasts its name.
		p.item("id_tree", 1);
		p.item("id_tree", 3);
		assertEquals("刘洋", toast());
	}

	@Test
	public void manageTheCompanyBankAccounts() {
		// Employee 1004 sees the bank-accounts tile on the function tab.
		p.login("13800000004", "123456");
		p.tap("银行账户");
		assertEquals(BankListActivity.class, p.current().getClass());
		assertEquals("银行卡列表", p.text("tv_title"));
		// The single seeded account reads as bank, holder, card number and balance run together,
		// since rowText adds no separators inside a row.
		assertEquals("中国工商银行杭州示例科技有限公司6222020200000000001余额：50000.00", rows("listview"));

		p.tap("add_bank");
		p.tap("tv_submit");
		// Submitting without a bank is refused first.
		assertEquals("请选择银行", toast());
		p.tap("lin_bank");
		assertEquals(SelectBank.class, p.current().getClass());
		// Picking row 2 of the bank list returns to the card form with that bank filled in.
		p.item("listview", 2);
		assertEquals(SetBankCardActivity.class, p.current().getClass());
		// The picked bank's name is read from the form so the stored row can be compared with it.
		String bank = p.text("tv_bank_name");
		p.type("tv_card_num", "6217000000000000003");
		p.type("tv_name", "杭州示例科技有限公司");
		p.type("tv_money", "1500.5");
		p.tap("tv_submit");
		assertEquals(BankListActivity.class, p.current().getClass());
		java.util.Map<String, Object> added = store().find("bank", "bankaccount", "6217000000000000003");
		assertEquals(bank, Store.str(added, "bankname"));
		assertEquals("880001", Store.str(added, "companycode"));
		// The list returns with the seeded and the new account.
		assertEquals(2, ((android.widget.ListView) p.find("listview")).getAdapter().getCount());

		// Delete by the row's context menu.
		android.widget.ListView list = (android.widget.ListView) p.find("listview");
		// populateItems lays the rows out as children, so child 1 is the new account's row for the
		// context menu.
		shadowOf(list).populateItems();
		list.showContextMenuForChild(list.getChildAt(1));
		p.settle();
		p.press("删除");
		assertEquals("删除成功", toast());
		assertNull(store().find("bank", "bankaccount", "6217000000000000003"));
		// The same list's adapter drops to one row after the delete.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void pickAnAccountForAPayment() {
		p.login("13800000004", "123456");
		Intent choose = new Intent(RuntimeEnvironment.getApplication(), BankListActivity.class);
		// The "1" extra opens the list for choosing: a different title and no add button.
		choose.putExtra("from", "1");
		Activity list = p.start(choose);
		assertEquals("选择账户", p.text("tv_title"));
		assertNull(p.find("add_bank"));
		p.item("listview", 0);
		assertTrue(list.isFinishing());
		// Tapping a row finishes the list with result code 2 and that row's id, bank name and
		// account in the result intent.
		assertEquals(2, shadowOf(list).getResultCode());
		Intent picked = shadowOf(list).getResultIntent();
		assertEquals("1", picked.getStringExtra("bankid"));
		assertEquals("中国工商银行", picked.getStringExtra("bankname"));
		assertEquals("6222020200000000001", picked.getStringExtra("bankaccount"));
	}

	@Test
	public void changeMyNickname() {
		p.login("13800000003", "123456");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NickNameChangeActivity.class);
		i.putExtra("nickname", "小王");
		Activity nick = p.start(i);
		// The field starts with the nickname passed in the extra.
		assertEquals("小王", p.text("edt_name"));
		p.type("edt_name", "");
		p.tap("tv_submit");
		assertEquals("请输入您的昵称", toast());
		p.type("edt_name", "芳芳");
		p.tap("tv_submit");
		assertEquals("修改成功", toast());
		// A successful save closes the screen and stores the nickname on the employee row.
		assertTrue(nick.isFinishing());
		assertEquals("芳芳", Store.str(employee("1003"), "nickname"));
	}

	@Test
	public void theAboutPageChecksTheVersionAndOpensTheManual() {
		p.login("13800000003", "123456");
		p.start(new Intent(RuntimeEnvironment.getApplication(), IntroduceUsActivity.class));
		// The about page shows version 1.0, which matches the stored version, so the check only
		// toasts.
		assertEquals("当前版本  1.0", p.text("tv_lastestversion"));
		p.tap("rl_lastestversion");
		assertEquals("已经是最新版本", toast());
		p.tap("rl_handmenu");
		assertEquals(InstructionsActivity.class, p.current().getClass());
	}

	@Test
	public void theRecommendPageClosesByItsBackButton() {
		// The page opens with no login, and its back button finishes it.
		Activity r = p.start(new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class));
		p.tap("rel_fanhui");
		assertTrue(r.isFinishing());
	}

	@Test
	public void theColleagueCardCallsAndTexts() {
		// The card is filled only from these extras.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), StaffContactsInfo.class);
		i.putExtra("phone", "13800000002");
		i.putExtra("deptname", "销售部");
		i.putExtra("employeename", "李娜");
		i.putExtra("logo", "");
		p.start(i);
		assertEquals("李娜", p.text("tv_name"));
		assertEquals("销售部", p.text("tv_deptname"));
		p.tap("iv_phone");
		Intent dial = p.otherApp();
		assertEquals("tel:13800000002", dial.getDataString());
		// Going back after the dial intent returns to the card so the text button can be tapped.
		p.back();
		p.tap("iv_sms");
		Intent sms = p.otherApp();
		// Texting uses a send-to intent addressed to the colleague's number.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000002", sms.getDataString());
	}

	@Test
	public void changeMyAvatarWithTheCamera() throws Exception {
		openSettings("13800000003");
		p.tap("ll_profile");
		// The camera path needs no album picture and still goes to the crop screen before the
		// upload.
		p.tap("tv_logo");
		p.tap("btn_take_photo");
		assertEquals(CropImageActivity.class, p.current().getClass());
		p.tap("btn_crop_ok");
		assertTrue(p.await(10000, () -> Store.str(employee("1003"), "logo").length() > 0)); // the upload runs on the upload SDK's own threads
	}
}
