/*
 * Attendance punch screen: it loads today's schedule and check records, and sends sign-in and
 * sign-out with the device's located coordinates. Each of the three requests runs on its own
 * thread and posts to a matching handler (a, b, c). Those handlers are created on the main thread
 * in onCreate; each parses the JSON, updates the time text and icons, and closes the shared
 * progress dialog. A Baidu location client stores its first fix in latitude and longitude and then
 * stops. A punch is sent only when GPS is on and that pair is not both zero.
 */
package com.bribetia.guanlibao.attendance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendancePunchActivity extends Activity {
	LinearLayout rel_fanhui;
	RelativeLayout rel_registration, rel_check_out;
	/**
	 * One handler per request: a for the day's record, b for sign-in, c for sign-out. Each handler
	 * cancels progressDialog after any message it receives.
	 */
	MyHandlera myHandlera;
	MyHandlerb myHandlerb;
	MyHandlerc myHandlerc;
	MyApplication application;
	TextView tv_time, registration_time, tv_registration_result,
			check_out_time, tv_check_out_result;

	ImageView iv_registration;
	ImageView iv_check_out;

	/**
	 * Shared by all three requests. A punch replaces it with a new dialog, so a handler cancels
	 * whichever dialog the field holds when its message arrives.
	 */
	ProgressDialog progressDialog;
	LocationManager locationManager;
	/**
	 * Both stay 0.0 until the listener stores a fix. The punch buttons treat 0 and 0 together as
	 * not located yet.
	 */
	private double latitude;
	private double longitude;
	Location location;
	boolean openGPS;
	private Context context = this;

	/**
	 * Null until openGPSSettings finds an enabled provider. The punch taps check for null to
	 * decide whether to start locating.
	 */
	public LocationClient mLocationClient = null;
	/**
	 * Registered with the client in openGPSSettings and unregistered in onDestroy.
	 */
	public BDLocationListener myListener = new MyLocationListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_punch);
		application = (MyApplication) getApplication();
		myHandlera = new MyHandlera();
		myHandlerb = new MyHandlerb();
		myHandlerc = new MyHandlerc();

		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		// This dialog cannot be cancelled and only a handler closes it. The loading thread posts
		// a message whether the request succeeds, returns null or throws.
		progressDialog.show();

		// Today's record loads at once. Its reply goes to myHandlera, which closes the dialog
		// shown above.
		MyThreada thread = new MyThreada();
		new Thread(thread).start();
		// Location is requested at open, or at the first punch if GPS was off then. A punch waits
		// for the first fix.
		openGPSSettings();

		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rel_registration = (RelativeLayout) findViewById(R.id.rel_registration);
		iv_registration = (ImageView) findViewById(R.id.iv_registration);
		rel_registration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openGPS = false;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AttendancePunchActivity.this);
				builder.setTitle("提示");
				builder.setMessage("确定签到");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// The GPS provider is checked at tap time. openGPSSettings also
								// accepts the network provider, so a device with only network
								// location can get a fix but still cannot sign in.
								LocationManager locationManager = (LocationManager) getApplicationContext()
										.getSystemService(
												Context.LOCATION_SERVICE);
								boolean gps = locationManager
										.isProviderEnabled(LocationManager.GPS_PROVIDER);
								if (gps) {
									if (mLocationClient == null) {
										// GPS was off at open: start locating now.
										openGPSSettings();
									}
									// When the client was only just created above, its fix arrives
									// later through the listener. The user is asked to retry
									// instead of sending zeros.
									if (latitude == 0 && longitude == 0) {
										Tools.showToast("还没成功定位到您的位置，请稍后再试...", context);
									} else if (!HttpUtil.isNetWorkConnected(context)) {
										Tools.showToast("当前网络未连接", context);

									} else {
										// A new dialog replaces the field. myHandlerb cancels it
										// when the sign-in reply, a null-response message or a
										// failure message arrives.
										progressDialog = new ProgressDialog(
												context);
										progressDialog
												.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										progressDialog.setMessage("数据加载中，请稍后....");
										progressDialog.setIndeterminate(false);
										progressDialog.setCancelable(false);
										progressDialog.show();
										MyThreadb thread = new MyThreadb();
										new Thread(thread).start();
									}
								} else {
									Tools.showToast("您未开启GPS定位，不能签到", context);

								}

							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.show();

			}
		});
		rel_check_out = (RelativeLayout) findViewById(R.id.rel_check_out);
		iv_check_out = (ImageView) findViewById(R.id.iv_check_out);
		rel_check_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AttendancePunchActivity.this);
				builder.setTitle("提示");
				builder.setMessage("确定签退");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Sign-out runs the same GPS, location and network checks as
								// sign-in, then sends AddEmpChk2 through MyThreadc and myHandlerc.
								LocationManager locationManager = (LocationManager) getApplicationContext()
										.getSystemService(
												Context.LOCATION_SERVICE);
								boolean gps = locationManager
										.isProviderEnabled(LocationManager.GPS_PROVIDER);
								if (gps) {
									if (mLocationClient == null) {
										// GPS was off at open: start locating now.
										openGPSSettings();
									}
									if (latitude == 0 && longitude == 0) {
										Tools.showToast("还没成功定位到您的位置，请稍后再试...", context);
									} else if (!HttpUtil.isNetWorkConnected(context)) {
										Tools.showToast("当前网络未连接", context);

									} else {
										progressDialog = new ProgressDialog(
												context);
										progressDialog
												.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										progressDialog.setMessage("数据加载中，请稍后....");
										progressDialog.setIndeterminate(false);
										progressDialog.setCancelable(false);
										progressDialog.show();
										MyThreadc thread = new MyThreadc();
										new Thread(thread).start();
									}
								} else {
									Tools.showToast("您未开启GPS定位，不能签退", context);

								}

							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.show();

			}
		});
		initView();
	}

	private void initView() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		registration_time = (TextView) findViewById(R.id.registration_time);
		tv_registration_result = (TextView) findViewById(R.id.tv_registration_result);
		check_out_time = (TextView) findViewById(R.id.check_out_time);
		tv_check_out_result = (TextView) findViewById(R.id.tv_check_out_result);

	}

	@Override
	protected void onDestroy() {
		// The client exists only if openGPSSettings created it. Stopping and unregistering here
		// keeps callbacks from reaching the finished activity.
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(myListener);
		}
		super.onDestroy();
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			} else {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				// The client stays non-null after stop, so the punch taps do not call
				// openGPSSettings again and the stored fix is not refreshed while this screen is
				// open.
				mLocationClient.stop();
			}
		}
	}

	/**
	 * what 0 carries the response string in obj. what 1 means the request returned null and shows
	 * a network toast. what 2 comes from an exception and only closes the dialog.
	 */
	class MyHandlera extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {

				String jsonString = (String) msg.obj;
				jsonDecodea(jsonString);
			} else if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
						Toast.LENGTH_SHORT).show();
			}
			// The cancel runs for every message type, and it is the only way the non-cancelable
			// dialog closes.
			progressDialog.cancel();
		}
	}

	class MyHandlerb extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {

				String jsonString = (String) msg.obj;
				jsonDecodeb(jsonString);
			} else if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
						Toast.LENGTH_SHORT).show();
			}
			progressDialog.cancel();
		}
	}

	class MyHandlerc extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {

				String jsonString = (String) msg.obj;
				jsonDecodec(jsonString);
			} else if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
						Toast.LENGTH_SHORT).show();
			}
			progressDialog.cancel();
		}
	}

	/**
	 * Calls GetTodayCheckTime with company code and user id. Each outcome, including the catch,
	 * posts exactly one message, so myHandlera always gets to close the dialog.
	 */
	class MyThreada implements Runnable {
		@Override
		public void run() {
			try {
				String path = HttpUtil.Host
						+ "interface.aspx?op=GetTodayCheckTime&companycode="
						+ application.getCompanycode() + "&userid="
						+ application.getUserid();
				String response = HttpUtil.getRequest(path);
				System.out.println(path);
				if (response != null) {
					System.out.println("2222222222222222");
					Message message = myHandlera.obtainMessage(0, response);
					myHandlera.sendMessage(message);
				} else {
					myHandlera.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				myHandlera.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Sign-in request (AddEmpChk1). As in MyThreada, every path posts one message to myHandlerb.
	 */
	class MyThreadb implements Runnable {
		@Override
		public void run() {
			try {
				// The coordinates are the first fix, read from the fields. Doubles are appended in
				// Java's default form, e.g. 120.15 becomes "120.15".
				String path = HttpUtil.Host
						+ "interface.aspx?op=AddEmpChk1&companycode="
						+ application.getCompanycode() + "&userid="
						+ application.getUserid() + "&longitude=" + longitude
						+ "&latitude=" + latitude;
				String response = HttpUtil.getRequest(path);
				System.out.println(path);
				if (response != null) {
					System.out.println("2222222222222222");
					Message message = myHandlerb.obtainMessage(0, response);
					myHandlerb.sendMessage(message);
				} else {
					myHandlerb.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				myHandlerb.sendEmptyMessage(2);
			}
		}
	}

	class MyThreadc implements Runnable {
		@Override
		public void run() {
			try {
				// Same coordinate rule as sign-in: the fix the listener stored.
				String path = HttpUtil.Host
						+ "interface.aspx?op=AddEmpChk2&companycode="
						+ application.getCompanycode() + "&userid="
						+ application.getUserid() + "&longitude=" + longitude
						+ "&latitude=" + latitude;
				String response = HttpUtil.getRequest(path);
				System.out.println(path);
				if (response != null) {
					System.out.println("2222222222222222");
					Message message = myHandlerc.obtainMessage(0, response);
					myHandlerc.sendMessage(message);
				} else {
					myHandlerc.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				myHandlerc.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Expects result.checktime[0] with starttime and endtime, and result.checklist with sign-in at
	 * index 0 and sign-out at index 1. For example, starttime "09:00" and endtime "18:00" show as
	 * "09:00 - 18:00". A missing field or a short array throws. The catch only prints, so views
	 * already set keep their new values and the rest keep their old ones.
	 */
	private void jsonDecodea(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				JSONObject jsonObjecta = jsonObject.getJSONObject("result");
				JSONArray jsonArraya = jsonObjecta.getJSONArray("checktime");
				JSONObject jsonObjecta2 = (JSONObject) jsonArraya.get(0);

				String starttime = jsonObjecta2.getString("starttime");
				String endtime = jsonObjecta2.getString("endtime");
				tv_time.setText(starttime + " - " + endtime);

				JSONArray jsonArrayb = jsonObjecta.getJSONArray("checklist");
				JSONObject jsonObjectb = (JSONObject) jsonArrayb.get(0);// 签到
				String checktime = jsonObjectb.getString("checktime");
				String checkstatus = jsonObjectb.getString("checkstatus");
				// An empty checktime means not punched yet: blank time and the bordered icon. Any
				// other value shows the time with the filled icon.
				if (checktime.equals("")) {
					registration_time.setText("");
					iv_registration
							.setImageResource(R.drawable.icon_gou_green_border);
				} else {
					registration_time.setText(checktime);
					iv_registration.setImageResource(R.drawable.icon_gou_green);
				}
				// Check status "2" on the sign-in entry marks it late; any other status clears the
				// label.
				if (checkstatus.equals("2")) {
					tv_registration_result.setText("迟到");
				} else {
					tv_registration_result.setText("");
				}
				// A checklist with a single entry throws here, after the sign-in row has already
				// been updated.
				JSONObject jsonObjectc = (JSONObject) jsonArrayb.get(1);// 签退
				String checktime2 = jsonObjectc.getString("checktime");
				String checkstatus2 = jsonObjectc.getString("checkstatus");
				if (checktime2.equals("")) {
					check_out_time.setText("");
					iv_check_out
							.setImageResource(R.drawable.icon_gou_green_border);
				} else {
					check_out_time.setText(checktime2);
					iv_check_out.setImageResource(R.drawable.icon_gou_green);
				}
				// Check status "3" on the sign-out entry marks leaving early; any other status
				// clears the label.
				if (checkstatus2.equals("3")) {
					tv_check_out_result.setText("早退");
				} else {
					tv_check_out_result.setText("");
				}
			} else {
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For status "0", result is read as an object with checktime and checkstatus, and the sign-in
	 * row is updated by the same rules as jsonDecodea. For any other status, result is read as a
	 * string and shown as the toast text.
	 */
	private void jsonDecodeb(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				Tools.showToast("签到成功", context);
				JSONObject jsonObject2 = jsonObject.getJSONObject("result");
				String checktime = jsonObject2.getString("checktime");
				String checkstatus = jsonObject2.getString("checkstatus");
				if (checktime.equals("")) {
					registration_time.setText("");
					iv_registration
							.setImageResource(R.drawable.icon_gou_green_border);
				} else {
					registration_time.setText(checktime);
					iv_registration.setImageResource(R.drawable.icon_gou_green);
				}
				if (checkstatus.equals("2")) {
					tv_registration_result.setText("迟到");
				} else {
					tv_registration_result.setText("");
				}
			} else {
				// The server's own message is shown. If result is missing or not a string, the
				// catch only prints and no toast appears.
				String message = jsonObject.getString("result");
				Tools.showToast(message, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sign-out counterpart of jsonDecodeb. It updates only the sign-out row, and "3" marks leaving
	 * early.
	 */
	private void jsonDecodec(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				Tools.showToast("签退成功", context);
				JSONObject jsonObject2 = jsonObject.getJSONObject("result");
				String checktime = jsonObject2.getString("checktime");
				String checkstatus = jsonObject2.getString("checkstatus");
				if (checktime.equals("")) {
					check_out_time.setText("");
					iv_check_out
							.setImageResource(R.drawable.icon_gou_green_border);
				} else {
					check_out_time.setText(checktime);
					iv_check_out.setImageResource(R.drawable.icon_gou_green);
				}
				if (checkstatus.equals("3")) {
					tv_check_out_result.setText("早退");
				} else {
					tv_check_out_result.setText("");
				}
			} else {
				String message = jsonObject.getString("result");
				Tools.showToast(message, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The location client is created only if the network or GPS provider is enabled. Otherwise
	 * mLocationClient stays null until a punch, with GPS on, calls this again.
	 */
	private void openGPSSettings() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Either the network or the GPS provider is enough to start locating here, while sending a
		// punch requires GPS.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			System.out.println("1111111");
			openGPS = true;

			mLocationClient = new LocationClient(this.getApplicationContext());
			mLocationClient.registerLocationListener(myListener);

			LocationClientOption option = new LocationClientOption();
			// The client runs in high-accuracy mode with bd09ll coordinates and rescans every 5000
			// ms until the listener stops it after the first fix.
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("bd09ll");
			option.setScanSpan(5000);
			option.setIsNeedAddress(true);
			option.setNeedDeviceDirect(true);
			mLocationClient.setLocOption(option);
			mLocationClient.start();

		} else {
			openGPS = false;

		}
	}

}
