/*
 * Shows one location record on a map: it centers the view on the passed latitude and longitude,
 * places a pin titled with the record's time, and shows that title in an info window above the pin
 * when it is tapped. Values come from the launching intent, which may use either the list's keys
 * or the alternate uname and time keys. initView then fills the name, a time line and an optional
 * reason. The map view's lifecycle is forwarded from onResume, onPause and onDestroy.
 */
package com.bribetia.guanlibao.attendance.locus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bribetia.guanlibao.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NowLocusDetailActivity extends Activity {

	LinearLayout rel_fanhui;
	TextView tv_name;
	TextView tv_address;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Context context = this;
	String address = "";
	String employeename = "";
	String longitude = "";
	String latitude = "";
	String createtime = "";	
	String from = "";	
	String reason;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialized before setContentView inflates the layout that contains
		// the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.now_locus_detail);
		
		/*获取传值*/
		address = this.getIntent().getExtras().getString("address");
		employeename = this.getIntent().getExtras().getString("employeename");
		longitude = this.getIntent().getExtras().getString("longitude");
		latitude = this.getIntent().getExtras().getString("latitude");
		createtime = this.getIntent().getExtras().getString("createtime");
		from = this.getIntent().getExtras().getString("from");
		// 打卡页传 uname、time、reason
		if (employeename == null) employeename = this.getIntent().getExtras().getString("uname");
		if (createtime == null) createtime = this.getIntent().getExtras().getString("time");
		reason = this.getIntent().getExtras().getString("reason");
		
		/* 返回 */
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		/* 获取地图控件引用 */
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		/* 定义地图状态 */
		float zoomLevel = 14.0f;
		// Latitude and longitude arrive as decimal strings and are parsed here, so both must be
		// present and numeric for the screen to open.
		LatLng ll = new LatLng(Double.valueOf(latitude),
				Double.valueOf(longitude));
		// A single update both centers the map and sets zoom 14.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, zoomLevel);
		mBaiduMap.setMapStatus(u);
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			/*
			 * 拖动完成后Status的回调函数
			 */
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
			}

			/*
			 * 拖动开始前Status的回调函数
			 */
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}

		});
		/* 覆盖物,标记图，按照经纬度进行定位，在经纬度上放置一张图片 */
		LatLng point = new LatLng(Double.valueOf(latitude),
				Double.valueOf(longitude));

		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.pin);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap).title(createtime);
		// 在地图上添加Marker，并显示
		Marker overlayMarker = (Marker) mBaiduMap.addOverlay(option);

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker arg0) {
				// A one-line, centered label, cut off with an ellipsis at the end when it is too
				// long.
				TextView textview = new TextView(NowLocusDetailActivity.this);
				textview.setTextColor(getResources().getColor(R.color.black));
				textview.setMaxLines(1);
				textview.setEllipsize(TextUtils.TruncateAt.END);
				textview.setGravity(Gravity.CENTER);
				textview.setText(arg0.getTitle());
				LatLng ll = arg0.getPosition();
				// 将标记的坐标转换为屏幕坐标，上移后再转回地图坐标
				Point p = mBaiduMap.getProjection().toScreenLocation(ll);
				// Moves the anchor 65 pixels up on screen so the window sits above the pin image:
				// a pin at screen y 500 anchors the window at y 435, which is then converted back
				// to map coordinates.
				p.y -= 65;
				LatLng llInfo = mBaiduMap.getProjection()
						.fromScreenLocation(p);
				InfoWindow mInfoWindow = new InfoWindow(textview, llInfo, null);
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true reports the marker click as handled by this listener.
				return true;
			}
		});

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView does not receive activity lifecycle events by itself, so onResume, onPause
		// and onDestroy are each passed on to it.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	private void initView() {
		
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_name.setText(employeename);
		Date date = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The current time as yyyy-MM-dd HH:mm, used only when from is not "0".
		String datastr = sf.format(date);
		tv_address = (TextView) findViewById(R.id.tv_address);
		// from "0" means the list screen opened this one, so the record's time is shown; any other
		// value shows the current time as "yyyy-MM-dd HH:mm". A null from also shows the current time.
		if("0".equals(from))
			tv_address.setText(createtime);
		else
			tv_address.setText(datastr);
		TextView tv_reason = (TextView) findViewById(R.id.tv_reason);
		// TextUtils.isEmpty treats both null and "" as empty, so the reason row is hidden when the
		// extra is absent or empty.
		if (!TextUtils.isEmpty(reason)) {
			tv_reason.setText(reason);
			tv_reason.setVisibility(View.VISIBLE);
		} else {
			tv_reason.setVisibility(View.GONE);
		}
	}
}
