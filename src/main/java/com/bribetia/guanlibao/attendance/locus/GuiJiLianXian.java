/*
 * Shows one employee's recorded movement for a chosen day in two ways: as markers and smoothed
 * lines on an AMap map, and as a detail list that includes gap entries. The user can change the
 * day and the employee. onCreate builds the date strip from a search range or from the last month.
 * Without a search it first fetches subordinates with GetMyLowLevel, and jsonDecode then fills the
 * name strip and requests the track. Every track request reads the shared fields userid and
 * daytime, which the name strip, the date strip and the search result set before calling
 * GetEmpLocusSomeday. Replies arrive in onRecvData and are routed by method name; the track reply
 * is parsed into segments, calculateBreakPoint splices in gap entries, and the map is cleared and
 * redrawn.
 */
package com.bribetia.guanlibao.attendance.locus;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.DBHelper;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.AlphabetListAdapter;
import com.bribetia.guanlibao.adapter.EmployeeListAdapter;
import com.bribetia.guanlibao.adapter.LocusDetailAdapter;
import com.bribetia.guanlibao.bean.LocusDetailBean;
import com.bribetia.guanlibao.bean.MyLocation;
import com.bribetia.guanlibao.bean.StaffList;
import com.bribetia.guanlibao.common.ListViewForScrollView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.set.StaffPinyinComparator;
import com.bribetia.guanlibao.view.horizontallistview.HorizontalListView;
import com.bribetia.guanlibao.work.CharacterParser;
import com.solravio.common.String2Struct;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轨迹连线地图
 */
public class GuiJiLianXian extends BaseActivity implements AMap.OnMapClickListener {

    /**
     * Cast once in onCreate; it supplies the company code and the logged-in user id for requests,
     * and serves as the context for the date adapter and the polyline textures.
     */
    MyApplication application;
    private ListView listview;
    private DBHelper dbHelper;
    private String daytime = "";
    List<LatLng> pointstwo = new ArrayList<LatLng>();
    /**
     * Fallback map centre, used by setUpMap and whenever the database holds no usable last
     * location.
     */
    private static final double LAT = 39.908716;
    private static final double LON = 116.397486;
    boolean isFirstLoc = true;
    private TextView work_title;
    /**
     * sdf is the day-key format shared by daytime, the date strip entries, the search start and
     * end, and the daytime request parameter. sdf3 parses the full server timestamps, and sdf4
     * produces the HH:mm form used in marker titles and in the today branch of the trailing gap
     * check.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
    private SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdf4 = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Set from the launching Intent or from a search result; it decides whether the search tip bar
     * is shown.
     */
    private boolean isFromSearch = false;
    /**
     * Employee whose track the next GetEmpLocusSomeday call requests. It is replaced by a tap on
     * the name strip and by a search result.
     */
    private String userid;
    /**
     * Name shown before the date in the title; setTitle combines it with daytime.
     */
    private String currentEmpName = "";
    private TextView tv_tip;
    private TextView tv_date;
    private ImageView iv_close, iv_showDate, iv_switch_guiji;
    private LinearLayout ll_tip, ll_locus_detail;
    private DrawerLayout dl_date;
    private LocusDetailAdapter locusDetailAdapter;
    private ArrayList<LocusDetailBean> listItems;
    private ListViewForScrollView lt_locus_detail;
    private MapView mapView;
    /**
     * Each segment's points go through its createCurve before being drawn, so the polyline follows
     * the returned list rather than the raw points.
     */
    private MyPathSmoother mPathSmoother;
    /**
     * Marker whose info window was opened last; onMapClick hides it.
     */
    private Marker currentMarker;
    private AMap aMap;
    /**
     * Flat list of every point that passed the coordinate filter, across all segments of the
     * current reply. It is rebuilt on each reply and feeds only the camera centre and zoom.
     */
    private ArrayList<LocusDetailBean.Locus> beanlist;
    /**
     * The fields marked ViewInject, and the OnClick method search, are bound by ViewUtils.inject
     * in onCreate, so they are unusable before that call.
     */
    @ViewInject(R.id.ll_horizental_members)
    private LinearLayout ll_horizental_members;
    @ViewInject(R.id.iv_search)
    private ImageView iv_search;
    @ViewInject(R.id.hl_name)
    private HorizontalListView hl_name;
    @ViewInject(R.id.hl_alphabet)
    private HorizontalListView hl_alphabet;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Employee name returned by the search screen; it replaces currentEmpName only when it is
     * non-empty.
     */
    private String employeename;
    /**
     * Server clock from the latest track reply, in sdf3 form. calculateBreakPoint compares its
     * date with daytime to detect today and uses it as the end of today's open gap.
     */
    private String serverCurrentTime = "";
    private EmployeeListAdapter employeeListAdapter;
    /**
     * Subordinates sorted by pinyin letter. isSelected is "1" for the highlighted entry and "0"
     * for the others, and jsonDecode replaces the whole object.
     */
    private List<StaffList> staffLists = new ArrayList<StaffList>();
    /**
     * One entry per side-bar letter: s1 holds the letter, and s2 is "1" for the highlighted letter
     * and "0" for the rest.
     */
    private ArrayList<String2Struct> alphabets = new ArrayList<String2Struct>();
    private AlphabetListAdapter alphabetListAdapter;
    private StaffPinyinComparator pinyinComparator;
    /**
     * Index of the last segment whose end time calculateBreakPoint recorded. The gap check runs
     * only on the first point of the segment at index which_part_locus + 1, so it starts at
     * segment 1.
     */
    private int which_part_locus = 0;
    /**
     * End time of the last recorded segment and start time of the segment being compared against
     * it, both in sdf3 form.
     */
    private String last_end_time = "";
    private String last_start_time = "";
    /**
     * Punch-in and punch-out times read once in onCreate. calculateBreakPoint splits them on ':'
     * and reads the hour and minute, so a value without a colon throws and is caught there.
     */
    private String punchStartTime = "";
    private String punchEndTime = "";
    /**
     * Index 0 holds the point that sorts first and index 1 the point that sorts last; both are
     * filled by getZoomLevel and read only inside it.
     */
    private LocusDetailBean.Locus[] maxAndMinLat = new LocusDetailBean.Locus[2];
    private LocusDetailBean.Locus[] maxAndMinLongt = new LocusDetailBean.Locus[2];
    /**
     * Stays false until the first onResume, so the launch itself does not schedule a reload; every
     * later resume does.
     */
    private boolean isLoadLocus = false;
    /**
     * Request code shared by both routes into HistoryLocusSearch; onActivityResult matches on it.
     */
    private static final int LOCUS_LINE_SEARCH = 1000;
    private static final int LAZY_LOAD_LOCUS_lINE = 1001;

