/*
 * Shows an AMap map on which the user picks a location, then returns its address and coordinates
 * to the calling activity. onCreate reads the starting point, city code, circle radius and a mode
 * flag from intent extras, and draws a marker there. init then requests a single network location
 * fix, and a successful fix with new coordinates redraws the map through showMapWithLocation. A
 * keyword search adds one marker per POI result. A map tap reverse-geocodes the point and places
 * one marker with a radius circle. The custom info window built in render holds a button that
 * returns address, lat and longt with result code 100 and finishes.
 */
package com.bribetia.guanlibao.map;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.common.util.SharedDataUtil;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.ClearEditText;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;

public class MapSearchActivity extends BaseActivity implements
		LocationSource, AMapLocationListener, AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.InfoWindowAdapter {

	/**
	 * Obtained once in init from mapView and shared by every callback below, so init must run
	 * before anything draws.
	 */
	private AMap aMap;

	private MapView mapView;
	private static final double LON = 116.397486;

	/**
	 * Last fix drawn by onLocationChanged; a later fix with identical coordinates is skipped.
	 */
	private AMapLocation lastLocation;

	private Context context = this;

	/**
	 * Used only by activate/deactivate, separate from locationManagerProxy; deactivate destroys it
	 * and resets it to null.
	 */
	private LocationManagerProxy mAMapLocationManager;

	private static final double LAT = 39.908716;

	/**
	 * Single-fix request started in init and torn down only in onDestroy.
	 */
	private LocationManagerProxy locationManagerProxy;

	/**
	 * Replaced by each showProgess call, so hideProgress dismisses only the most recent dialog.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Title of the marker whose button was tapped; separate from the address field, which holds
	 * the intent extra.
	 */
	private String adress = "";
	MyApplication application;

	private boolean isAttendance = true;
	private ImageView iv_search;

	/**
	 * Marker from the latest map tap; the previous one is destroyed first, so taps leave at most
	 * one such marker.
	 */
	private Marker markerSelected = null;
	private ClearEditText cet_keyWord;
	private Circle circle = null;

	/**
	 * Missing lat/longt extras fall back to fixed coordinate strings and a missing radius becomes
	 * 300. A non-numeric lat, longt or radius string throws from Double.valueOf or
	 * Integer.valueOf.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_amap_search);
		ViewUtils.inject(this);
		application = (MyApplication) this.getApplication();
		lat = getIntent().getStringExtra("lat") == null ? "39.908716"
				: getIntent().getStringExtra("lat");
		longt = getIntent().getStringExtra("longt") == null ? "116.397486"
				: getIntent().getStringExtra("longt");
		address = getIntent().getStringExtra("address");
		citycode = getIntent().getStringExtra("citycode");
		// 确定考勤范围的半径
		radius = getIntent().getStringExtra("radius") == null ? 300 : Integer
				.valueOf(getIntent().getStringExtra("radius"));
		isAttendance = getIntent().getBooleanExtra("isAttendance", true); 
		cet_keyWord = (ClearEditText) findViewById(R.id.cet_keyWord);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		// Must precede showMapWithLocation because it assigns aMap. It also opens the location
		// progress dialog and starts the fix request.
		init();
		double latitude = Double.valueOf(lat);
		double longtitude = Double.valueOf(longt);
		// Wraps the intent coordinates in an AMapLocation so they are drawn the same way as real
		// fixes.
		AMapLocation aMapLocation = new AMapLocation("gps");
		aMapLocation.setLatitude(Double.valueOf(latitude));
		aMapLocation.setLongitude(Double.valueOf(longtitude));
		String snipple = getSnippet(address);
		showMapWithLocation(aMapLocation, address, snipple);

		iv_search = (ImageView) findViewById(R.id.iv_search);

		// The dialog is opened before the search starts so the search callbacks can close it
		// through hideProgress.
		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showProgess("正在搜索...");

				String keyWord = cet_keyWord.getText().toString();
				searchPOI(keyWord, citycode);
			}
		});

	}

	/**
	 * 地址
	 */
	private String address;
	/**
	 * Passed as the city argument of the POI query.
	 */
	private String citycode;
	private String lat;
	private String longt;

	/**
	 * Circle radius for map taps; Math.abs is applied when it is drawn, so a negative extra still
	 * gives a ring.
	 */
	private double radius;

	/**
	 * 搜索POI
	 */
	private void searchPOI(String keyWord, String citycode) {

		// An empty keyword starts no query and no callback runs.
		if (!TextUtils.isEmpty(keyWord)) {
			PoiSearch.Query poiQuery = new PoiSearch.Query(keyWord, "", citycode);
			// Only the first page is requested, so at most 15 markers appear.
			poiQuery.setPageSize(15);
			PoiSearch poiSearch = new PoiSearch(this, poiQuery);
			poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

				@Override
				public void onPoiItemDetailSearched(
						PoiItemDetail poiItemDetail, int errorCode) {
					hideProgress();
					aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
					aMap.clear();
					Tools.showToast(poiItemDetail.toString(),
							MapSearchActivity.this);
				}

				@Override
				public void onPoiSearched(PoiResult poiRes, int errorCode) {
					// clear also removes the starting marker, the tapped marker and the circle.
					// The markerSelected and circle fields still point at those removed overlays.
					aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
					aMap.clear();
					hideProgress();
					// Any nonzero error code or null result ends with a toast and leaves the map
					// empty.
					if (errorCode != 0 || poiRes == null) {
						Tools.showToast("没有搜索到相关信息", MapSearchActivity.this);
						return;
					}

					ArrayList<PoiItem> pis = poiRes.getPois();
					// With an empty list the loop does not run and llpLast stays null, so the
					// camera stays at zoom 12 where it is.
					if (pis.size() <= 0) {
						Tools.showToast("没有搜索到相关信息", MapSearchActivity.this);

					}
					LatLonPoint llpLast = null;
					for (PoiItem pi : pis) {

						// Province, city, district and snippet are joined with no separator to
						// form the marker title.
						String address = pi.getProvinceName() + pi.getCityName()
								+ pi.getAdName() + pi.getSnippet();
						// AMapLocation新建方式
						AMapLocation amapLocation = new AMapLocation("");
						LatLonPoint llp = pi.getLatLonPoint();
						llpLast = llp;
						amapLocation.setLatitude(llp.getLatitude());
						amapLocation.setLongitude(llp.getLongitude());
						showPois(amapLocation, address, pi.getSnippet());
					}
					// The camera centres on the last POI in the list, keeping the zoom of 12 set
					// above.
					if (null != llpLast) {
						aMap.moveCamera(CameraUpdateFactory
								.changeLatLng(new LatLng(llpLast
										.getLatitude(), llpLast.getLongitude())));
					}

				}
			});

			poiSearch.searchPOIAsyn();
		}
	}

	private void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	/**
	 * 显示进度条
	 */
	private void showProgess(String title) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(title);
		// Cancelling, which works only through the back key since outside touches are disabled,
		// finishes the whole activity rather than just stopping the search or fix.
		progressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						Log.d("map", "cancel retrieve location");
						finish();
					}
				});
		progressDialog.show();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The guard runs setUpMap once per aMap instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}

		showProgess("正在确定你的位置...");
		locationManagerProxy = LocationManagerProxy.getInstance(this);
		// 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
		// 注意设置合适的定位时间的间隔，并且在合适时间调用removeUpdates()方法来取消定位请求
		// 在定位结束后，在合适的生命周期调用destroy()方法
		// 其中如果间隔时间为-1，则定位只定一次
		locationManagerProxy.requestLocationData(
				LocationProviderProxy.AMapNetwork, -1, 500, this);

		locationManagerProxy.setGpsEnable(true);
		locationManagerProxy.addGpsStatusListener(new GpsStatus.Listener() {

			@Override
			public void onGpsStatusChanged(int event) {

			}
		});

	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Registering this class as the location source routes activate/deactivate calls from the
		// map here.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(false);// 设置为false表示不显示定位图标
		aMap.getUiSettings().setScaleControlsEnabled(true);// 设置默认比例尺是否显示
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式

		// This class supplies the info-window view through getInfoWindow, which calls render.
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops only the activate-side manager; locationManagerProxy keeps running until
		// onDestroy.
		deactivate();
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
		// Nulling the field after destroy makes a second pass through this block do nothing.
		if (locationManagerProxy != null) {
			locationManagerProxy.removeUpdates(this);
			locationManagerProxy.destroy();
			locationManagerProxy = null;
		}
	}

	/**
	 * Callbacks of the platform location listener interface; they are left empty and all handling
	 * happens in the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Receives fixes from both managers. An error code of 0 is treated as success; other codes are
	 * only logged.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getAMapException().getErrorCode() == 0) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Identical coordinates return early, so markers added by searches or taps are not
				// wiped by a repeated fix.
				if (lastLocation != null) {
					if (lastLocation.getLatitude() == amapLocation
							.getLatitude()
							&& lastLocation.getLongitude() == amapLocation
									.getLongitude()) {
						Log.d("map", "same location, skip refresh");
						return;
					}
				}

				lastLocation = amapLocation;// 将新的amapLocation对象数据赋予location对象

				String address = lastLocation.getAddress();
				// An empty address from the fix falls back to the address stored through
				// SharedDataUtil.
				if (TextUtils.isEmpty(address)) {
					address = SharedDataUtil.getAddress();
				}

				String snipple = getSnippet(address);
				showMapWithLocation(lastLocation, address, snipple);

			} else {
				// 定位失败
				Log.e("AmapErr", "Location ERR:"
						+ amapLocation.getAMapException().getErrorCode());
			}

		} else {
			// A null fix closes the dialog and shows a failure toast; the dialog exists because
			// init created it before requesting data.
			progressDialog.dismiss();
			Tools.showToast("定位失败", this);
		}

	}

	/**
	 * 周边信息点
	 * 
	 * @param location
	 *            位置信息
	 * @param address
	 *            地址
	 * @param snippet
	 *            名称
	 */
	private void showPois(AMapLocation location, String address, String snippet) {
		// Adds a marker without clearing the map or opening its info window, so every search
		// result stays visible.
		if (location != null) {
			LatLng latlng = new LatLng(location.getLatitude(),
					location.getLongitude());

			if (TextUtils.isEmpty(address)) {
				// This exact placeholder text is checked in render, so that an unknown address is
				// returned as an empty string.
				address = "暂未获取地址信息";
			}
			aMap.addMarker(new MarkerOptions().position(latlng).title(address)
					.snippet(snippet)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.middle))
					.draggable(true));

		}
	}

	/**
	 * 在界面上添加一个marker标志
	 * 
	 */
	private void showMapWithLocation(AMapLocation location, String address,
			String snippet) {
		// Clears all overlays, adds a single marker, opens its info window and moves the camera to
		// zoom 16.
		if (location != null) {
			// 清除所有原先图标
			aMap.clear();

			LatLng latlng = new LatLng(location.getLatitude(),
					location.getLongitude());

			if (TextUtils.isEmpty(address)) {
				address = "暂未获取地址信息";
			}
			Marker marker = aMap.addMarker(new MarkerOptions().position(latlng)
					.title(address).snippet(snippet)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.middle))
					.draggable(true));
			marker.showInfoWindow();// 设置默认显示一个infowinfow

			// 移动地图到新位置
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));

		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Requests a fix only when no manager exists, with interval -1 and 10 as the distance
		// argument.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
			// 注意设置合适的定位时间的间隔，并且在合适时间调用removeUpdates()方法来取消定位请求
			// 在定位结束后，在合适的生命周期调用destroy()方法
			// 其中如果间隔时间为-1，则定位只定一次
			// 在单次定位情况下，定位无论成功与否，都无需调用removeUpdates()方法移除请求，定位sdk内部会移除
			mAMapLocationManager.requestLocationData(
					LocationProviderProxy.AMapNetwork, -1, 10, this);
		}
	}

	@Override
	public void deactivate() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		// Reset even when already null, so the next activate builds a new manager.
		mAMapLocationManager = null;
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		return true;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Fills the window from the marker's title and snippet and wires the button that ends the
	 * activity with the result.
	 */
	public void render(final Marker marker, View view) {
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("地址：" + marker.getTitle());
		TextView tv_snipple = (TextView) view.findViewById(R.id.tv_snipple);
		tv_snipple.setText("名称：" + marker.getSnippet());
		TextView tv_setup = (TextView) view.findViewById(R.id.tv_setup);

		// In attendance mode the button keeps the text from the layout; otherwise it is
		// relabelled.
		if (!isAttendance) {
			tv_setup.setText("确定");
		}
		tv_setup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LatLng latlng = marker.getPosition();
				adress = marker.getTitle();

				Intent intent = new Intent();

				// Turns the placeholder title back into an empty address for the caller.
				if (!"暂未获取地址信息".equals(adress)) {
					intent.putExtra("address", adress);
				} else {
					intent.putExtra("address", "");
				}
				// Coordinates are returned as strings under the same keys onCreate reads, e.g.
				// 39.908716 becomes "39.908716", so the result can be passed back in as extras.
				intent.putExtra("lat", latlng.latitude + "");
				intent.putExtra("longt", latlng.longitude + "");

				// Result code is 100, not RESULT_OK, so the caller must test for 100.
				setResult(100, intent);
				finish();
			}
		});

	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		marker.hideInfoWindow();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false keeps the map's default marker-click handling.
		return false;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A new view is inflated for every window shown, so each marker's button captures its own
		// marker.
		View infoContent = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		render(marker, infoContent);
		return infoContent;
	}

	@Override
	public void onMapClick(LatLng point) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		LatLonPoint mLatLonPoint = new LatLonPoint(point.latitude,
				point.longitude);
		RegeocodeQuery query = new RegeocodeQuery(mLatLonPoint, 200,
				GeocodeSearch.AMAP);
		final LatLng selectedPoint = point;
		geocoderSearch
				.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

					@Override
					public void onRegeocodeSearched(RegeocodeResult result,
							int rCode) {
						if (rCode == 0) {
							if (result != null
									&& result.getRegeocodeAddress() != null
									&& result.getRegeocodeAddress()
											.getFormatAddress() != null) {
								String address_lazy = result
										.getRegeocodeAddress()
										.getFormatAddress();
								String snipple = getSnippet(address_lazy);
								// 覆盖物

								if (markerSelected != null) {
									markerSelected.destroy();
								}
								if (circle != null) {

									circle.remove();
								}
								markerSelected = aMap.addMarker(new MarkerOptions()
										.position(selectedPoint)
										.title(address_lazy)
										.snippet(snipple)
										.icon(BitmapDescriptorFactory
												.fromResource(R.drawable.middle))
										.draggable(true));
								markerSelected.showInfoWindow();// 设置默认显示一个infowinfow

								
								// With the default radius of 300, the circle has a 300-metre
								// radius centred on the tap.
								circle = aMap.addCircle(new CircleOptions().center(selectedPoint).radius(Math.abs(radius))
										.strokeColor(getResources().getColor(R.color.cLightBlue)).fillColor(getResources().getColor(R.color.cTranLightBlue)).strokeWidth(3));
							}
						}

					}

					@Override
					public void onGeocodeSearched(GeocodeResult result,
							int rCode) {
					}
				});
		// 异步查询
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * 获取sinppe
	 * 
	 * @param address
	 * @return
	 */
	private String getSnippet(String address) {
		// Keeps the text after the first occurrence of 街道, 镇 or 乡. Later checks overwrite earlier
		// ones: "甲镇乙乡丙村" first gives "乙乡丙村" and then "丙村". If nothing matches, or the text ends
		// with the marker and leaves an empty tail, the whole address is returned. A null or empty
		// address gives "".
		String snipple = "";

		if (TextUtils.isEmpty(address)) {
			snipple = "";
		} else {
			if (address.contains("街道")) {
				snipple = address.substring(address.indexOf("街道") + 2,
						address.length());
			}
			if (address.contains("镇")) {
				snipple = address.substring(address.indexOf("镇") + 1,
						address.length());
			}

			if (address.contains("乡")) {
				snipple = address.substring(address.indexOf("乡") + 1,
						address.length());
			}
			if (TextUtils.isEmpty(snipple)) {
				snipple = address;
			}
		}
		return snipple;
	}

}
