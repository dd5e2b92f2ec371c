/*
 * Routes the app from launch to its first real screen. When the stored first-in flag is set, it
 * starts GetAmapLocationService and opens GuideActivity. Otherwise it shows a splash image and,
 * one second later, sends a version check whose reply either opens an update dialog or goes on to
 * initViewAndData. That step either loads the company member list and opens MainActivity, or opens
 * the login screen after two seconds. Every step is queued on a Handler, and onDestroy empties the
 * navigation handlers' queues so no delayed screen opens after the activity is gone.
 */
package com.bribetia.guanlibao;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.common.util.Logs;
import com.common.util.Preferences;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.easemob.chatuidemo.domain.User;
import com.easemob.util.HanziToPinyin;
import com.bribetia.guanlibao.bean.AllMembersBean;
import com.bribetia.guanlibao.chat.MemberPinyinComparator;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.common.UpdateManager;
import com.bribetia.guanlibao.manage.ManageActivity;
import com.bribetia.guanlibao.work.CharacterParser;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.testin.agent.TestinAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	private Context context = this;
	MyApplication application;
	ImageView imageView;
	Bitmap bitmap;

	boolean isFirstIn = false;

	Intent intent;

	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	// 延迟1秒
	private static final long SPLASH_DELAY_MILLIS = 1000;

	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private UpdateManager manager = null;

	@Override
	protected void onResume() {
		super.onResume();
		// Stores the push-click result on every resume; when it is non-null,
		// PostDelayLoadMainHandler copies the push's fromtype and recid into the MainActivity
		// intent.
		result = XGPushManager.onActivityStarted(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent in the following onResume sees the intent
		// that brought this activity back, not the one that first created it.
		setIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		TestinAgent.init(this);
		manager = new UpdateManager(this);
		// Broadcasts the exit action; each TabBaseActivity whose exit receiver is registered
		// finishes itself, so earlier screens close before startup runs again.
		Intent myIntent = new Intent();
		myIntent.setAction("com.guanlibao.exit");
		sendBroadcast(myIntent);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new MemberPinyinComparator();

		application = (MyApplication) getApplication();
		init();
		XGPushConfig.enableDebug(this, true);
		XGPushManager.registerPush(getApplicationContext());

		// Posted rather than run directly, so the push token is read and saved to Preferences only
		// after onCreate has returned and registerPush has been called.
		xgInitHandler.sendEmptyMessage(0);
	}

	private void init() {
		isFirstIn = SharedDataUtil.getIsFirstIn();
		// Both branches clear the first-in flag, so later launches take the splash path.
		if (!isFirstIn) {
			imageView = (ImageView) findViewById(R.id.imageview);
			bitmap = Tools.readBitMap(context, R.drawable.spalsh);
			imageView.setImageBitmap(bitmap);
			// GO_HOME after 1000 ms keeps the splash image on screen before the version request
			// starts.
			mhandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
			SharedDataUtil.setIsFirstIn(false);
		} else {
			mhandler.sendEmptyMessageDelayed(GO_GUIDE, 0);
			SharedDataUtil.setIsFirstIn(false);
			Intent getAmapLocationService = new Intent(this,GetAmapLocationService.class);
			startService(getAmapLocationService);
		}
	}

	/**
	 * Dispatches GO_HOME and GO_GUIDE; other codes are ignored, and an exception from either
	 * navigation step is printed instead of crashing the activity.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case GO_HOME:
					goHome();
					break;
				case GO_GUIDE:
					goGuide();
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void goGuide() {
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		SplashActivity.this.finish();
	}

	private void goHome() {
		getNewVersion();
	}

	private void getNewVersion() {
		// onRecvData routes replies tagged CheckVersionForAndroid to dealCheckVersionForAndroid.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "CheckVersionForAndroid");
		params.put("appcode", "GuanLiBao");
		params.put("appversion", Utils.getVersion(this));
		params.put("ispublish", "1");
		sendData(params, "CheckVersionForAndroid", "get");

	}

	/**
	 * A missing or empty isforce counts as "0". A positive status means a newer version: status
	 * "3" with isforce "1" opens the forced download dialog, while isforce "0" calls checkUpdate,
	 * whose button continues through onDismissListener. Status "0" or a negative number continues
	 * to initViewAndData.
	 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			String isForced;
			if (TextUtils.isEmpty(Utils.getValue(jsonObject, "isforce"))) {
				isForced = "0";
			} else {
				isForced = Utils.getValue(jsonObject, "isforce");
			}
			if (!status.equals("0") && Integer.valueOf(status) > 0) {
				SharedDataUtil.setHasNewVersion(true);
				if ("1".equals(isForced)) {
					manager.showDownloadDialog(true);
					SharedDataUtil.setHasNewVersion(false);
				} else {
					manager.checkUpdate(onDismissListener);
				}
			} else {// 没有新版本
				SharedDataUtil.setHasNewVersion(false);
				initViewAndData();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {

		if ("CheckVersionForAndroid".equalsIgnoreCase(method)) {
			dealCheckVersionForAndroid(jsonStr);
		} else if ("GetFriend".equalsIgnoreCase(method)) {
			dealGetFriends(jsonStr);
		}
		return true;
	}

	/**
	 * Button handler for the optional update dialog: it closes the dialog and resumes startup as
	 * if no update existed.
	 */
	private DialogInterface.OnClickListener onDismissListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			initViewAndData();
		}
	};

	/**
	 * Members are fetched only when the company code is non-null, the app category is non-empty
	 * and not "0", and loginfrom is "0". For example, category "2" with loginfrom "0" loads
	 * members and then MainActivity; category "0", an empty category or a null company code opens
	 * the login screen.
	 */
	private void initViewAndData() {
		String appCategory = SharedDataUtil.getAppCategory();
		if (application.getCompanycode() != null && !TextUtils.isEmpty(appCategory)) {
			if (!"0".equalsIgnoreCase(appCategory)) {
				if ("0".equals(application.getLoginfrom())) {
					allMembersBeans = new ArrayList<AllMembersBean>();
					getGetFriend();
				} else {
					startSplashActivity();
				}
			} else {
				startSplashActivity();
			}
		}else {
			startSplashActivity();
		}
	}

	private void getGetFriend() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetFriend");
		params.put("companycode", application.getCompanycode());
		sendData(params, "GetFriend", "get");
	}

	private CharacterParser characterParser;
	MemberPinyinComparator pinyinComparator;
	private List<AllMembersBean> allMembersBeans;

	private void postDelayLoadMain() {
		postDelayLoadMainHandler.sendEmptyMessageDelayed(0, 500);
	}

	class PostDelayLoadMainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			// NEW_TASK with CLEAR_TASK removes every other activity in the task, so MainActivity
			// becomes its root.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			if(result!=null){
				// If the custom content is not valid JSON, the exception is printed and
				// MainActivity opens without push extras; missing keys become empty strings
				// through getValue.
				try {
					JSONObject json=new JSONObject(result.getCustomContent());
					intent.putExtra("push", true);
					intent.putExtra("msgType", getValue(json,"fromtype"));
					intent.putExtra("recid", getValue(json,"recid"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			startActivity(intent);
			SplashActivity.this.finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	private PostDelayLoadMainHandler postDelayLoadMainHandler = new PostDelayLoadMainHandler();

	/**
	 * An empty status, shown as a no-network toast, and a parse error both still call
	 * initViewAndData, so a failed version check does not stop startup.
	 */
	private void dealCheckVersionForAndroid(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = Utils.getValue(jsonObject, "status");
			if (TextUtils.isEmpty(status)) {
				Utils.showToast(this, "没有网络连接");
				initViewAndData();
			} else {
				jsonDecode(jsonObject.toString());
			}
		} catch (Exception e) {
			Logs.p(e);
			initViewAndData();
		}
	}

	/**
	 * Every outcome ends in postDelayLoadMain, so MainActivity opens even when the member list
	 * cannot be loaded; only status "0" fills the list.
	 */
	private void dealGetFriends(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = Utils.getValue(jsonObject, "status");
			if (TextUtils.isEmpty(status)) {
				Utils.showToast(this, "没有网络连接");
				postDelayLoadMain();
			} else {
				if ("0".equals(status)) {
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					JSONObject jsonObject2;
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject2 = jsonArray.getJSONObject(i);
						// getString throws on any absent key, which jumps to the catch: members
						// parsed so far stay in the list but are not passed to the application.
						String hx_username = jsonObject2.getString("hx_username");
						String hx_uuid = jsonObject2.getString("hx_uuid");
						String hx_app = jsonObject2.getString("hx_app");
						String isadmin = jsonObject2.getString("isadmin");
						String companycode = jsonObject2.getString("companycode");
						String employeeid = jsonObject2.getString("employeeid");
						String phone = jsonObject2.getString("phone");
						String employeename = jsonObject2.getString("employeename");
						String role = jsonObject2.getString("role");
						String qq = jsonObject2.getString("qq");
						String rolename = jsonObject2.getString("rolename");
						String email = jsonObject2.getString("email");
						String logo = jsonObject2.getString("logo");

						// The sort letter is the upper-cased first letter of the name's pinyin, or
						// "#" when that pinyin is empty or does not start with A–Z; for example,
						// pinyin "lisi" gives "L".
						String pinyin = characterParser.getSelling(jsonObject2.getString("employeename"));
						String sortString = "";
						if (!TextUtils.isEmpty(pinyin)) {
							sortString = pinyin.substring(0, 1).toUpperCase();
						}

						// 正则表达式，判断首字母是否是英文字母
						String sortLetters = "";
						if (sortString.matches("[A-Z]")) {
							sortLetters = sortString.toUpperCase();
						} else {
							sortLetters = "#";
						}
						allMembersBeans.add(new AllMembersBean(hx_username, hx_uuid, hx_app, isadmin, companycode, employeeid, employeename,
								phone, role, rolename, qq, email, logo, sortLetters));

					}
					application.setAllMembersBeans(allMembersBeans);
					postDelayLoadMain();
				} else {
					Utils.showToast(this, Utils.getValue(jsonObject, "result"));
					postDelayLoadMain();
				}
			}
		} catch (Exception e) {
			Logs.p(e);
			postDelayLoadMain();
		}
	}

	/**
	 * Queues the login screen two seconds later through startLoginHandler.
	 */
	private void startSplashActivity() {
		startLoginHandler.sendEmptyMessageDelayed(0, 2000);

	}

	private void startManageAvtivity() {
		startManageAvtivityHandler.sendEmptyMessageDelayed(0, 2000);

	}

	private Handler startLoginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Intent intent = new Intent(SplashActivity.this, LoginAvtivity.class);
				SplashActivity.this.startActivity(intent);
				SplashActivity.this.finish();
			}
		}
	};

	private Handler startManageAvtivityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				intent = new Intent(SplashActivity.this, ManageActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};

	/**
	 * Returns an empty string instead of throwing when the key is absent or getString fails.
	 */
	private String getValue(JSONObject obj, String key) {
		String value = "";
		try {
			value = obj.getString(key);
		} catch (Exception e) {
		}
		return value;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending messages stops a delayed GO_HOME, login or main-screen launch from
		// firing after the activity is destroyed.
		mhandler.removeCallbacksAndMessages(null);
		startLoginHandler.removeCallbacksAndMessages(null);
		startManageAvtivityHandler.removeCallbacksAndMessages(null);
		postDelayLoadMainHandler.removeCallbacksAndMessages(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * set head
	 * 
	 * @param username
	 * @param user
	 */
	protected void setUserHearder(String username, User user) {
		// The header comes from the nick when set, else from the username. "item_new_friends" gets
		// an empty header and a leading digit gives "#"; otherwise the first character's pinyin is
		// upper-cased, and any result outside a–z becomes "#", so a name whose pinyin begins with
		// "w" gets "W".
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	private XGPushClickedResult result;
	private HandlerExtension xgInitHandler = new HandlerExtension(SplashActivity.this);

	/**
	 * Holds the activity through a WeakReference so pending token messages do not keep a destroyed
	 * activity reachable.
	 */
	private static class HandlerExtension extends Handler {
		WeakReference<SplashActivity> mActivity;

		HandlerExtension(SplashActivity activity) {
			mActivity = new WeakReference<SplashActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SplashActivity theActivity = mActivity.get();
			if (theActivity == null) {
				theActivity = new SplashActivity();

			}
			if (msg != null) {
				Log.w("TPush", "XGPushConfig.getToken(theActivity)" + XGPushConfig.getToken(theActivity));
				Preferences.getInstance(theActivity).setToken(XGPushConfig.getToken(theActivity));
			}
		}

	}

}
