/*
 * Robolectric tests that drive the reminder screens through the Phone helper, then check both the
 * rows the server store holds and the screen that is left. Each test builds its own Phone and logs
 * in with the same account. It either reaches the reminder list from WorkActivity or opens an edit
 * form directly with intent extras. It then taps, types and picks in views named by id or label.
 * The expected repeat codes, atlist ids and voice fields are read back from the "reminder" table
 * by event text.
 */
package com.bribetia.guanlibao.work.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import com.bribetia.guanlibao.Phone;
import com.bribetia.guanlibao.work.WorkActivity;

@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

	/**
	 * The store is fetched from Phone.server() on each call, so the asserts read what the app
	 * wrote during the test.
	 */
	private static Store store() {
		return Phone.server().store();
	}

	// ---- the hub, and a new reminder with repeat, people and a voice note

	@Test
	public void createsRepeatingReminderWithPeopleAndVoice() {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		p.start(new Intent(p.current(), WorkActivity.class));
		p.tap("提醒");
		assertTrue(p.current() instanceof AlarmActivity);
		p.tap("tv_add_alarm");
		p.type("et_things", "周会");
		p.tap("ll_type");
		// Index 1 of the repeat list is "每天", which the asserts below expect to be saved as
		// repeatetype "1".
		p.item("listView", 1); // 每天
		assertEquals("每天", p.text("tv_type"));
		p.pick("ll_time", "09:30");
		assertEquals("09:30", p.text("tv_time"));
		p.tap("ll_involved");
		p.item("listview", 0); // 刘洋
		p.tap("btn_ok");
		// Holding the voice button for 2100 ms gives the ":2" length that the recordingAudioFiles
		// check below expects.
		p.hold("iv_voice_content", 2100); // speaks for two seconds
		p.await(3000, null); // the upload runs on the upload SDK's own threads
		// Saving comes after the wait, so the stored voice note already carries its key and
		// length.
		p.tap("rel_save_alram");
		assertEquals("新增提醒成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> r = store().find("reminder", "event", "周会");
		assertEquals("1", r.get("repeatetype"));
		assertEquals("1004", r.get("atlist"));
		// Only the time part is checked; the test does not fix the date, and seconds are appended
		// on save.
		assertTrue(String.valueOf(r.get("remindtime")).contains(" 09:30:"));
		// The first argument is the failure message, so a failing run prints the stored value.
		assertTrue(String.valueOf(r.get("recordingAudioFiles")), String.valueOf(r.get("recordingAudioFiles")).endsWith(":2"));
		assertTrue(p.current() instanceof AlarmActivity);
		assertTrue(p.show().contains("周会"));
	}

	// ---- edit a reminder (the edit form, opened with the reminder's fields)

	@Test
	public void editsReminder() {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		// The edit form is opened directly and filled from these extras. Its repeatetype "0" shows
		// as "仅一次".
		Intent edit = new Intent(p.current(), com.bribetia.guanlibao.work.EditAlarmActivity.class);
		edit.putExtra("event", "周会");
		edit.putExtra("memo", "");
		edit.putExtra("startdate", "2030-01-01");
		edit.putExtra("enddate", "2030-12-31");
		edit.putExtra("remindtime", "2030-01-06 09:30");
		edit.putExtra("repeatetype", "0");
		edit.putExtra("vic_url", "");
		edit.putExtra("voicelengh", "");
		p.start(edit);
		assertEquals("仅一次", p.text("tv_type"));
		p.type("et_things", "周会改到十点");
		p.type("et_1", "带上周报");
		p.tap("rel_save_alram");
		Map<String, Object> r = store().find("reminder", "event", "周会改到十点");
		assertEquals("带上周报", r.get("memo"));
		assertEquals("0", r.get("repeatetype"));
		// The "2030-01-06 09:30" extra comes back with seconds added, so only the prefix up to the
		// colon is fixed.
		assertTrue(String.valueOf(r.get("remindtime")).startsWith("2030-01-06 09:30:"));
		// No people were chosen on this form, yet the saved reminder is expected to name 1002.
		assertEquals("1002", r.get("atlist"));
	}

	@Test
	public void editingKeepsTheReminderVoiceNote() {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		Intent edit = new Intent(p.current(), com.bribetia.guanlibao.work.EditAlarmActivity.class);
		edit.putExtra("event", "交季度报表");
		edit.putExtra("memo", "");
		edit.putExtra("startdate", "2030-01-01");
		edit.putExtra("enddate", "2030-12-31");
		edit.putExtra("remindtime", "2030-03-31 17:00");
		edit.putExtra("repeatetype", "0");
		// A voice key of "voicekey1" and a length of "3" must come back joined as "voicekey1:3",
		// even though the edit touches only the event text.
		edit.putExtra("vic_url", "voicekey1");
		edit.putExtra("voicelengh", "3");
		p.start(edit);
		p.type("et_things", "交季度报表给财务");
		p.tap("rel_save_alram");
		assertEquals("voicekey1:3", store().find("reminder", "event", "交季度报表给财务").get("recordingAudioFiles"));
	}

	// ---- the other new-reminder form (repeat every two weeks on Mondays)

	@Test
	public void otherFormSetsWeeklyFrequency() {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		p.start(new Intent(p.current(), NewAlarmActivity.class));
		p.tap("ll_type");
		p.item("listView", 2); // 每周
		// Index 2 of the repeat list is weekly, so the tip starts at every 1 week and the ll_dates
		// row is gone. Picking "每2周" at index 1 of the frequency list then changes both the
		// frequency text and the tip to 2.
		assertEquals("任务每1周提醒一次", p.text("tv_tip"));
		assertTrue(p.find("ll_dates") == null);
		p.item("gv_select_week", 1); // 周一
		p.tap("ll_frequency");
		p.item("listView", 1); // 每2周
		assertEquals("每2周", p.text("tv_frequency"));
		assertEquals("任务每2周提醒一次", p.text("tv_tip"));
	}

	// ---- show a reminder with its voice note

	@Test
	public void showsReminderWithVoice() {
		Phone p = new Phone();
		// This row goes straight into the store before login. Its "voicekey1:3" recording is
		// expected to show as "3秒" in the detail screen.
		Map<String, Object> r = new java.util.HashMap<String, Object>();
		r.put("companycode", "880001");
		r.put("userid", "1001");
		r.put("atlist", "1002");
		r.put("event", "交季度报表");
		r.put("memo", "发给财务");
		r.put("address", "");
		r.put("remindtime", "2030-03-31 17:00:00");
		r.put("repeatetype", "0");
		r.put("recordingAudioFiles", "voicekey1:3");
		store().insert("reminder", "reminderid", r);
		p.login("13800000002", "123456");
		p.start(new Intent(p.current(), WorkActivity.class));
		p.tap("提醒");
		p.item("lv_alarm", 0);
		assertTrue(p.current() instanceof AlramDetailDialogActivity);
		assertEquals("交季度报表", p.text("tv_event"));
		assertEquals("发给财务", p.text("tv_memo"));
		assertEquals("3秒", p.text("tv_1"));
		// No assertion follows, so the test only requires that starting playback does not throw.
		p.tap("iv_voice");
	}

	// ---- a reminder's detail opens its edit form, whose rows answer by their fixed ids

	@Test
	public void editsReminderFromItsDetail() {
		Phone p = new Phone();
		store().insert("reminder", "reminderid", backend.Json.obj("companycode", "880001", "userid", "1002",
				"atlist", "1002", "event", "交周报", "memo", "", "address", "", "startdate", "2030-01-01 9:05:07",
				"enddate", "2030-12-31 9:05:07", "remindtime", "2030-01-01 17:00:07", "repeatetype", "1", "recordingAudioFiles", ""));
		p.login("13800000002", "123456");
		p.start(new Intent(p.current(), WorkActivity.class));
		p.tap("提醒");
		p.item("lv_alarm", 0);
		p.tap("编辑");
		assertTrue(p.current() instanceof com.bribetia.guanlibao.work.EditAlarmActivity);
		assertEquals("交周报", p.text("et_things"));
		// Stored repeatetype "1" is shown as "每天" when the edit form opens from the detail.
		assertEquals("每天", p.text("tv_type"));
		p.tap("ll_type");
		p.item("listView", 2); // 每周
		p.tap("rel_save_alram");
		// A count of one shows that the save changed the existing row rather than adding a second.
		assertEquals(1, store().findAll("reminder", "event", "交周报").size());
		Map<String, Object> saved = store().find("reminder", "event", "交周报");
		assertEquals("2", saved.get("repeatetype"));
		// The date part may be anything, but the 17:00 time and the seconds must survive the
		// switch to weekly.
		assertTrue(String.valueOf(saved.get("remindtime")), String.valueOf(saved.get("remindtime")).matches("\\d{4}-\\d\\d-\\d\\d 17:00:\\d\\d"));
		assertTrue(String.valueOf(saved.get("startdate")).startsWith("2030-01-01 "));
	}
}
