/*
 * Shows one attendance punch on an AMap map. The time, user name, check type and coordinates
 * arrive as intent extras. They fill three text views, and a pin titled with the user's name is
 * placed at the point, with the camera zoomed onto it. Each lifecycle callback is forwarded to the
 * MapView so the map follows the activity's state.
 */
package com.bribetia.guanlibao.attendance.punch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bribetia.guanlibao.R;

//考勤详细地址，
public class AttendancePunchDetailActivity extends Activity {

	private Context context = this; 
	/**
	 * These defaults are overwritten in onCreate by the intent extras before any of them is
	 * displayed.
	 */
	String checktime = "";
	String username = "";
	String checktype = "";  
	String longitude = "";
	String latitude = "";
	
	LinearLayout rel_fanhui;
	TextView tv_name;
	TextView tv_time;
	TextView tv_result;
	
	private MapView mapView;
	private AMap aMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_detail);	
		
		// getExtras() is called for every field, so the activity has to be started with a Bundle
		// such as the one AttendancePunchListActivity builds.
		checktime = getIntent().getExtras().getString("checktime");//时间
		username = getIntent().getExtras().getString("username");//名字
		checktype = getIntent().getExtras().getString("checktype");//1签到，否则签退
		longitude = getIntent().getExtras().getString("longitude");//经度
		latitude = getIntent().getExtras().getString("latitude");//纬度
		
		
		mapView = (MapView) findViewById(R.id.bmapView);
		// The MapView gets onCreate with the saved state before getMap is called, so that aMap is
		// ready to configure.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Runs after the extras are read because it displays username, checktime and checktype.
		initView();

		final float mZoomlevel = 14.0f;
		// The coordinates arrive as decimal strings and LatLng takes latitude first. For example,
		// latitude "39.9" and longitude "116.4" give LatLng(39.9, 116.4). An empty or non-numeric
		// string makes Double.valueOf throw NumberFormatException.
		LatLng point = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
		
        UiSettings seting = aMap.getUiSettings();
        seting.setMyLocationButtonEnabled(true);
        seting.setScaleControlsEnabled(true);
		aMap.setMyLocationEnabled(true);//显示定位层并且可以触发定位,默认是flase
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);//设置定位的类型为定位模式 
		
		// 图钉
		Marker marker = aMap.addMarker(new MarkerOptions()
				.position(point)
				.title(username)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin))
				.draggable(true));
		
		// Opens the info window at once so the user name shows without a tap.
		marker.showInfoWindow();
		// Centres the camera on the punch point at zoom level 14 rather than on the device's own
		// location layer.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, mZoomlevel));
	}

	private void initView()
	{
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(username);
		
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_time.setText(checktime);

		tv_result = (TextView)findViewById(R.id.tv_result);
		// Only "1" counts as sign-in; any other value, including an empty one, is shown as
		// sign-out.
		if (checktype.equals("1")) {
			tv_result.setText("签到");
		} else {
			tv_result.setText("签退");
		}
	}
	
    // 当activity继续的时候地图继续
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    // 当activity暂停的时候地图后台挂起
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    // 当activity保存状态的时候地图后台保存状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    //当activity摧毁的时候地图后台摧毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    
}
