/*
 * Robolectric tests of the chat tab, covering one-to-one and group chats, sending text, voice and
 * pictures, unread counts and the chat settings screens. Before each test the managers' static
 * instances are cleared, so no conversation or group carries over between tests. The helpers chain
 * together. chatTab logs in and opens the tab, and sendText opens a one-to-one chat and sends a
 * message. switchUser logs out and back in as another seed user on the same Phone, so sender and
 * receiver share one in-memory chat manager and the receiver sees what was just sent.
 * conversationOf reads the manager's private per-user map to check unread counts and message types
 * directly.
 */
package com.bribetia.guanlibao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.Phone;
import com.bribetia.guanlibao.manage.staff.StaffDetail;

import backend.Store;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;

/** The chat tab, one-to-one and group chats, through the chat-service stand-in. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	/**
	 * Chat user ids join the seed user's phone number and employee id with an underscore.
	 */
	private static final String LINA = "13800000002_1002";
	private static final String WANGFANG = "13800000003_1003";

	/** A fresh device: the chat stand-in keeps its conversations in memory, like the service's local store. */
	@Before
	public void freshChatStore() throws Exception {
		// Reflection sets the static instance field of both managers to null, dropping the objects
		// that held the previous test's conversations and groups.
		for (Class<?> c : new Class<?>[] { EMChatManager.class, EMGroupManager.class }) {
			Field f = c.getDeclaredField("instance");
			// setAccessible lets reflection write the field even when it is not public.
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Logs in as this seed user and opens the chat tab. */
	private static Phone chatTab(Phone p, String phone) {
		p.login(phone, "123456");
		p.tap("ll_menu_5");
		return p;
	}


	/** From the chat tab: opens a one-to-one chat with this colleague and sends a text. */
	private static void sendText(Phone p, String colleague, String text) {
		// Picking exactly one colleague before confirming opens a one-to-one chat rather than
		// creating a group.
		p.tap("rel_start_chat");
		p.tapRow(colleague);
		p.tap("btn_ok");
		p.type("et_sendmessage", text);
		p.tap("btn_send");
	}

	/** Leaves the chat, logs out in the settings and logs in as another seed user, on the chat tab. */
	private static void switchUser(Phone p, String phone) {
		// Backing out of the chat screen first makes the bottom menu reachable, and logout is
		// found under the first tab's settings.
		p.back();
		p.tap("ll_menu_1");
		p.tap("rl_set");
		p.tap("btn_exit");
		p.press("确定");
		p.type("edt_phone", phone);
		p.type("edt_pass", "123456");
		p.tap("btn_login");
		// Ends on the chat tab, so callers can assert on the conversation list right away.
		p.tap("ll_menu_5");
	}

	@Test
	public void chatTabListsConversationsWithUnreadCountsAndTheBadgeFollows() {
		Phone p = chatTab(new Phone(), "13800000003");
		sendText(p, "李娜", "下午开会");
		switchUser(p, "13800000002");
		p.show();
		assertEquals("下午开会", p.text("message"));
		assertEquals("1", p.text("unread_msg_number"));
		// Both the conversation row's count and the tab badge show the one message received.
		assertEquals("1", p.text("menu_5_new_push"));
		p.tap("下午开会");
		assertTrue(p.current() instanceof ChatActivity);
		p.back();
		p.tap("ll_menu_1");
		p.tap("ll_menu_5");
		p.show();
		// Opening the conversation marks it read, so after the tab is reloaded both counters are
		// gone (find returns null).
		assertTrue(p.find("unread_msg_number") == null);
		assertTrue(p.find("menu_5_new_push") == null);
	}

	@Test
	public void startsAOneToOneChat() {
		Phone p = chatTab(new Phone(), "13800000003");
		p.tap("rel_start_chat");
		p.tapRow("李娜");
		p.tap("btn_ok");
		assertTrue(p.current() instanceof ChatActivity);
		assertEquals("李娜", p.text("tv_chat_title"));
	}

	@Test
	public void startsAGroupChatWithSeveralColleagues() {
		Phone p = chatTab(new Phone(), "13800000003");
		p.tap("rel_start_chat");
		p.tapRow("李娜");
		p.tapRow("刘洋");
		p.tap("btn_ok");
		// The group row's name joins the creator and the picked colleagues in pick order with the
		// enumeration comma.
		Map<String, Object> group = Phone.server().store().find("chatgroup", "companycode", "880001", "groupname", "王芳、李娜、刘洋");
		assertNotNull(group);
		assertTrue(p.current() instanceof ChatActivity);
		p.type("et_sendmessage", "大家好");
		p.tap("btn_send");
		String groupId = Store.str(group, "groupid");
		// Each of the other two members has one unread message in the group conversation, found
		// under their own user id with the group id as peer.
		assertEquals(1, conversationOf("13800000004_1004", groupId).getUnreadMsgCount());
		assertEquals(1, conversationOf(LINA, groupId).getUnreadMsgCount());
	}

	@Test
	public void sendsAndReadsTextPictureAndVoice() throws Exception {
		Phone p = chatTab(new Phone(), "13800000003");
		sendText(p, "李娜", "下午开会");
		// Voice recording needs mounted external storage, so it is set before the hold.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// A 2200 ms hold on the talk button records and sends one voice message.
		p.hold("btn_press_to_speak", 2200);
		// a picture from the album
		p.photos("photo.png");
		p.tap("btn_picture");
		p.item("gridview", 0);
		p.show();
		p.tap("iv_pic");
		p.tap("btn_more");
		// Read from the receiver's side: user 1002's conversation with user 1003.
		List<EMMessage> sent = conversationOf(LINA, WANGFANG).getAllMessages();
		// The order is text, voice, image, so indices 1 and 2 hold the voice and the picture.
		assertEquals(3, sent.size());
		assertEquals(EMMessage.Type.VOICE, sent.get(1).getType());
		assertEquals(EMMessage.Type.IMAGE, sent.get(2).getType());
		switchUser(p, "13800000002");
		// The conversation row's preview shows the image label, because the picture was the last
		// message.
		p.tap("[图片]");
		assertTrue(p.current() instanceof ChatActivity);
		assertTrue(p.listed("下午开会"));
		assertNotNull(p.find("iv_voice"));
	}

	@Test
	public void seesMyGroupsAndOpensOne() {
		Phone p = chatTab(new Phone(), "13800000003");
		p.tap("rel_start_chat");
		p.tapRow("李娜");
		p.tapRow("刘洋");
		p.tap("btn_ok");
		p.back();
		p.tap("rel_start_chat");
		p.tap("rel_qun");
		p.tapRow("王芳、李娜、刘洋");
		assertTrue(p.current() instanceof ChatActivity);
	}

	@Test
	public void oneToOneChatSettingsShowTheProfileAndClearTheHistory() {
		Phone p = chatTab(new Phone(), "13800000003");
		sendText(p, "李娜", "下午开会");
		p.tap("iv_setting");
		assertTrue(p.current() instanceof SingleChatActivity);
		p.tap("user_icon");
		assertTrue(p.current() instanceof StaffDetail);
		assertEquals("13800000002", p.text("tv_phone"));
		p.back();
		p.tap("清空聊天记录");
		p.tap("btn_ok");
		assertTrue(p.current() instanceof ChatActivity);
		// Clearing the history empties the conversation as the manager stores it, not just the
		// list on screen.
		assertEquals(0, EMChatManager.getInstance().getConversation(LINA).getMsgCount());
		assertTrue(!p.listed("下午开会"));
	}

	@Test
	public void oneToOneChatSettingsAddPeopleToMakeAGroup() {
		Phone p = chatTab(new Phone(), "13800000003");
		sendText(p, "李娜", "下午开会");
		p.tap("iv_setting");
		p.tap("button_avatar");
		p.tapRow("刘洋");
		p.tap("btn_ok");
		assertNotNull(Phone.server().store().find("chatgroup", "companycode", "880001", "groupname", "王芳、李娜、刘洋"));
		assertTrue(p.current() instanceof ChatActivity);
	}

	@Test
	public void chatServiceLoginInTheBackground() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		// Login has already signed in to the chat service, so the managers are reset to make sure
		// the service's own login is what the asserts observe.
		freshChatStoreQuietly();
		final String[] heard = new String[1];
		ServiceController<LoginHxService> c = Robolectric.buildService(LoginHxService.class,
				new Intent().putExtra("name", "王芳").putExtra("pass", "123456")).create();
		c.get().setOnHxLoginSuccessListener(new LoginHxService.OnHxLoginSuccessListener() {
			@Override
			public void onHxLoginSuccess(String name, String passWord) {
				heard[0] = name;
			}
		});
		// The service is created with the name and password extras, and its command is run as
		// start id 1.
		c.startCommand(0, 1);
		// settle lets the background login finish before the listener's result is read.
		p.settle();
		assertEquals(WANGFANG, heard[0]);
		assertEquals(WANGFANG, EMChatManager.getInstance().getCurrentUser());
		// the system restarts the sticky service with no intent
		c.get().onStartCommand(null, android.app.Service.START_FLAG_RETRY, 2);
		p.settle();
		assertEquals(WANGFANG, EMChatManager.getInstance().getCurrentUser());
	}

	private void freshChatStoreQuietly() {
		try {
			freshChatStore();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A user's conversation on this device, as the chat service keeps it for that user. */
	private static EMConversation conversationOf(String user, String peer) {
		try {
			Field f = EMChatManager.class.getDeclaredField("conversations");
			f.setAccessible(true);
			// The map is keyed by user, then by peer. A missing user gives a NullPointerException,
			// which is rethrown as IllegalStateException like the reflection errors.
			return ((Map<String, Map<String, EMConversation>>) f.get(EMChatManager.getInstance())).get(user).get(peer);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void functionScreenLogsInToTheChatService() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		// Logging in through the app alone signs in to the chat service and records the same user
		// name in the application.
		assertEquals(WANGFANG, EMChatManager.getInstance().getCurrentUser());
		assertEquals(WANGFANG, MyApplication.getInstance().getUserName());
	}

	@Test
	public void aReceivedMessageShowsTheSendersName() {
		Phone p = chatTab(new Phone(), "13800000003");
		sendText(p, "李娜", "下午开会");
		switchUser(p, "13800000002");
		p.show();
		// The conversation row and the chat title show the sender's display name, not the raw chat
		// user id.
		assertEquals("王芳", p.text("name"));
		p.tap("下午开会");
		assertEquals("王芳", p.text("tv_chat_title"));
	}
}
