/*
 * Exercises the admin's attendance settings for company 880001: the punch place on an AMap map
 * with its radius, hours and workdays, the list of check places, the work start and end times, and
 * leave types. Each test checks the screens and the rows of the backend Store. onAttendanceManage
 * reaches AttendanceManageActivity by taps. punchPlaceMap and
 * aFirstPunchPlaceTakesThePhonesPosition start SetPunchActivity by intent, run
 * GetAmapLocationService once, then settle so the screen has a position. places polls because the
 * check-place list arrives on a background task.
 */
package com.bribetia.guanlibao.manage.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;

import com.amap.api.maps.MapView;
import com.bribetia.guanlibao.GetAmapLocationService;
import com.bribetia.guanlibao.Phone;
import com.bribetia.guanlibao.set.SystemSetActivity;
import com.bribetia.guanlibao.view.wheelview.WheelView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AttendanceAdminJobsTest {

	private static Store store() {
		return Phone.server().store();
	}

	/** The admin opens settings, admin settings, "考勤管理". */
	private static Phone onAttendanceManage() {
		// Entry 1 of the admin list is expected to be the attendance screen. The exact class check
		// stops a test early if that entry leads elsewhere.
		Phone p = new Phone();
		p.login("13800000001", "123456");
		p.tap("进入");
		p.tap("rl_set");
		p.tap("set_manager");
		p.item("listview", 1);
		assertEquals(AttendanceManageActivity.class, p.current().getClass());
		return p;
	}

	/** The place list comes through the app's older HTTP helper (a background task): waits for its rows. */
	private static void places(Phone p, int rows) {
		// This waits up to 10000 ms for the adapter to hold exactly the given number of rows. The
		// lambda checks for a missing list or adapter, because neither may exist until the load
		// finishes.
		assertTrue("the place list never showed " + rows + " rows", p.await(10000, () -> {
			AdapterView<?> list = (AdapterView<?>) p.find("distance_listview");
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows;
		}));
	}

	/** The admin opens the punch place's map from the punch settings. */
	private Phone punchPlaceMap() {
		Phone p = new Phone();
		p.login("13800000001", "123456");
		p.tap("进入");
		// The "flag" extra "0" is passed when starting SetPunchActivity.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SetPunchActivity.class);
		i.putExtra("flag", "0");
		p.start(i);
		// The location service the screen starts reports the phone's position.
		Robolectric.buildService(GetAmapLocationService.class).create().startCommand(0, 1);
		// settle runs after the service's startCommand, so the reported position reaches the
		// screen before tv_edit_punch_area is tapped.
		p.settle();
		p.tap("tv_edit_punch_area");
		return p;
	}

	@Test
	public void setThePunchPlaceOnTheMapWithRadiusHoursAndWorkdays() {
		Phone p = punchPlaceMap();
		assertEquals(com.bribetia.guanlibao.map.MapSearchActivity.class, p.current().getClass());
		// The map opens on the company's place with its info window; the admin confirms it there.
		com.amap.api.maps.AMap map = ((MapView) p.find("map")).getMap();
		// Exactly one marker, the company's place, is on the map when it opens.
		assertEquals(1, map.markers.size());
		p.tap("tv_setup");
		assertEquals(SetPunchActivity.class, p.current().getClass());
		p.pick("tv_set_am_punchtime", "08:30");
		p.pick("tv_set_pm_punchtime", "17:45");
		// Items 4 and 5 of hl_week_days each toggle a day, and the assertion below expects workday
		// "1,2,3,4,6" afterwards.
		p.item("hl_week_days", 4);
		p.item("hl_week_days", 5);
		p.type("ed_text", "300");
		p.tap("tv_submit");

		// The stored latitude 30.2741 is the same value the next test expects when the place comes
		// from the phone's own position.
		Map<String, Object> place = store().findAll("checkplace", "companycode", "880001").get(0);
		assertEquals("30.2741", Store.str(place, "latitude"));
		assertEquals("300", Store.str(place, "distance"));
		assertEquals("1,2,3,4,6", Store.str(place, "workday"));
		Map<String, Object> company = store().find("company", "companycode", "880001");
		assertEquals("08:30", Store.str(company, "starttime"));
		assertEquals("17:45", Store.str(company, "endtime"));
	}

	@Test
	public void aFirstPunchPlaceTakesThePhonesPosition() {
		Phone p = new Phone();
		// Deleting every check place first leaves none to edit, so the new place must take the
		// phone's position, latitude 30.2741 and longitude 120.1551.
		store().delete("checkplace", "companycode", "880001");
		p.login("13800000001", "123456");
		p.tap("进入");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SetPunchActivity.class);
		i.putExtra("flag", "0");
		p.start(i);
		Robolectric.buildService(GetAmapLocationService.class).create().startCommand(0, 1);
		p.settle();
		p.pick("tv_set_am_punchtime", "08:30");
		p.pick("tv_set_pm_punchtime", "17:45");
		p.item("hl_week_days", 0);
		p.type("ed_text", "300");
		p.tap("tv_submit");

		Map<String, Object> place = store().find("checkplace", "companycode", "880001");
		assertTrue(place != null);
		assertEquals("30.2741", Store.str(place, "latitude"));
		assertEquals("120.1551", Store.str(place, "longitude"));
	}

	@Test
	public void listAddEditAndSwipeDeleteCheckPlaces() {
		Phone p = onAttendanceManage();
		p.tap("tv_check_place");
		// The list starts with one place. Each later places call checks the reload after save or
		// delete: 2 rows, 2 again after the edit, then 1.
		places(p, 1);

		p.tap("iv_add");
		p.type("placename", "仓库");
		p.type("distance", "200");
		p.type("address", "天城路1号");
		p.tap("city");
		p.tapRow("浙江省");
		p.tapRow("杭州市");
		p.tap("save");
		assertEquals(AttendanceDistance.class, p.current().getClass());
		Map<String, Object> added = store().find("checkplace", "checkplacename", "仓库");
		assertEquals("杭州市", Store.str(added, "cityname"));
		places(p, 2);

		// Item 1 is the place just added, as the second row. Only its distance is changed, to 800.
		p.item("distance_listview", 1);
		p.type("distance", "800");
		p.tap("save");
		assertEquals("800", Store.str(store().find("checkplace", "checkplacename", "仓库"), "distance"));
		places(p, 2);

		p.show();
		// y is 10 px below the top of the second row. The drag goes left from x 250 to x 60 along
		// that row to reveal its delete button. populateItems then rebuilds the list's child views
		// so "删除" can be found and tapped.
		int y = ((AdapterView<?>) p.find("distance_listview")).getChildAt(1).getTop() + 10;
		p.drag("distance_listview", new float[] { 250, y }, new float[] { 60, y });
		org.robolectric.Shadows.shadowOf((AdapterView<?>) p.find("distance_listview")).populateItems();
		p.tap("删除");
		places(p, 1);
		assertNull(store().find("checkplace", "checkplacename", "仓库"));
	}

	@Test
	public void setWorkTimeInBothCopiesAndAStartAfterTheEndIsRefused() {
		// A start of 19:00 is later than the end time, so it is refused with a toast and the
		// stored starttime stays 09:00. A valid pair, 08:00 and 17:00, is saved. The same times
		// are then read and edited from the second copy in SystemSetActivity, where wheel items 19
		// and 30 give 19:30 and it is saved as endtime.
		Phone p = onAttendanceManage();
		p.tap("tv_check_time");
		assertEquals("09:00", p.text("tv_registration_time"));
		p.pick("lin_registration_time", "19:00");
		p.tap("tv_submit");
		assertEquals("结束时间不能比起始时间早", ShadowToast.getTextOfLatestToast());
		assertEquals("09:00", Store.str(store().find("company", "companycode", "880001"), "starttime"));

		p.pick("lin_registration_time", "08:00");
		p.pick("lin_check_out_time", "17:00");
		p.tap("tv_submit");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("08:00", Store.str(store().find("company", "companycode", "880001"), "starttime"));

		p.start(new Intent(RuntimeEnvironment.getApplication(), SystemSetActivity.class));
		p.tap("lin_attendance_time");
		assertEquals("08:00", p.text("tv_registration_time"));
		p.tap("lin_check_out_time");
		((WheelView) p.find("clockadd_hour")).setCurrentItem(19);
		((WheelView) p.find("clockadd_minutes")).setCurrentItem(30);
		p.tap("commitTime");
		assertEquals("19:30", p.text("tv_check_out_time"));
		p.tap("tv_submit");
		assertEquals("19:30", Store.str(store().find("company", "companycode", "880001"), "endtime"));
	}

	@Test
	public void addRenameAndDeleteALeaveType() {
		// The list holds 5 types after one is added, so the seeded company has 4. It must be back
		// to 4 after the rename, then the delete confirmed with "确定".
		Phone p = onAttendanceManage();
		p.tap("tv_add_leave_type");
		p.type("edt_content", "婚假");
		p.tap("tv_submit");
		assertEquals(AttendanceManageActivity.class, p.current().getClass());
		assertTrue(store().find("leavetype", "companycode", "880001", "typename", "婚假") != null);
		AdapterView<?> list = (AdapterView<?>) p.find("lv_leave_type");
		assertEquals(5, list.getAdapter().getCount());

		p.tapRow("婚假");
		p.type("edt_content", "产假");
		p.tap("tv_submit");
		assertTrue(store().find("leavetype", "companycode", "880001", "typename", "产假") != null);
		assertEquals(AttendanceManageActivity.class, p.current().getClass());

		p.tapRow("产假");
		p.tap("btn_dele");
		p.tap("确定");
		assertNull(store().find("leavetype", "companycode", "880001", "typename", "产假"));
		assertEquals(4, ((AdapterView<?>) p.find("lv_leave_type")).getAdapter().getCount());
	}

	@Test
	public void searchThePunchPlaceByKeywordInTheCity() {
		Phone p = punchPlaceMap();
		p.type("cet_keyWord", "广场");
		p.tap("iv_search");
		// A keyword search in the city puts two markers on the map.
		assertEquals(2, ((MapView) p.find("map")).getMap().markers.size());
	}

	@Test
	public void aPlaceAddedWithoutPickingACityIsStoredWithoutOne() {
		Phone p = onAttendanceManage();
		p.tap("tv_check_place");
		p.tap("iv_add");
		p.type("placename", "门店");
		p.type("distance", "100");
		p.type("address", "文一路2号");
		p.tap("save");
		// Without a city pick, provincename reads back through Store.str as an empty string.
		assertEquals("", Store.str(store().find("checkplace", "checkplacename", "门店"), "provincename"));
	}
}
