/*
 * Seeds position rows into the store's locus table and drives the track screens through Phone,
 * checking map markers and polylines, the day drawer, search, the current and history lists,
 * paging and the attendance hub. Positions are placed relative to today with day(), so seeded rows
 * fall on today or yesterday of whatever day the tests run, and drawer labels are checked against
 * the same calendar. LatLng values are turned into "lat,lng" text so positions compare as strings.
 * The last test calls MyPathSmoother directly, with no screen involved.
 */
package com.bribetia.guanlibao.attendance.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.bribetia.guanlibao.Phone;
import com.bribetia.guanlibao.attendance.AttendanceActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackJobsTest {

	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Today shifted by offset days in the default time zone, formatted yyyy-MM-dd; -1 gives
	 * yesterday.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return DAY.format(c.getTime());
	}

	/** A position the store keeps, as a punch or the location service reports it. */
	private static void point(String employeeid, String time, String lat, String lng) {
		// Each row is for company 880001 and keyed by locusid; the address is 地点 plus characters
		// 11 to 16 of the time, so a time of day(-1) + " 15:00:00" gives 地点15:00, which a marker
		// title can then be matched on.
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("companycode", "880001");
		row.put("employeeid", employeeid);
		row.put("latitude", lat);
		row.put("longitude", lng);
		row.put("address", "地点" + time.substring(11, 16));
		row.put("locustime", time);
		Phone.server().store().insert("locus", "locusid", row);
	}

	private static String at(LatLng l) {
		// Uses double's own toString, so 30.2820 becomes 30.282 and expected strings must be
		// written in that form.
		return l.latitude + "," + l.longitude;
	}

	private static List<String> at(List<LatLng> list) {
		List<String> out = new ArrayList<String>();
		for (LatLng l : list) {
			out.add(at(l));
		}
		return out;
	}

	private static AMap map(Phone p) {
		// The map behind the view bmapView1; the tests read its markers and polylines lists
		// directly.
		return ((MapView) p.find("bmapView1")).getMap();
	}

	private static String title(Phone p) {
		return ((TextView) p.find("work_title")).getText().toString();
	}

	/** The manager of the "2" company on the track tab. */
	private static Phone onTrackTab(Phone p) {
		p.login("13800000002", "123456");
		p.tap("ll_menu_4");
		return p;
	}

	@Test
	public void ownTrackThenASubordinatesFromTheStripAndADayFromTheDrawer() {
		Phone p = new Phone();
		// Today the manager 1002 has two points and employee 1003 has three, plus one of 1003's
		// from yesterday that only the drawer should bring up.
		point("1002", day(0) + " 08:50:00", "30.2741", "120.1551");
		point("1002", day(0) + " 09:10:00", "30.2770", "120.1630");
		point("1003", day(0) + " 09:01:00", "30.2800", "120.1700");
		point("1003", day(0) + " 09:20:00", "30.2810", "120.1710");
		point("1003", day(0) + " 09:40:00", "30.2820", "120.1720");
		point("1003", day(-1) + " 15:00:00", "30.2900", "120.1800");
		onTrackTab(p);
		assertTrue(title(p), title(p).startsWith("李娜("));
		// The tab opens on the logged-in user's own day: two points give two markers joined by one
		// polyline.
		assertEquals(2, map(p).markers.size());
		assertEquals(1, map(p).polylines.size());

		// Strip entry 2 selects employee 1003; the three points of today give three markers in
		// time order, first at 09:01 and last at the 09:40 position.
		p.item("hl_name", 2);
		assertTrue(title(p), title(p).startsWith("王芳("));
		AMap m = map(p);
		assertEquals(3, m.markers.size());
		assertTrue(m.markers.get(0).getTitle(), m.markers.get(0).getTitle().startsWith("09:01"));
		assertEquals("30.282,120.172", at(m.markers.get(2).getPosition()));
		// The polyline keeps exactly the three points, matching the smoother's rule that short
		// paths come back unchanged.
		assertEquals(3, m.polylines.get(0).getPoints().size());

		// Drawer row 1 is yesterday, since row 0 is today, so only the 15:00 point remains.
		p.item("lianxian_listview", 1);
		assertEquals(1, map(p).markers.size());
		assertTrue(map(p).markers.get(0).getTitle().contains("地点15:00"));
	}

	@Test
	public void searchPicksASubordinateAndADateRange() {
		Phone p = new Phone();
		point("1003", day(-1) + " 15:00:00", "30.2900", "120.1800");
		onTrackTab(p);
		// The track activity is kept so its tip bar can be checked once the search has returned to
		// it.
		Activity track = p.current();
		p.tap("iv_search");
		p.pick("rel_time", day(-1));
		p.pick("rel_endtime", day(0));
		p.tap("ll_staff");
		p.tapRow("王芳");
		assertEquals("王芳", ((TextView) p.find("tv_staff")).getText().toString());
		p.tap("tv_submit");

		assertTrue(title(p), title(p).startsWith("王芳("));
		// ll_tip is visible after a search result is shown.
		assertEquals(View.VISIBLE, track.findViewById(com.bribetia.guanlibao.R.id.ll_tip).getVisibility());
		// The drawer now covers only the searched range, newest first as MM-dd, followed by the 更多
		// entry.
		assertEquals(Arrays.asList(day(0).substring(5), day(-1).substring(5), "更多"), p.column("lianxian_listview", "type_item"));
		p.item("lianxian_listview", 1);
		assertEquals(1, map(p).markers.size());
	}

	@Test
	public void currentLocationsAndOneOnTheMap() {
		Phone p = new Phone();
		// Employee 1004 gets a point today; the list then holds two entries whose order is not
		// fixed, so the index of the expected name is read from the adapter's first item before
		// tapping.
		point("1004", day(0) + " 10:00:00", "30.3000", "120.2000");
		p.login("13800000002", "123456");
		p.start(new Intent(RuntimeEnvironment.getApplication(), AttendanceLocusActivity.class));
		p.tap("rel_now_locus");
		assertEquals(NowLocusActivity.class, p.current().getClass());
		ListView list = (ListView) p.find("listview");
		assertEquals(2, list.getAdapter().getCount());
		int liu = "刘洋".equals(((com.bribetia.guanlibao.bean.NowLocusBean) list.getAdapter().getItem(0)).getEmployeename()) ? 0 : 1;
		p.item("listview", liu);
		assertEquals(NowLocusDetailActivity.class, p.current().getClass());
		assertEquals("刘洋", ((TextView) p.find("tv_name")).getText().toString());
		com.baidu.mapapi.map.BaiduMap bm = ((com.baidu.mapapi.map.MapView) p.find("bmapView")).getMap();
		assertEquals(1, bm.markers.size());
		// The detail uses the Baidu map view, and its single marker sits at the seeded latitude
		// 30.3.
		assertEquals(30.3, bm.markers.get(0).getPosition().latitude, 1e-9);
	}

	@Test
	public void historyListOpensATrackAndOneTracksPointsShowOnTheMap() {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		p.start(new Intent(RuntimeEnvironment.getApplication(), AttendanceLocusActivity.class));
		p.tap("rel_history_locus");
		assertEquals(HistoryLocusActivity.class, p.current().getClass());
		// Row 0 of the history list opens the track screen for employee 1003.
		p.item("listview", 0);
		assertEquals(GuiJiLianXian.class, p.current().getClass());
		assertTrue(title(p), title(p).startsWith("王芳("));

		// The detail screen is started directly with employeeid 1003; it lists four entries, and
		// tapping the first opens a point detail whose tv_address holds that entry's time.
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), HistoryLocusDetail.class);
		detail.putExtra("employeeid", "1003");
		p.start(detail);
		assertEquals("王芳", ((TextView) p.find("tv_name")).getText().toString());
		ListView list = (ListView) p.find("listview");
		assertEquals(4, list.getAdapter().getCount());
		p.item("listview", 0);
		assertEquals(NowLocusDetailActivity.class, p.current().getClass());
		assertEquals("2016-06-01 18:05:00", ((TextView) p.find("tv_address")).getText().toString());
	}

	@Test
	public void aSearchedTrackPagesOnPullUp() {
		Phone p = new Phone();
		for (int i = 1; i <= 12; i++) {
			// Twelve points at 09:00 on days 1 to 12 of one month; %02d makes the first day read
			// 01.
			point("1003", String.format("2016-03-%02d 09:00:00", i), "30.2800", "120.1700");
		}
		p.login("13800000002", "123456");
		p.start(new Intent(RuntimeEnvironment.getApplication(), HistoryLocusSearchResult.class)
				.putExtra("userid", "1003").putExtra("starttime", "2016-03-01").putExtra("endtime", "2016-03-31"));
		ListView list = (ListView) p.find("listview");
		// The first page holds 10 rows, newest first, so day 12 down to day 3; scrolling to day 3,
		// the tenth row, and pulling up loads the rest, and item 11, the twelfth, must be day 1.
		assertEquals(10, list.getAdapter().getCount());
		p.scrollTo("2016-03-03 09:00:00");
		p.pullUp("main_pull_refresh_view");
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("2016-03-01 09:00:00", ((com.bribetia.guanlibao.bean.HistoryLocusDetailBean) list.getAdapter().getItem(11)).getLocustime());
	}

	@Test
	public void attendanceHubShowsBadgesAndOpensItsScreens() {
		Phone p = new Phone();
		p.login("13800000002", "123456");
		p.start(new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class));
		int leave = Phone.server().store().count("waitcheckleave", "880001", "1002");
		int travel = Phone.server().store().count("waitchecktravel", "880001", "1002");
		// Each badge must be VISIBLE when the store counts above 0 waiting leave or travel
		// requests for company 880001 and user 1002, and INVISIBLE otherwise.
		assertEquals(leave > 0 ? View.VISIBLE : View.INVISIBLE, p.current().findViewById(com.bribetia.guanlibao.R.id.push_image_leave).getVisibility());
		assertEquals(travel > 0 ? View.VISIBLE : View.INVISIBLE, p.current().findViewById(com.bribetia.guanlibao.R.id.push_image_travle).getVisibility());
		// Each pair is a hub view id and the simple class name of the screen it opens; back must
		// return to the hub before the next tap.
		String[][] rows = { { "attendance_punch", "NewAttendancePunchActivity" }, { "attendance_locus", "GuiJiLianXian" },
				{ "travel_request", "TravelRequestActivity" }, { "leave_application", "AskLeaveActivity" }, { "rl_set", "SetActivity" } };
		for (String[] row : rows) {
			p.tap(row[0]);
			assertEquals(row[1], p.current().getClass().getSimpleName());
			p.back();
			assertEquals(AttendanceActivity.class, p.current().getClass());
		}
	}

	@Test
	public void theDrawerListsTheLastMonthNewestFirstThenMore() {
		Phone p = onTrackTab(new Phone());
		// The drawer runs from today back to the same day last month as MM-dd labels, so the label
		// two from the end is that day a month ago, and 更多 comes last.
		List<String> d = p.column("lianxian_listview", "type_item");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		assertEquals(day(0).substring(5), d.get(0));
		assertEquals(DAY.format(c.getTime()).substring(5), d.get(d.size() - 2));
		assertEquals("更多", d.get(d.size() - 1));
		// Tapping 更多 opens the search screen with the staff picker hidden.
		p.item("lianxian_listview", d.size() - 1);
		assertEquals(HistoryLocusSearch.class, p.current().getClass());
		assertEquals(View.GONE, p.current().findViewById(com.bribetia.guanlibao.R.id.ll_staff).getVisibility());
	}

	@Test
	public void smoothingKeepsShortPathsAndCurvesTheMiddleOfLongerOnes() {
		MyPathSmoother s = new MyPathSmoother();
		List<LatLng> three = Arrays.asList(new LatLng(30.0, 120.0), new LatLng(30.1, 120.1), new LatLng(30.2, 120.0));
		// Three points come back unchanged, compared as text.
		assertEquals(at(three), at(s.createCurve(three)));

		List<LatLng> four = Arrays.asList(new LatLng(30.0, 120.0), new LatLng(30.1, 120.1), new LatLng(30.2, 120.1),
				new LatLng(30.3, 120.0));
		// With four points the curve gains points, yet its first two and last two are the input's
		// own, so only the middle stretch is curved.
		List<LatLng> curve = s.createCurve(four);
		assertTrue(curve.size() > 4);
		assertEquals(at(four.get(0)), at(curve.get(0)));
		assertEquals(at(four.get(1)), at(curve.get(1)));
		assertEquals(at(four.get(2)), at(curve.get(curve.size() - 2)));
		assertEquals(at(four.get(3)), at(curve.get(curve.size() - 1)));
	}
}
