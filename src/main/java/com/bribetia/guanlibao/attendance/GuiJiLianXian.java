/*
 * Shows one employee's recorded track on a Baidu map, one day at a time. onCreate sets up the map
 * and location client, then GetDate loads the available days into the side list. Picking a day
 * (the first is picked automatically) stores it in daytime, and GetEmpLocusSomeday fetches that
 * day's points for the userid extra and draws start, middle and end markers joined by red dots and
 * lines. daytime, pointstwo, p1 and p2 are shared between the list handler, the drawing loop and
 * the location listener. GetDate must run after application is assigned, because the track request
 * reads the company code from it.
 */
package com.bribetia.guanlibao.attendance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.comm.util.http.HttpUtils;
import com.comm.util.http.ICallBackHttp;
import com.comm.util.tools.Logs;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.LianXianBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuiJiLianXian extends Activity {

	/**
	 * Day sent as the daytime request parameter; it stays empty until GetDate's response picks the
	 * first listed day.
	 */
	private String daytime="";
	private MapView mMapView;
	public MyLocationListenner myListener = new MyLocationListenner();
	private BaiduMap mBaiduMap;
	/**
	 * Vertices of the track polyline. Each segment appends two points, and the list is replaced
	 * only when a day is tapped, so the first automatic load draws into this initial list.
	 */
	List<LatLng> pointstwo = new ArrayList<>();
	private ArrayList<LianXianBean> beanlist;
	private ListView listview;
	/**
	 * Segment endpoints, written by the drawing loop and overwritten by the location listener on
	 * each location update.
	 */
	LatLng p1;
	LatLng p2;
	/**
	 * Day strings from the GetDate response, indexed in step with the list rows.
	 */
	ArrayList<String> list;
	MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK has to be initialised before the layout inflates its MapView.
		SDKInitializer.initialize(getApplicationContext());

		this.setContentView(R.layout.guijilianxian);
		findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mMapView = (MapView) findViewById(R.id.bmapView1);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setTrafficEnabled(true);
		// Start at zoom level 11 until a track point recentres the map.
		MapStatus mMapStatus = new MapStatus.Builder().zoom(11).build();

		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mapStatusUpdate);
		// 定位初始化
		mLocClient = new LocationClient(this);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");
		// Ask for a location every 1000 ms, in bd09ll latitude/longitude to match the Baidu map's
		// coordinates.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		application=(MyApplication) getApplication();
		listview=(ListView) findViewById(R.id.lianxian_listview);

		// Starts the chain: the day-list request, whose callback then requests the first day's
		// track.
		GetDate();

	}

	/**
	 * Requests the list of days with no parameters. Status "0" means success: each result entry's
	 * date fills list, the first row is highlighted and its track is loaded. An empty result array
	 * makes list.get(0) throw, and the catch turns that into the busy toast. Any other status
	 * shows the server's result text.
	 */
	void GetDate(){
		String method = "GetDate";
		StringBuffer paramBuf = new StringBuffer();
		String param = paramBuf.toString();

		HttpUtils.accessInterface(method, param, getApplicationContext(), new ICallBackHttp() {
			@Override
			public void run(Object obj) {
				try {
					JSONObject jsonObject = new JSONObject(obj.toString());
					String status = jsonObject.getString("status");
					if("0".equals(status)){
						list=new ArrayList<>();
						JSONArray jsonArray=jsonObject.getJSONArray("result");
						for(int i=0;i<jsonArray.length();i++){
							JSONObject json =jsonArray.getJSONObject(i);
							list.add(json.getString("date"));
						}
						final LianXianAdapter adapter = new LianXianAdapter(getApplicationContext(),list,listview);
						listview.setAdapter(adapter);
						// The selection must be set before notifyDataSetChanged so that the redraw
						// shows the highlight.
						adapter.setSelectedPosition(0);
						adapter.notifyDataSetChanged();
						daytime=list.get(0);
						GetEmpLocusSomeday();
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
													int position, long arg3) {
								adapter.setSelectedPosition(position);
								adapter.notifyDataSetChanged();
								daytime=list.get(position);
								// A fresh vertex list keeps the new day's line from continuing
								// from the previous day's points.
								pointstwo=new ArrayList<>();
								GetEmpLocusSomeday();
								// The track request is asynchronous, so this clear runs before the
								// response arrives; the callback clears the map again before
								// drawing.
								mBaiduMap.clear();
							}
						});
					}else{
						Log.d("", "获取数据失败！status = "+status);
						Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Logs.p(e);
					Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Fetches page 1 of the track for daytime and the userid extra, then draws it. The launching
	 * intent must carry extras: if getExtras() returns null, this throws here, outside the
	 * callback's catch. A point whose latitude or longitude does not parse as a number throws
	 * inside the loop, which leaves the points drawn so far on the map and shows the busy toast.
	 */
	void GetEmpLocusSomeday(){
		String method = "GetEmpLocusSomeday";
		StringBuffer paramBuf = new StringBuffer();
		paramBuf.append("&").append("companycode="+application.getCompanycode());
		paramBuf.append("&").append("userid="+this.getIntent().getExtras().getString("userid"));
		paramBuf.append("&").append("daytime="+daytime);
		paramBuf.append("&").append("page="+"1");
		String param = paramBuf.toString();

		HttpUtils.accessInterface(method, param, getApplicationContext(), new ICallBackHttp() {
			@Override
			public void run(Object obj) {
				try {
					JSONObject jsonObject = new JSONObject(obj.toString());
					String status = jsonObject.getString("status");
					if("0".equals(status)){
						beanlist=new ArrayList<>();
						JSONObject result=jsonObject.getJSONObject("result");
						JSONArray jsonArray=result.getJSONArray("locuslist");
						for(int i=0;i<jsonArray.length();i++){
							JSONObject json =jsonArray.getJSONObject(i);
							LianXianBean bean=new LianXianBean(json.getString("locusid"), json.getString("locustime"), json.getString("longitude"), json.getString("latitude"), json.getString("address"));
							beanlist.add(bean);
						}
						// Removes the previous markers, dots, lines and info window before
						// drawing.
						mBaiduMap.clear();
						for(int i=0;i<beanlist.size();i++){
							String latitude=beanlist.get(i).getLatitude();
							String longitude=beanlist.get(i).getLongitude();
							LatLng ll = new LatLng(Double.valueOf(latitude),
									Double.valueOf(longitude));
							// Recentres on each point in turn, so after the loop the map sits on
							// the last point at zoom 11.
							MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 11.0f);
							mBaiduMap.setMapStatus(u);
							mBaiduMap
									.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

										@Override
										public void onMapStatusChangeStart(MapStatus arg0) {
										}

										@Override
										public void onMapStatusChangeFinish(MapStatus arg0) {
										}

										@Override
										public void onMapStatusChange(MapStatus arg0) {
										}
									});

							// 设置marker
							LatLng point = new LatLng(Double.valueOf(latitude),
									Double.valueOf(longitude));
							// 构建Marker图标
							BitmapDescriptor bitmap;
							// The icon is chosen by index: the first point gets start, the last
							// gets end and the rest get middle. A lone point is index 0, so it
							// shows start.
							if (i == 0) {
								bitmap = BitmapDescriptorFactory
										.fromResource(R.drawable.start);
							} else if (i == beanlist.size()-1) {
								bitmap = BitmapDescriptorFactory
										.fromResource(R.drawable.end);
							} else {
								bitmap = BitmapDescriptorFactory
										.fromResource(R.drawable.middle);
							}

							// 构建MarkerOption，用于在地图上添加Marker
							OverlayOptions option = new MarkerOptions().position(point)
									.icon(bitmap).title(beanlist.get(i).getLocustime());
							// 在地图上添加Marker，并显示
							Marker m1 = (Marker) mBaiduMap.addOverlay(option);
							// Replaced on every pass, but each copy behaves the same because it
							// reads the tapped marker's own title and position.
							mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

								@Override
								public boolean onMarkerClick(Marker marker) {
									TextView textview = new TextView(GuiJiLianXian.this);
									textview.setTextColor(getResources()
											.getColor(R.color.black));
									textview.setMaxLines(1);
									textview.setEllipsize(TextUtils.TruncateAt.END);
									textview.setGravity(Gravity.CENTER);

									textview.setText(marker.getTitle());
									// 将marker所在的经纬度的信息转化成屏幕上的坐标
									LatLng ll = marker.getPosition();
									// Moves the anchor 65 pixels up on screen and converts it back
									// to map coordinates, so the popup sits above the marker icon
									// instead of covering it.
									Point p = mBaiduMap.getProjection().toScreenLocation(
											ll);
									p.y -= 65;
									LatLng llInfo = mBaiduMap.getProjection()
											.fromScreenLocation(p);
									textview.setBackgroundResource(R.drawable.popup);
									InfoWindow mInfoWindow = new InfoWindow(textview,
											llInfo, null);
									// 使InfoWindow生效
									mBaiduMap.showInfoWindow(mInfoWindow);
									// Returning true marks the click as handled.
									return true;
								}
							});
							// Every point except the last draws the segment to the next point.
							if (i != beanlist.size() - 1) {
								// Parsed through Float, so these vertices carry float precision
								// rather than the double precision used for the marker.
								p1 = new LatLng(Float.valueOf(latitude).floatValue(),
										Float.valueOf(longitude).floatValue());
								p2 = new LatLng(Float.valueOf(beanlist.get(i + 1)
										.getLatitude()).floatValue(), Float.valueOf(
										beanlist.get(i + 1).getLongitude()).floatValue());
								// Appends both ends, so for points A, B, C the list becomes A,B
								// and then A,B,B,C. Each pass adds a polyline through everything
								// so far, so earlier segments are drawn again.
								pointstwo.add(p1);
								pointstwo.add(p2);
								// Red dot with alpha 0xAA at the segment's far end.
								OverlayOptions ooDot = new DotOptions().center(p2)
										.radius(6).color(0xAAFF0000);
								mBaiduMap.addOverlay(ooDot);
								OverlayOptions ooPolyline = new PolylineOptions()
										.width(4).color(0xAAFF0000).points(pointstwo);

								mBaiduMap.addOverlay(ooPolyline);
								p1 = p2;
								mLocClient.requestLocation();
							}
						}
					}else{
						Log.d("", "获取数据失败！status = "+status);
						Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Logs.p(e);
					Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Day-list adapter. getCount uses listItems, while getView reads the outer list, which is the
	 * same object passed in from GetDate. The row whose index equals selectedPosition is
	 * highlighted.
	 */
	class LianXianAdapter extends BaseAdapter {

		private Context context; // 上下文
		private ArrayList<String> listItems; // 数据集合
		private LayoutInflater listContainer;
		private ListView gridview;

		public LianXianAdapter(Context cnt, ArrayList<String> listItems,
												ListView gridview) {
			this.gridview=gridview;
			this.context = cnt;
			this.listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			// Returns the index rather than the day string.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ListItemView listItemView = null;
			// Inflates the row and caches its TextView in the tag only for new rows; recycled rows
			// reuse the cached view.
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.arrayadapter_item3,
						null);
				listItemView = new ListItemView();// 获取list_item布局文件的视图
				listItemView.name = (TextView) convertView
						.findViewById(R.id.type_item);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			// Drops the first five characters of the day string; a string shorter than five
			// characters throws.
			listItemView.name.setText(list.get(position).substring(5));
			// Both branches are needed because a recycled row keeps its old background colour.
			if (selectedPosition == position) {
				listItemView.name.setBackgroundColor(getResources()
						.getColor(R.color.gray));
			} else {
				listItemView.name.setBackgroundColor(getResources()
						.getColor(R.color.white));
			}
			return convertView;
		}

		/**
		 * -1 matches no row, so nothing is highlighted until a position is set.
		 */
		private int selectedPosition = -1;// 选中的位置

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		class ListItemView { // 自定义控件集合
			public TextView name;
		}

	}

	LocationClient mLocClient;
	/**
	 * Separates the first location update, which only recentres the map, from later ones, which
	 * also mark a dot.
	 */
	boolean isFirstLoc = true;

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Skips a null location, and any location while mMapView is null.
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				p1 = new LatLng(location.getLatitude(), location.getLongitude());
				p2 = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(p2);
				mBaiduMap.animateMapStatus(u);
			} else {
				p2 = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(p2);
				Log.d("points", "wwww");
				OverlayOptions ooDot = new DotOptions().center(p2).radius(6)
						.color(0xAAFF0000);
				mBaiduMap.addOverlay(ooDot);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