    /**
     * Any message reloads the track for the current userid and daytime. onPause removes pending
     * LAZY_LOAD messages, so a delayed reload cannot fire while the screen is paused.
     */
    private Handler lazyLoadHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GetEmpLocusSomeday();
        }

        ;
    };

    /**
     * Registers this activity for map taps, hides the zoom buttons, shows the scale bar and
     * centres on the fallback point at zoom 12. onCreate moves the camera again right after this
     * call.
     */
    private void setUpMap() {
        LatLng latlng = new LatLng(LAT, LON);
        aMap.setOnMapClickListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 12));
    }

    /**
     * Gets the map lazily and then configures it. initMap runs next with the same null guard, so
     * it does nothing once this call has set aMap.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        setUpMap();
    }

    /**
     * Order matters here: the injection comes before any injected view is touched, and the MapView
     * receives onCreate before its map is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guijilianxian);
        ViewUtils.inject(this);
        // The singleton helper supplies the last stored location and the subordinate table that
        // this screen clears and refills.
        dbHelper = DBHelper.getInstance(getApplicationContext());
        punchStartTime = SharedDataUtil.getPunchStartTime();
        punchEndTime = SharedDataUtil.getPunchEndTime();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new StaffPinyinComparator();
        mPathSmoother = new MyPathSmoother();
        findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mapView = (MapView) findViewById(R.id.bmapView1);
        // Forwards the saved bundle so the map view can restore itself; onResume, onPause,
        // onSaveInstanceState and onDestroy forward the rest of the lifecycle in the same way.
        mapView.onCreate(savedInstanceState);
        try {
            application = ((MyApplication) getApplication());
            listview = (ListView) findViewById(R.id.lianxian_listview);
            // 初始化地图
            init();
            initMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Centres on the most recent stored location at zoom 14. A missing record or an empty
        // latitude or longitude string falls back to LAT and LON.
        MyLocation latLng = dbHelper.findLaseestLocation();
        String lat = "";
        String lng = "";
        if (latLng != null) {
            lat = latLng.getLat();
            lng = latLng.getLnt();
        }
        LatLng lastLatLng;
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            lastLatLng = new LatLng(LAT, LON);
        } else {
            lastLatLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastLatLng, 14));
        userid = getIntent().getStringExtra("userid");
        currentEmpName = TextUtils.isEmpty(getIntent().getStringExtra("employeename")) ? ""
                : getIntent().getStringExtra("employeename").toString();
        isFromSearch = getIntent().getBooleanExtra("isFromSearch", false);

        work_title = (TextView) findViewById(R.id.work_title);
        // A non-empty empName extra wins. Otherwise the name is looked up by userid, and an empty
        // lookup becomes the generic history title.
        if (TextUtils.isEmpty(getIntent().getStringExtra("empName"))) {
            currentEmpName = MyApplication.getInstance().getTrueName(userid);
            if (TextUtils.isEmpty(currentEmpName))
                currentEmpName = "历史轨迹详情";
        } else {
            currentEmpName = getIntent().getStringExtra("empName");
        }
        // Until setTitle runs, the title carries today's device date rather than daytime.
        work_title.setText(currentEmpName + "(" + sdf2.format(new Date()) + ")");

        ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_showDate = (ImageView) findViewById(R.id.iv_showDate);
        iv_switch_guiji = (ImageView) findViewById(R.id.iv_switch_guiji);
        ll_locus_detail = (LinearLayout) findViewById(R.id.ll_locus_detail);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setText(sdf2.format(new Date()) + "的轨迹详情");
        dl_date = (DrawerLayout) findViewById(R.id.dl_date);
        // The date drawer starts open so the day can be picked at once; dealGetEmpLocusSomedayFD
        // closes it after a reply.
        dl_date.openDrawer(Gravity.RIGHT);
        lt_locus_detail = (ListViewForScrollView) findViewById(R.id.lt_locus_detail);
        // The adapter starts with an empty list; each track reply gives it a new list through
        // setListItems.
        locusDetailAdapter = new LocusDetailAdapter(this);
        listItems = new ArrayList<LocusDetailBean>();
        locusDetailAdapter.setListItems(listItems);
        lt_locus_detail.setAdapter(locusDetailAdapter);
        iv_showDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dl_date.openDrawer(Gravity.RIGHT);
            }
        });

        // From a search, the date strip covers the search range and the track loads straight away.
        // Otherwise the last month is shown and the track loads only after the subordinate list
        // arrives.
        if (isFromSearch) {
            String start = getIntent().getExtras().getString("starttime");
            String end = getIntent().getExtras().getString("endtime");

            currentEmpName = MyApplication.getInstance().getTrueName(userid);
            if (TextUtils.isEmpty(currentEmpName))
                currentEmpName = "历史轨迹详情";
            setTitle();
            try {
                // Both ends use the month-day form without a year, unlike onActivityResult, which
                // adds the year when the two ends fall in different years.
                String s = sdf2.format(sdf.parse(start));
                String e = sdf2.format(sdf.parse(end));
                tv_tip.setText(s + "~" + e + "轨迹搜索结果");
            } catch (Exception e) {
                e.printStackTrace();
            }

            ll_tip.setVisibility(View.VISIBLE);
            // initDateListView sets daytime to the newest day in the range, which is the day
            // GetEmpLocusSomeday then requests.
            initDateListView(getDate(start, end));
            GetEmpLocusSomeday();
        } else {
            Calendar calendar = Calendar.getInstance();
            String end = sdf.format(calendar.getTime());
            // Calendar.add with MONTH clamps the day when the previous month is shorter, so a 31st
            // steps back to that month's last day.
            calendar.add(Calendar.MONTH, -1);
            String start = sdf.format(calendar.getTime());
            initDateListView(getDate(start, end));
            // Stored subordinates are wiped before the request; jsonDecode writes the fresh list
            // back with saveOrUpdateEmployee.
            dbHelper.delAllSuboridinate();
            getMyLowLevel();
            ll_tip.setVisibility(View.GONE);
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ll_tip.setVisibility(View.GONE);
            }
        });

        // Toggles between the map and the detail list. The name strip is hidden together with the
        // map, and the date drawer is closed so it does not cover the list.
        iv_switch_guiji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (ll_locus_detail.getVisibility() == View.VISIBLE) {
                    ll_locus_detail.setVisibility(View.GONE);
                    mapView.setVisibility(View.VISIBLE);
                    ll_horizental_members.setVisibility(View.VISIBLE);
                } else {
                    ll_locus_detail.setVisibility(View.VISIBLE);
                    mapView.setVisibility(View.GONE);
                    ll_horizental_members.setVisibility(View.GONE);
                    if (dl_date.isDrawerOpen(Gravity.RIGHT))
                        dl_date.closeDrawer(Gravity.RIGHT);
                }
            }
        });

        // Runs last, after the view injection has bound hl_name and hl_alphabet.
        initHorizontalListView();
    }

    /**
     * Formats daytime as month and day after the name. If daytime does not parse in sdf form, the
     * title falls back to the name alone.
     */
    private void setTitle() {
        try {
            String t = sdf2.format(sdf.parse(daytime));
            work_title.setText(currentEmpName + "(" + t + ")");
        } catch (Exception e) {
            e.printStackTrace();
            work_title.setText(currentEmpName);
        }
    }

    /**
     * hasSub is "1" only when the loaded staff list has more than one entry, the same threshold
     * jsonDecode uses to show the name strip.
     */
    @OnClick(R.id.iv_search)
    public void search(View v) {
        Intent intent = new Intent();
        intent.setClass(this, HistoryLocusSearch.class);
        if (staffLists != null && staffLists.size() > 1) {
            intent.putExtra("hasSub", "1");
        } else {
            intent.putExtra("hasSub", "0");
        }
        startActivityForResult(intent, LOCUS_LINE_SEARCH);
    }

    /**
     * 初始化横向滚动的列表
     */
    private void initHorizontalListView() {
        // Builds one entry per letter of Utils.SIDE_BAR_ALPHABET, all unhighlighted; staffLists is
        // still empty here and is handed over again in jsonDecode.
        String[] t = Utils.SIDE_BAR_ALPHABET;
        for (String s : t) {
            String2Struct ss = new String2Struct();
            ss.s1 = s;
            ss.s2 = "0";
            alphabets.add(ss);
        }
        alphabetListAdapter = new AlphabetListAdapter(this, alphabets);
        alphabetListAdapter.setStaffLists(staffLists);
        alphabetListAdapter.setOnTouchingLetterChangedListener(new AlphabetListAdapter.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int position, View item, int alphbetPosition) {
                // A position of -1 leaves the name strip where it is; the tapped letter is still
                // highlighted below.
                if (position != -1) {
                    hl_name.setSelection(position);
                }
                int i = 0;
                // Marks only the entry at alphbetPosition with "1", so exactly one letter is
                // highlighted, or none when the index is outside the list.
                for (String2Struct ss : alphabets) {
                    if (i == alphbetPosition) {
                        ss.s2 = "1";
                    } else {
                        ss.s2 = "0";
                    }
                    i++;
                }
                alphabetListAdapter.notifyDataSetChanged();
            }
        });
        hl_alphabet.setAdapter(alphabetListAdapter);
        alphabetListAdapter.notifyDataSetChanged();

        hl_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View item, int position, long arg3) {
                // Switches the shared employee and keeps daytime, so the same day is reloaded for
                // the newly selected person.
                userid = staffLists.get(position).getEmployeeid();
                currentEmpName = staffLists.get(position).getEmployeename();
                setTitle();
                int i = 0;
                // Keeps a single selected entry, the tapped one, before the adapter is refreshed.
                for (StaffList staff : staffLists) {
                    if (i == position) {
                        staff.setIsSelected("1");
                    } else {
                        staff.setIsSelected("0");
                    }
                    i++;
                }
                employeeListAdapter.setEmployees(staffLists);
                employeeListAdapter.notifyDataSetChanged();
                GetEmpLocusSomeday();
            }
        });
    }

    /**
     * 获取低级员工信息
     */
    private void getMyLowLevel() {
        // Asks for the subordinates of the logged-in user, not of userid. The reply returns
        // through onRecvData under the method name GetMyLowLevel.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetMyLowLevel");
        params.put("companycode", application.getCompanycode());
        params.put("userid", application.getUserid());
        sendData(params, "GetMyLowLevel", "post");
    }

    /**
     * Mutates the list it is given by appending the "更多" entry, so the last position always opens
     * the search. It selects position 0 and sets daytime to the first entry, which is the newest
     * day because getDate returns newest first.
     */
    protected void initDateListView(final ArrayList<String> list) {
        list.add("更多");
        final LianXianAdapter adapter = new LianXianAdapter(application, list);
        listview.setAdapter(adapter);
        adapter.setSelectedPosition(0);
        adapter.notifyDataSetChanged();
        daytime = list.get(0);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The last item is the "更多" entry; it opens the search for the current userid with
                // hasSub "0".
                if (position == adapter.getCount() - 1) {
                    Intent intent = new Intent(GuiJiLianXian.this, HistoryLocusSearch.class);
                    intent.putExtra("userid", userid);
                    intent.putExtra("hasSub", "0");
                    startActivityForResult(intent, LOCUS_LINE_SEARCH);
                } else {
                    // A real date becomes both the highlighted row and daytime before the reload,
                    // so the request, the title and the detail label all use the same day.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    daytime = list.get(position);
                    setTitle();
                    pointstwo = new ArrayList<LatLng>();
                    GetEmpLocusSomeday();
                    try {
                        tv_date.setText(sdf2.format(sdf.parse(daytime)) + "的轨迹详情");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * @param start 开始时间
     * @param end   结束时间
     * @return 给定开始时间和结束时间返回之间的时间的列表
     */
    private ArrayList<String> getDate(String start, String end) {
        // Lists every sdf day from start to end inclusive, newest first. For start A and end A+2,
        // the loop adds A+1, then finds A+2 equal to end and adds end and stops, giving [A+2, A+1,
        // A] after the reverse. Equal ends give one entry, and a start after end gives only start.
        ArrayList<String> dates = new ArrayList<String>();
        String d;
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        try {
            // start is added before parsing, so even a parse failure returns at least that one
            // string, and initDateListView's get(0) has an entry.
            dates.add(start);
            startCalendar.setTime(sdf.parse(start));
            endCalendar.setTime(sdf.parse(end));
            while (startCalendar.before(endCalendar)) {
                startCalendar.add(Calendar.DAY_OF_MONTH, 1);
                Date startDate = startCalendar.getTime();
                Date endDate = endCalendar.getTime();
                // Both calendars come from sdf-parsed midnights, so stepping whole days reaches
                // end exactly and the loop ends on the equality branch.
                if (startDate.compareTo(endDate) == 0) {
                    dates.add(end);
                    break;
                } else {
                    d = sdf.format(startCalendar.getTime());
                    dates.add(d);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reversed so the newest day comes first; initDateListView selects position 0 and gives it
        // to daytime.
        Collections.reverse(dates);
        return dates;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        switch (requestCode) {
            case LOCUS_LINE_SEARCH:
                Bundle b = data.getExtras();
                isFromSearch = b.getBoolean("isFromSearch");
                String s = b.getString("starttime");
                String e = b.getString("endtime");

                try {
                    Date s_d = sdf.parse(s);
                    Date e_d = sdf.parse(e);
                    // The tip shows the month-day form when both ends fall in the same year and
                    // the full year-month-day form otherwise.
                    int s_y = s_d.getYear();
                    int e_y = e_d.getYear();
                    String sStr;
                    String eStr;
                    if (s_y == e_y) {
                        sStr = sdf2.format(s_d);
                        eStr = sdf2.format(e_d);
                    } else {
                        sStr = sdf5.format(s_d);
                        eStr = sdf5.format(e_d);
                    }

                    tv_tip.setText(sStr + "~" + eStr + "轨迹搜索结果");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                if (isFromSearch) {
                    ll_tip.setVisibility(View.VISIBLE);
                } else {
                    ll_tip.setVisibility(View.GONE);
                }

                // A null userid matches no staff entry, because equalsIgnoreCase returns false for
                // null, so every entry becomes unselected.
                userid = b.getString("userid");
                employeename = b.getString("employeename");
                if (!TextUtils.isEmpty(employeename)) {
                    currentEmpName = employeename;
                    setTitle();
                }
                for (StaffList staff : staffLists) {
                    if (staff.getEmployeeid().equalsIgnoreCase(userid)) {
                        staff.setIsSelected("1");
                    } else {
                        staff.setIsSelected("0");
                    }
                }
                // The adapter is still null when the subordinate reply has not arrived, for
                // example when the screen was opened from a search.
                if (employeeListAdapter != null) {
                    employeeListAdapter.setEmployees(staffLists);
                    employeeListAdapter.notifyDataSetChanged();
                }

                // Rebuilding the date strip resets daytime to the newest day of the returned range
                // before the reload.
                initDateListView(getDate(s, e));
                GetEmpLocusSomeday();
                break;
        }
    }

    /**
     * 添加断点；
     *
     * @param newLocusList 整个轨迹列表
     * @param start        开始时间
     * @param end          结束时间
     */
    private void addBreakPoint(ArrayList<LocusDetailBean> newLocusList, String start, String end) {
        LocusDetailBean breakBean = new LocusDetailBean();
        List<LocusDetailBean.Locus> breakBeanLocus = new ArrayList<LocusDetailBean.Locus>();
        LocusDetailBean.Locus l = breakBean.new Locus();
        l.setLocusStartTime(start);
        l.setLocusEndTime(end);
        l.setAddress("可能原因为退出管理宝，未连接网络，关机等。");
        breakBeanLocus.add(l);

        breakBean.setType("1");
        breakBean.setLocuses(breakBeanLocus);
        newLocusList.add(breakBean);
    }

    /**
     * 在断线的情况下计算需要添加的断点
     *
     * @param locusSubList 服务器返回的需要计算处理的轨迹列表
     * @return 经过处理后的轨迹列表
     */
    private ArrayList<LocusDetailBean> calculateBreakPoint(List<LocusDetailBean> locusSubList) {
        ArrayList<LocusDetailBean> newLocusList = new ArrayList<LocusDetailBean>();

        // isToday is true only when the server timestamp and daytime fall on the same year, month
        // and day; if either fails to parse, it stays false.
        boolean isToday = false;
        try {
            Calendar serverCalendar = Calendar.getInstance();
            serverCalendar.setTime(sdf3.parse(serverCurrentTime));
            Calendar selectedCalendar = Calendar.getInstance();
            selectedCalendar.setTime(sdf.parse(daytime));
            int serverYear = serverCalendar.get(Calendar.YEAR);
            int serverMonth = serverCalendar.get(Calendar.MONTH);
            int serverDay = serverCalendar.get(Calendar.DAY_OF_MONTH);
            int selectedYear = selectedCalendar.get(Calendar.YEAR);
            int selectedMonth = selectedCalendar.get(Calendar.MONTH);
            int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
            if (serverYear == selectedYear && serverMonth == selectedMonth && serverDay == selectedDay) {
                isToday = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no segments at all, the whole working period becomes one gap. For today it runs
        // from punch-in on the device's current date up to the server time; for other days it runs
        // between the bare punch-in and punch-out strings.
        if (locusSubList.size() == 0) {
            // 如果没有轨迹，添加默认断点
            try {
                if (isToday) {
                    // For a punch-in of "09:00", this gives hour 9 and minute 0, which replace the
                    // current time's hour and minute while the date stays today.
                    int hour = Integer.valueOf(punchStartTime.split(":")[0]);
                    int min = Integer.valueOf(punchStartTime.split(":")[1]);
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, min);
                    String start = sdf3.format(calendar.getTime());
                    addBreakPoint(newLocusList, start, serverCurrentTime);
                } else {
                    addBreakPoint(newLocusList, punchStartTime, punchEndTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return newLocusList;
        }

        // 首先判断上班签到之后有没有轨迹，如果没有，即断线了，添加默认签到时间到第一个轨迹开始时间端的断点。
        try {
            // Only the first point of the first segment is checked; an empty first segment adds no
            // leading gap. The list cannot be empty here because that case returned above.
            List<LocusDetailBean.Locus> locuses = locusSubList.get(0).getLocuses();
            if (locuses.size() > 0) {
                LocusDetailBean.Locus firstLocus = locuses.get(0);
                String firstLocus_startTime = firstLocus.getLocusStartTime();
                Calendar c1 = Calendar.getInstance();
                c1.setTime(sdf3.parse(firstLocus_startTime));
                int start_hour = Integer.valueOf(punchStartTime.split(":")[0]);
                int start_min = Integer.valueOf(punchStartTime.split(":")[1]);
                int start_mins = start_hour * 60 + start_min;
                int first_hour = c1.get(Calendar.HOUR_OF_DAY);
                int first_min = c1.get(Calendar.MINUTE);
                int first_mins = first_hour * 60 + first_min;
                // Minutes since midnight are compared: with punch-in "09:00" (540) and a first
                // point at 09:45 (585), 45 > 30 adds a gap, while 09:20 (20) does not. A first
                // point earlier than punch-in gives a negative difference and no gap.
                if (first_mins - start_mins > 30) {
                    // 如果第一个轨迹点距上班点比较远，添加默认签到时间到轨迹开始点的断点，即半个小时内算没断线
                    addBreakPoint(newLocusList, punchStartTime, firstLocus_startTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 中间的断点，只要轨迹线之间的间隔时长超过半个小时，则添加断点。
        for (int i = 0; i < locusSubList.size(); i++) {
            LocusDetailBean locusDetailBean = locusSubList.get(i);
            List<LocusDetailBean.Locus> list = locusDetailBean.getLocuses();
            boolean isNeedMashUp = false;
            for (int j = 0; j < list.size(); j++) {
                // The join test runs only on the first point of the segment right after the last
                // recorded one, so segment 0 is never compared with anything before it.
                if (j == 0 && i == which_part_locus + 1) {
                    last_start_time = list.get(j).getLocusStartTime();
                    try {
                        Calendar last_end_datetime = Calendar.getInstance();
                        last_end_datetime.setTime(sdf3.parse(last_end_time));
                        Calendar current_start_datetime = Calendar.getInstance();
                        current_start_datetime.setTime(sdf3.parse(last_start_time));
                        // Dividing the long millisecond difference by 60000 truncates to whole
                        // minutes before the conversion to double, so 29 minutes 59 seconds counts
                        // as 29.
                        double minGap = (current_start_datetime.getTimeInMillis() - last_end_datetime.getTimeInMillis()) / (60 * 1000);
                        // The absolute value treats a segment starting before the previous end
                        // like a forward gap. For example, a previous end at 10:00 with a start at
                        // 10:20 merges, while a start at 10:45 inserts a gap from 10:00 to 10:45
                        // first.
                        if (Math.abs(minGap) >= 30d) {
                            addBreakPoint(newLocusList, last_end_time, last_start_time);
                        } else {
                            isNeedMashUp = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Recording the end time of the segment's last point moves the comparison target
                // forward. An empty segment records nothing, so the segment after it is not
                // compared and is added on its own.
                if (j == list.size() - 1) {
                    last_end_time = list.get(j).getLocusEndTime();
                    which_part_locus = i;
                }
            }

            // A merge appends this segment's points to the latest entry: to the last one when it
            // is a real segment, or to the one before it when the last entry is a gap.
            if (isNeedMashUp) {
                LocusDetailBean last_locus_line = newLocusList.get(newLocusList.size() - 1);
                if (last_locus_line.getType().equalsIgnoreCase("0")) {
                    last_locus_line.getLocuses().addAll(locusDetailBean.getLocuses());
                } else {
                    LocusDetailBean last_locus_line1 = newLocusList.get(newLocusList.size() - 2);
                    last_locus_line1.getLocuses().addAll(locusDetailBean.getLocuses());
                }
            } else {
                newLocusList.add(locusDetailBean);
            }
        }

        // 最后一个断点，如果最后一条轨迹线的结束时间距下班时长超过半个小时，则添加断点。
        List<LocusDetailBean.Locus> locuses = locusSubList.get(locusSubList.size() - 1).getLocuses();
        if (locuses.size() > 0) {
            LocusDetailBean.Locus lastLocus = locuses.get(locuses.size() - 1);
            String lastLocus_endTime = lastLocus.getLocusEndTime();
            try {
                String endTime = this.punchEndTime;
                if (isToday) {
                    endTime = sdf4.format(sdf3.parse(serverCurrentTime));
                }
                Calendar c2 = Calendar.getInstance();
                c2.setTime(sdf3.parse(lastLocus_endTime));
                int end_hour = Integer.valueOf(endTime.split(":")[0]);
                int end_min = Integer.valueOf(endTime.split(":")[1]);
                int end_mins = end_hour * 60 + end_min;
                int last_hour = c2.get(Calendar.HOUR_OF_DAY);
                int last_min = c2.get(Calendar.MINUTE);
                int last_mins = last_hour * 60 + last_min;
                // Same minute arithmetic as the leading gap: with an end of "18:00" (1080) and a
                // last point ending at 17:10 (1030), 50 > 30 adds a gap from 17:10 to 18:00.
                if (end_mins - last_mins > 30) {
                    // 断点出现的时间大于半个小时，则添加断点，否则认为没有断线
                    addBreakPoint(newLocusList, lastLocus_endTime, endTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return newLocusList;
    }

    /**
     * 请求轨迹连线路数据
     */
    void GetEmpLocusSomeday() {
        // A fresh list is set before the request, so the list held by the adapter is left as is.
        listItems = new ArrayList<LocusDetailBean>();
        // Requests page 1 of the day's track for the shared userid and daytime. The reply returns
        // through onRecvData under GetEmpLocusSomedayFD, and every date, name, search and resume
        // path ends in this call.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetEmpLocusSomedayFD");
        params.put("companycode", application.getCompanycode());
        params.put("userid", userid);
        params.put("daytime", daytime);
        params.put("page", "1");
        sendDataNoBlock(params, "GetEmpLocusSomedayFD", "get");
    }

    /**
     * Parses the reply into one type "0" entry per server segment, lets calculateBreakPoint insert
     * gaps, refreshes the detail list, and then clears and redraws the map from the resulting
     * entries.
     */
    private void dealGetEmpLocusSomedayFD(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            // A non-zero status shows the server's result text and returns before the drawer is
            // closed and before the map is touched.
            if (!"0".equals(status)) {
                Log.d("", "获取数据失败！status = " + status);
                Toast.makeText(getApplicationContext(), jsonObject.getString("result"),
                        Toast.LENGTH_SHORT).show();
                return;
            } else {

                JSONObject userInfo = Utils.getObjectValue(jsonObject, "result")
                        .getJSONArray("userinfo").getJSONObject(0);
                // The server time must be read before calculateBreakPoint runs, because that
                // method derives isToday and the open gap of today from it.
                serverCurrentTime = Utils.getValue(userInfo, "servertime");

                beanlist = new ArrayList<LocusDetailBean.Locus>();
                listItems = new ArrayList<LocusDetailBean>();
                JSONArray locusList = Utils.getObjectValue(jsonObject, "result").getJSONArray(
                        "locuslist");

                // An empty track still goes through calculateBreakPoint, which adds the whole-day
                // gap, and the map is still cleared.
                if (locusList.length() <= 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "今日没有轨迹", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                for (int i = 0; i < locusList.length(); i++) {
                    LocusDetailBean locusDetailBean = new LocusDetailBean();
                    List<LocusDetailBean.Locus> locuses = new ArrayList<LocusDetailBean.Locus>();
                    locusDetailBean.setType("0");
                    JSONObject subLocusObject = locusList.getJSONObject(i);
                    JSONArray locusSubList = Utils.getArrayValue(subLocusObject, "locussublist");
                    for (int j = 0; j < locusSubList.length(); j++) {
                        JSONObject jsonLocus = locusSubList.getJSONObject(j);

                        LocusDetailBean.Locus locus = locusDetailBean.new Locus();
                        locus.setLocusId(Utils.getValue(jsonLocus, "locusid"));
                        locus.setLocusStartTime(Utils.getValue(jsonLocus, "locustime"));
                        locus.setLocusEndTime(Utils.getValue(jsonLocus, "locusendtime"));
                        locus.setLatitude(Utils.getValue(jsonLocus, "latitude"));
                        locus.setLongitude(Utils.getValue(jsonLocus, "longitude"));
                        locus.setAddress(Utils.getValue(jsonLocus, "address"));
                        // Only points with non-empty, positive latitude and longitude are kept, in
                        // both the segment and beanlist; a segment whose points all fail stays as
                        // an empty segment.
                        if (!TextUtils.isEmpty(locus.getLatitude()) && Double.valueOf(locus.getLatitude()) > 0
                                && !TextUtils.isEmpty(locus.getLongitude()) && Double.valueOf(locus.getLongitude()) > 0) {
                            locuses.add(locus);
                            beanlist.add(locus);// 用于动态地更改地图的缩放比例
                        }
                    }
                    locusDetailBean.setLocuses(locuses);
                    listItems.add(locusDetailBean);
                }
                // The adapter receives the list with gaps, and the drawing loop below walks that
                // same list, so merged segments are drawn as one line.
                listItems = calculateBreakPoint(listItems);
                locusDetailAdapter.setListItems(listItems);
                locusDetailAdapter.notifyDataSetChanged();

                // 清除所有的图标
                aMap.clear();
                // The camera moves only when at least one valid point exists, so getCenterLatLng
                // never divides by zero here.
                if (beanlist.size() > 0) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getCenterLatLng(beanlist),
                            getZoomLevel(beanlist)));
                }

                for (int k = 0; k < listItems.size(); k++) {
                    LocusDetailBean bean = listItems.get(k);
                    // Gap entries have no coordinates and are skipped; each remaining segment gets
                    // its own markers and its own polyline, so no line joins segments across a
                    // gap.
                    if ("1".equalsIgnoreCase(bean.getType())) {
                        continue;
                    }
                    List<LocusDetailBean.Locus> locuses = bean.getLocuses();
                    // 添加所有的Marker覆盖物。
                    List<LatLng> paramList = new ArrayList<LatLng>();
                    for (int m = 0; m < locuses.size(); m++) {
                        LocusDetailBean.Locus locus = locuses.get(m);
                        String latitude = locus.getLatitude();
                        String longitude = locus.getLongitude();
                        LatLng latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                        paramList.add(latLng);
                        LatLng point = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));

                        BitmapDescriptor bitmap;
                        // A segment with a single point gets the stop icon. Otherwise the first
                        // point gets the start icon, and the last point gets the stop icon only
                        // when its segment is the last entry of listItems; when a trailing gap is
                        // last, every segment's last point gets the end icon.
                        if (locuses.size() == 1) {
                            // 只有一个轨迹点的情况，为停靠点。
                            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_locus_stop);
                        } else {
                            if (m == 0) {
                                // 第一个为起点
                                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.start);
                            } else if (m == locuses.size() - 1) {
                                // 最后一个位置，可能是终点，也可能是断点。
                                if (k == listItems.size() - 1) {
                                    // 最后一条轨迹线的最后位置
                                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_locus_stop);
                                } else {
                                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.end);
                                }
                            } else {
                                // 中间节点，有可能是停靠点，也可能是普通的点
                                String s = locus.getLocusStartTime();
                                String e = locus.getLocusEndTime();
                                // A middle point whose start and end times are equal gets the
                                // plain middle icon; differing times mean the device stayed there,
                                // which is drawn with the stop icon.
                                if (s.equalsIgnoreCase(e)) {
                                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.middle);
                                } else {
                                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_locus_stop);
                                }
                            }
                        }

                        // With distinct times, the title shows an HH:mm~HH:mm range, then a stay
                        // note and the address; with equal times it shows a single time and the
                        // address.
                        String s = locus.getLocusStartTime();
                        String e = locus.getLocusEndTime();
                        String title;
                        if (!s.equalsIgnoreCase(e)) {
                            // The value of Utils.calculateTime is treated as minutes. For example,
                            // 2 gives no note, 45 gives "停45分", and 135 goes to the branch below
                            // and gives 2 hours 15 minutes.
                            String timeGap = String.valueOf(Utils.calculateTime(s, e));
                            int tg = Integer.valueOf(timeGap);
                            if (tg <= 60) {
                                if (tg >= 3) {
                                    timeGap = "  ( 停" + timeGap + "分 )  ";
                                } else {
                                    timeGap = "";
                                }
                            } else if (tg > 60) {
                                int mins = tg % 60;
                                int hour = tg / 60;
                                timeGap = "  ( 停" + hour + "小时" + mins + "分 )  ";
                            }
                            String time = sdf4.format(sdf3.parse(s)) + "~" + sdf4.format(sdf3.parse(e));
                            title = time + timeGap + "    " + locus.getAddress();
                        } else {
                            String time = sdf4.format(sdf3.parse(s));
                            title = time + "    " + locus.getAddress();
                        }

                        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).title(title);
                        aMap.addMarker(option);

                        // 使用默认的提示框
                        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                // Remembering the marker lets onMapClick close its window on the
                                // next tap on the map.
                                currentMarker = marker;
                                TextView textview = new TextView(GuiJiLianXian.this);
                                LinearLayout.LayoutParams ll_p = new LinearLayout.LayoutParams(
                                        Utils.getScreenWidthInPixels(GuiJiLianXian.this) * 2 / 3,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                textview.setLayoutParams(ll_p);
                                textview.setMaxLines(1);
                                textview.setEllipsize(TextUtils.TruncateAt.END);
                                textview.setGravity(Gravity.CENTER);

                                String t = marker.getTitle();
                                SpannableString ss = new SpannableString(t);
                                // 只有带停留时长的标题才有括号可着色
                                int spanStart = t.indexOf("(");
                                int spanEnd = t.indexOf(")") - 1;
                                if (spanStart >= 0 && spanEnd > spanStart) {
                                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(
                                                    R.color.main_dibu_zi)), spanStart, spanEnd,
                                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                }
                                textview.setText(ss);

                                textview.setBackgroundResource(R.drawable.popup);

                                LatLng ll = marker.getPosition();
                                Point p = aMap.getProjection().toScreenLocation(ll);
                                p.y -= 65;
                                // The default info window shows the marker title. Returning true
                                // consumes the click, so the map's own click handling for the
                                // marker is skipped.
                                marker.showInfoWindow();
                                return true;
                            }

                        });

                    }
                    // The smoothed list replaces the raw points, so the polyline passes through
                    // the points createCurve returns rather than only the markers.
                    paramList = mPathSmoother.createCurve(paramList);
                    drawLocusLine(paramList, aMap);
                }

            }
        } catch (Exception e) {
            // Any parse or format failure in the reply ends with a toast and an empty map; the
            // detail list keeps whatever was set before the failure.
            Logs.p(e);
            Toast.makeText(getApplicationContext(), "今日没有轨迹", Toast.LENGTH_SHORT).show();
            aMap.clear();
        }
        // Runs after success or after an exception, so picking a day hides the drawer once the
        // reply is handled.
        dl_date.closeDrawer(Gravity.RIGHT);
    }

    /**
     * 根据轨迹中所有点的经纬度求轨迹中间点。
     *
     * @param points 轨迹中所有的点
     * @return 轨迹列表的中间点。
     */
    protected LatLng getCenterLatLng(ArrayList<LocusDetailBean.Locus> points) {
        LatLng latLng;
        int count = points.size();
        double tmpLat = 0d, tmpLng = 0d;
        for (int i = 0; i < count; i++) {
            tmpLat += Double.valueOf(points.get(i).getLatitude());
            tmpLng += Double.valueOf(points.get(i).getLongitude());
        }
        double lat = tmpLat / count;
        double Lng = tmpLng / count;
        latLng = new LatLng(lat, Lng);
        return latLng;
    }

    /**
     * 根据轨迹中最北，最南，西，东4个点的距离，计算适合显示在地图中的缩放比例。
     *
     * @param tmpPoints 轨迹中所有点的集合。
     * @return 适合的缩放比例。
     */
    protected int getZoomLevel(ArrayList<LocusDetailBean.Locus> tmpPoints) {
        ArrayList<LocusDetailBean.Locus> points = new ArrayList<LocusDetailBean.Locus>();
        points.addAll(tmpPoints);
        int zoomLevel = 11;// 默认缩放级别
        if (points != null && points.size() > 0) {
            int count = points.size();
            Collections.sort(points, new MyLatCompator());
            maxAndMinLat[0] = points.get(0);
            maxAndMinLat[1] = points.get(points.size() - 1);
            Collections.sort(points, new MyLongtCompator());
            maxAndMinLongt[0] = points.get(0);
            maxAndMinLongt[1] = points.get(points.size() - 1);
            LatLng fLatLng = new LatLng(Double.valueOf(maxAndMinLat[0].getLatitude()),
                    Double.valueOf(maxAndMinLat[0].getLongitude()));
            LatLng oLatLng = new LatLng(Double.valueOf(maxAndMinLat[1].getLatitude()),
                    Double.valueOf(maxAndMinLat[1].getLongitude()));
            // AMapUtils.calculateLineDistance returns metres, so res is half the larger span in
            // metres.
            double distanceLat = AMapUtils.calculateLineDistance(fLatLng, oLatLng);
            LatLng fLatLng1 = new LatLng(Double.valueOf(maxAndMinLongt[0].getLatitude()),
                    Double.valueOf(maxAndMinLongt[0].getLongitude()));
            LatLng oLatLng1 = new LatLng(Double.valueOf(maxAndMinLongt[1].getLatitude()),
                    Double.valueOf(maxAndMinLongt[1].getLongitude()));
            double distanceLngt = AMapUtils.calculateLineDistance(fLatLng1, oLatLng1);

            distanceLat = distanceLat > distanceLngt ? distanceLat : distanceLngt;

            double res = distanceLat / 2;

            for (int j = 1; j < Utils.SCALE.length; j++) {
                if (Utils.SCALE[j - 1] <= res && res < Utils.SCALE[j]) {
                    // For a SCALE table of 20 entries, a res between SCALE[3] and SCALE[4] stops
                    // at j = 4 and gives 20 - 3 = 17, so smaller spans produce higher zoom levels.
                    zoomLevel = Utils.SCALE.length - (j - 1);
                    break;
                }
            }
        }
        return zoomLevel;
    }

    /**
     * A width of 12 dp converted to pixels for the current screen, shared by the normal and the
     * selected polyline.
     */
    protected int getLocusPolylineWidth() {
        return Utils.dipToPixel(application, 12f);

    }

    /**
     * Textures the line with the arrow image from the raw resource track_map_arrow and draws it
     * geodesic at the shared width; drawLocusLine calls it before adding the line.
     */
    protected void buildPolylineOptions(PolylineOptions paramPolylineOptions) {
        paramPolylineOptions
                .setCustomTexture(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeStream(application.getResources().openRawResource(
                                R.raw.track_map_arrow))));
        paramPolylineOptions.setUseTexture(true);
        paramPolylineOptions.geodesic(true);
        paramPolylineOptions.width(getLocusPolylineWidth());

    }

    /**
     * 绘制轨迹线路。
     */
    protected void drawLocusLine(List<LatLng> paramList, AMap paramAMap) {
        PolylineOptions localPolylineOptions = new PolylineOptions();
        localPolylineOptions.addAll(paramList);
        buildPolylineOptions(localPolylineOptions);
        paramAMap.addPolyline(localPolylineOptions);
    }

    /**
     * Adds a filled circle only for a positive radius, which CircleOptions reads in metres; zero
     * or negative input draws nothing.
     */
    protected void setLocusDetailCircle(LatLng paramLatLng, float paramFloat) {
        if (paramFloat > 0) {
            CircleOptions localCircleOptions = new CircleOptions();
            localCircleOptions.center(paramLatLng).radius(paramFloat)
                    .fillColor(Color.argb(76, 115, 194, 255))
                    .strokeColor(Color.rgb(32, 138, 220)).strokeWidth(2);
            aMap.addCircle(localCircleOptions);
        }
    }

    /**
     * Draws a highlighted line only when there are points, using the alternate arrow texture from
     * buildSelectPolylineOptions.
     */
    protected void addSelectLocusLine(List<LatLng> paramList, AMap paramAMap) {
        if (paramList.size() > 0) {
            PolylineOptions localPolylineOptions = new PolylineOptions();
            localPolylineOptions.addAll(paramList);
            buildSelectPolylineOptions(localPolylineOptions);
            paramAMap.addPolyline(localPolylineOptions);
        }
    }

    /***
     * 构建选中的路线
     */
    protected void buildSelectPolylineOptions(PolylineOptions paramPolylineOptions) {
        paramPolylineOptions.setCustomTexture(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeStream(getResources().openRawResource(R.raw.track_map_arrow_1))));
        paramPolylineOptions.setUseTexture(true);
        paramPolylineOptions.geodesic(true);
        paramPolylineOptions.width(getLocusPolylineWidth());
    }

    /**
     * Repeats the lazy map lookup in case init threw before assigning aMap.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The launch has already requested the track, so only later resumes, such as a return from
        // another screen, schedule a reload after 500 ms.
        if (isLoadLocus) {// 首次进入时不重新加载轨迹
            lazyLoadHandler.sendEmptyMessageDelayed(LAZY_LOAD_LOCUS_lINE, 500l);
        }
        isLoadLocus = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Dropping the pending reload means a quick pause after a resume sends no track request.
        lazyLoadHandler.removeMessages(LAZY_LOAD_LOCUS_lINE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Orders points by their latitude text with String.compareTo; getZoomLevel takes the first and
     * last entries after sorting.
     */
    class MyLatCompator implements Comparator<LocusDetailBean.Locus> {

        @Override
        public int compare(LocusDetailBean.Locus arg0, LocusDetailBean.Locus arg1) {
            String lat0 = arg0.getLatitude();
            String lat1 = arg1.getLatitude();
            return lat0.compareTo(lat1);
        }

    }

    /**
     * Orders points by the numeric value of their longitude; a non-numeric string throws from
     * Double.valueOf during the sort.
     */
    class MyLongtCompator implements Comparator<LocusDetailBean.Locus> {

        @Override
        public int compare(LocusDetailBean.Locus arg0, LocusDetailBean.Locus arg1) {
            String longt0 = arg0.getLongitude();
            String longt1 = arg1.getLongitude();
            return Double.compare(Double.valueOf(longt0), Double.valueOf(longt1));
        }

    }

    @Override
    public void onMapClick(LatLng clickedPoint) {
        if (currentMarker != null)
            currentMarker.hideInfoWindow();
        List<LatLng> paramList = getSelectedLines(clickedPoint);
        addSelectLocusLine(paramList, aMap);
    }

    /**
     * 返回当前点击点所在的轨迹线，目前总是返回空列表。
     */
    private List<LatLng> getSelectedLines(LatLng clickedPoint) {
        return new ArrayList<LatLng>();
    }

    /**
     * 处理GetMyLowLevel
     *
     * @param data json数据
     */
    private void dealGetMyLowLevel(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String status = jsonObject.getString("status");
            if (!"0".equals(status)) {
                Log.d("", "获取数据失败！status = " + status);
                Toast.makeText(getApplicationContext(), jsonObject.getString("result"),
                        Toast.LENGTH_SHORT).show();
            } else {
                jsonDecode(data);// 解析出json对象
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces staffLists before checking the status, so a failed reply leaves an empty list.
     * getString throws on any missing key, which stops the whole decode and leaves the strips
     * unchanged.
     */
    private void jsonDecode(String jsonContent) {
        try {
            JSONObject jsonObject = new JSONObject(jsonContent);
            String status = jsonObject.getString("status");
            staffLists = new ArrayList<StaffList>();
            if (status.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                    String employeeid = jsonObject2.getString("employeeid");
                    String employeename = jsonObject2.getString("employeename");
                    String createtime = jsonObject2.getString("createtime");
                    String loginname = jsonObject2.getString("loginname");
                    String loginpwd = jsonObject2.getString("loginpwd");
                    String phone = jsonObject2.getString("phone");
                    String nickname = jsonObject2.getString("nickname");
                    String deptid = jsonObject2.getString("deptid");
                    String deptname = jsonObject2.getString("deptname");
                    String logo = jsonObject2.getString("logo");
                    String email = jsonObject2.getString("email");
                    String qq = jsonObject2.getString("qq");
                    String role = jsonObject2.getString("role");
                    String isopen = jsonObject2.getString("isopen");
                    String lastdate = jsonObject2.getString("lastdate");
                    String rolename = jsonObject2.getString("rolename");
                    String roleid = jsonObject2.getString("role");
                    String defaultboss = jsonObject2.getString("defaultboss");
                    String defaultbossname = jsonObject2.getString("defaultbossname");
                    String biglogo = Utils.getValue(jsonObject2, "biglogo");
                    String isAdmin = Utils.getValue(jsonObject2, "isadmin");

                    // The first pinyin letter, upper-cased, becomes the sort letter when it is A
                    // to Z. A pinyin starting with "z" gives "Z", while an empty pinyin or one
                    // starting with a digit gives "#".
                    String pinyin = characterParser.getSelling(Utils.getValue(jsonObject2,
                            "employeename"));

                    String sortString = "";
                    if (!TextUtils.isEmpty(pinyin)) {
                        sortString = pinyin.substring(0, 1).toUpperCase();
                    }
                    String sortLetters = "";
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortLetters = sortString.toUpperCase();
                    } else {
                        sortLetters = "#";
                    }

                    StaffList bean = new StaffList(employeeid, employeename, createtime,
                            sortLetters, loginname, loginpwd, phone, nickname, deptid, deptname,
                            logo, email, qq, role, isopen, lastdate, rolename, roleid,
                            defaultboss, defaultbossname);
                    bean.setBigLogo(biglogo);
                    bean.setIsAdmin(isAdmin);
                    // The logged-in user's own entry, if present, starts selected, matching the
                    // userid used when no search set another one.
                    if (application.getUserid().equalsIgnoreCase(employeeid)) {
                        bean.setIsSelected("1");
                    } else {
                        bean.setIsSelected("0");
                    }
                    staffLists.add(bean);
                }

                // After sorting, a new name adapter is created and the alphabet adapter receives
                // the new list object, because the one it was given earlier has been replaced.
                Collections.sort(staffLists, pinyinComparator);
                employeeListAdapter = new EmployeeListAdapter(this, staffLists);
                alphabetListAdapter.setStaffLists(staffLists);
                hl_name.setAdapter(employeeListAdapter);
                employeeListAdapter.notifyDataSetChanged();

                // The name strip appears only when there is more than one person to choose from;
                // otherwise both the strip and the search button are hidden.
                if (staffLists.size() > 1) {
                    ll_horizental_members.setVisibility(View.VISIBLE);
                } else {
                    iv_search.setVisibility(View.GONE);
                    ll_horizental_members.setVisibility(View.GONE);
                }

                dbHelper.saveOrUpdateEmployee(staffLists);

                // In the non-search flow, this is the first track request; it uses the daytime set
                // by initDateListView in onCreate.
                GetEmpLocusSomeday();

            } else {
                Tools.showToast("获取数据失败", this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络数据刷新回调函数。
     */
    @Override
    public boolean onRecvData(String jsonStr, String method) {
        if ("GetEmpLocusSomedayFD".equalsIgnoreCase(method)) {
            dealGetEmpLocusSomedayFD(jsonStr);
        } else if ("GetMyLowLevel".equalsIgnoreCase(method)) {
            dealGetMyLowLevel(jsonStr);
        }
        return true;
    }

    /**
     * 轨迹连线日期栏listview的Adapter
     */
    class LianXianAdapter extends BaseAdapter {
        private LayoutInflater listContainer;
        private Context context;
        private ArrayList<String> list;
        /**
         * -1 means no row is highlighted until setSelectedPosition is called; initDateListView
         * sets it to 0 right away.
         */
        private int selectedPosition = -1;

        public LianXianAdapter(Context cnt, ArrayList<String> list) {
            this.context = cnt;
            listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; the click handler reads the day from the list it
            // captured instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView listItemView = null;
            // Row views are reused through the ListItemView holder stored in the tag, so the text
            // view is looked up once per inflated row.
            if (convertView == null) {
                // 获取list_item布局文件的视图
                convertView = listContainer.inflate(R.layout.arrayadapter_item3, null);
                listItemView = new ListItemView();
                // 获取控件对象
                listItemView.name = (TextView) convertView.findViewById(R.id.type_item);
                // 设置控件集到convertView
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }

            String txt = list.get(position);
            // The "更多" entry is not a date and is shown unchanged; every other entry is
            // reformatted from sdf to MM-dd.
            if ("更多".equalsIgnoreCase(txt)) {
                listItemView.name.setText(txt);
            } else {
                try {
                    String tmpTxt = sdf1.format(sdf.parse(txt));
                    listItemView.name.setText(tmpTxt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each bind sets the background explicitly, so a recycled row never keeps the gray of
            // a previously selected position.
            if (selectedPosition == position) {
                listItemView.name.setBackgroundColor(getResources().getColor(R.color.gray));
            } else {
                listItemView.name.setBackgroundColor(getResources().getColor(R.color.white));
            }

            return convertView;
        }

        /**
         * Changes only the stored index; callers follow it with notifyDataSetChanged so the
         * highlight is redrawn.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        /**
         * View holder kept in each row's tag, holding the single date text view.
         */
        class ListItemView {
            public TextView name;
        }
    }
}
