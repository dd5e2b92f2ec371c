package com.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.AsyncImageLoader;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;
import com.comm.util.IConstants;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 全局工具：接口地址、JSON 取值、日期、图片、七牛地址、输入检查等
 */
public class Utils {

	/**
	 * 中国境内经纬度的大致范围，超出时视为定位无效
	 */
	public static final double MIN_LATITUD_CHINA = 3.86;
	public static final double MAX_LATITUDE_CHINA = 53.55;
	public static final double MIN_LONGTITUDE_CHINA = 73.66;
	public static final double MAX_LONGTITUDE_CHINA = 135.05;

	/**
	 * Map scale steps in metres, ascending. The locus map picks its zoom level from the step that
	 * holds half the spread of the points: a smaller spread gives a higher level.
	 */
	public static final int[] SCALE = { 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000,
			50000, 100000, 200000, 500000, 1000000, 2000000, 5000000, 10000000 };

	/**
	 * 横向字母列表：A~Z，其余归到 "#"
	 */
	public static final String[] SIDE_BAR_ALPHABET = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, so index 0 is Sunday.
	 */
	public static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * 周一~周日, matching the workday numbers 1~7 the server uses.
	 */
	public static final String[] WEEK_DAYS_FULL = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	/**
	 * Microphone level images, indexed by the level the voice recorder reports (0~13).
	 */
	public static final int[] micImages = { R.drawable.record_animate_01, R.drawable.record_animate_02,
			R.drawable.record_animate_03, R.drawable.record_animate_04, R.drawable.record_animate_05,
			R.drawable.record_animate_06, R.drawable.record_animate_07, R.drawable.record_animate_08,
			R.drawable.record_animate_09, R.drawable.record_animate_10, R.drawable.record_animate_11,
			R.drawable.record_animate_12, R.drawable.record_animate_13, R.drawable.record_animate_14 };

	/**
	 * Calendar icons for the days of the month, indexed by DAY_OF_MONTH - 1.
	 */
	public static final int[] calendarImages = { R.drawable.calendar_1, R.drawable.calendar_2,
			R.drawable.calendar_3, R.drawable.calendar_4, R.drawable.calendar_5, R.drawable.calendar_6,
			R.drawable.calendar_7, R.drawable.calendar_8, R.drawable.calendar_9, R.drawable.calendar_10,
			R.drawable.calendar_11, R.drawable.calendar_12, R.drawable.calendar_13, R.drawable.calendar_14,
			R.drawable.calendar_15, R.drawable.calendar_16, R.drawable.calendar_17, R.drawable.calendar_18,
			R.drawable.calendar_19, R.drawable.calendar_20, R.drawable.calendar_21, R.drawable.calendar_22,
			R.drawable.calendar_23, R.drawable.calendar_24, R.drawable.calendar_25, R.drawable.calendar_26,
			R.drawable.calendar_27, R.drawable.calendar_28, R.drawable.calendar_29, R.drawable.calendar_30,
			R.drawable.calendar_31 };

	/**
	 * 功能页的模块：名称、打开的页面（FunctionActivity 按这个字符串跳转）、图标，三个数组一一对应
	 */
	public static final String[] func_module = { "考勤打卡", "请假", "出差", "会议", "公告", "文件柜", "报销", "付款",
			"收支类别", "报销审批", "提醒", "银行账户", "其他收入", "考核" };
	public static final String[] func_module_activity = { "punch", "leave", "travel", "meetting", "notice",
			"filebox", "baoxiao", "pay", "baoxiaoType", "baoxiaoApproval", "alarm", "account", "income",
			"examine" };
	public static final int[] func_module_res_id = { R.drawable.func_punch, R.drawable.func_leave,
			R.drawable.func_travel, R.drawable.func_meetting, R.drawable.func_notice, R.drawable.func_filebox,
			R.drawable.func_baoxiao, R.drawable.func_pay, R.drawable.func_baoxiaotype,
			R.drawable.func_baoxiaoapproval, R.drawable.func_alarm, R.drawable.func_account,
			R.drawable.func_income, R.drawable.func_examine };

	/**
	 * 七牛空间名，下标加 1 即提交给服务器的 type（public=1 … filesbox=6）
	 */
	private static final String[] BUCKETS = { "public", "work", "crms", "fees", "meeting", "filesbox" };

	/**
	 * Appended to a file's download address to ask for a 200x200 thumbnail.
	 */
	private static final String QINIU_THUMB_SUFFIX = "?imageView2/1/w/200/h/200";

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	private static final Pattern SPECIAL_CHARS = Pattern
			.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘’；：“”。，、？\\\\\"]");

	private static AsyncImageLoader asyncImageLoader;

	// ---------------------------------------------------------------- 网络

	/**
	 * GET address of the app's interface: every parameter as k=v, values URL-encoded as UTF-8.
	 */
	public static String buildHttpUrl(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://").append(IConstants.DOMAIN_HOST).append("/API/interface2_0.aspx");
		if (params != null) {
			boolean first = true;
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append(first ? '?' : '&');
				first = false;
				String value = e.getValue() == null ? "" : e.getValue();
				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException ex) {
					Logs.p(ex);
				}
				sb.append(e.getKey()).append('=').append(value);
			}
		}
		return sb.toString();
	}

	public static boolean isNetWorkConnect(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when the GPS or the network location provider is switched on.
	 */
	public static boolean isOPen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return false;
		}
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		@SuppressWarnings("deprecation")
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			if (info.service != null && info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * versionName of the app's package; "" when it cannot be read.
	 */
	public static String getVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	// ---------------------------------------------------------------- JSON

	/**
	 * The value under key as text; "" when the object is null, the key is missing or the value is
	 * null.
	 */
	public static String getValue(JSONObject obj, String key) {
		if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
			return "";
		}
		return String.valueOf(obj.opt(key));
	}

	/**
	 * The object under key (a JSON text value is read as an object); an empty object otherwise.
	 */
	public static JSONObject getObjectValue(JSONObject obj, String key) {
		Object v = obj == null || key == null ? null : obj.opt(key);
		if (v instanceof JSONObject) {
			return (JSONObject) v;
		}
		if (v instanceof String) {
			try {
				return new JSONObject((String) v);
			} catch (JSONException e) {
			}
		}
		return new JSONObject();
	}

	/**
	 * The array under key (a JSON text value is read as an array); an empty array otherwise.
	 */
	public static JSONArray getArrayValue(JSONObject obj, String key) {
		Object v = obj == null || key == null ? null : obj.opt(key);
		if (v instanceof JSONArray) {
			return (JSONArray) v;
		}
		if (v instanceof String) {
			try {
				return new JSONArray((String) v);
			} catch (JSONException e) {
			}
		}
		return new JSONArray();
	}

	/**
	 * Reads a JSON array into a list of the sample's class; an empty list when the text is empty
	 * or not such an array.
	 */
	public static <T> List<T> getObjesByGson(String json, T sample) {
		List<T> list = new ArrayList<T>();
		if (TextUtils.isEmpty(json) || sample == null) {
			return list;
		}
		try {
			Type type = TypeToken.getParameterized(List.class, sample.getClass()).getType();
			List<T> parsed = new Gson().fromJson(json, type);
			if (parsed != null) {
				list.addAll(parsed);
			}
		} catch (JsonParseException e) {
			Logs.p(e);
		} catch (IllegalStateException e) {
			Logs.p(e);
		}
		return list;
	}

	/**
	 * Reads a JSON object into the class; null when the text is not such an object.
	 */
	public static <T> T getObjByGson(String json, Class<T> cls) {
		try {
			return new Gson().fromJson(json, cls);
		} catch (JsonParseException e) {
			Logs.p(e);
			return null;
		}
	}

	/**
	 * The object (a list of beans, say) as a JSON array; an empty array when it is not one.
	 */
	public static JSONArray getJsonArrayFromObj(Object obj) {
		if (obj == null) {
			return new JSONArray();
		}
		try {
			return new JSONArray(new Gson().toJson(obj));
		} catch (JSONException e) {
			Logs.p(e);
			return new JSONArray();
		}
	}

	/**
	 * The bean's fields (its own and its superclasses') as request parameters. Fields that are null
	 * are left out; text, numbers and booleans go in as text, anything else as JSON.
	 */
	public static HashMap<String, String> objectToMap(Object obj) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (obj == null) {
			return map;
		}
		Gson gson = new Gson();
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || map.containsKey(f.getName())) {
					continue;
				}
				try {
					f.setAccessible(true);
					Object v = f.get(obj);
					if (v == null) {
						continue;
					}
					if (v instanceof CharSequence || v instanceof Number || v instanceof Boolean
							|| v instanceof Character) {
						map.put(f.getName(), String.valueOf(v));
					} else {
						map.put(f.getName(), gson.toJson(v));
					}
				} catch (IllegalAccessException e) {
					Logs.p(e);
				}
			}
		}
		return map;
	}

	// ---------------------------------------------------------------- 日期

	/**
	 * The SimpleDateFormat layout of each DATE_TYPE.
	 */
	private static String pattern(DATE_TYPE type) {
		switch (type) {
		case yyyyMMDDHHmmss:
			return "yyyy/MM/dd HH:mm:ss";
		case yyyy_MM_dd_HH_mm:
			return "yyyy-MM-dd HH:mm";
		case yyyy_MM_dd_HH_mm_ss:
			return "yyyy-MM-dd HH:mm:ss";
		case yyyy_MM_dd:
			return "yyyy-MM-dd";
		case HH_mm_ss:
			return "HH:mm:ss";
		case yyyy_MM_dd_gang:
			return "yyyy/MM/dd";
		case yy_MM_dd_gang:
			return "yy/MM/dd";
		case YYYY_MM:
			return "yyyyMM";
		case HH_mm:
			return "HH:mm";
		case MONTH_DAY_HOUR_MIN:
			return "MM-dd HH:mm";
		case MONTH_月_DAY_日:
			return "MM月dd日";
		case YYYY_年_MM_月:
			return "yyyy年MM月";
		default:
			return "yyyy-MM-dd HH:mm:ss";
		}
	}

	/**
	 * The current time in the given layout.
	 */
	public static String getTime(DATE_TYPE type) {
		return getTime(type, new Date());
	}

	/**
	 * The date in the given layout.
	 */
	public static String getTime(DATE_TYPE type, Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern(type)).format(date);
	}

	/**
	 * Reads text in the given layout; the current time when the text is empty or does not fit.
	 */
	public static Date getTime(DATE_TYPE type, String time) {
		if (!TextUtils.isEmpty(time)) {
			try {
				return new SimpleDateFormat(pattern(type)).parse(time.trim());
			} catch (ParseException e) {
				Logs.p("unreadable time: " + time);
			}
		}
		return new Date();
	}

	/**
	 * "yyyy-MM-01" of the month given as YYYY_MM ("201605") or "yyyy-MM".
	 */
	public static String getFirstDayOfMonth(String yearMonth) {
		Calendar c = monthOf(yearMonth);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * The last day, as "yyyy-MM-dd", of the month given as YYYY_MM ("201602" gives "2016-02-29").
	 */
	public static String getLastDayOfMonth(String yearMonth) {
		Calendar c = monthOf(yearMonth);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static Calendar monthOf(String yearMonth) {
		Calendar c = Calendar.getInstance();
		if (!TextUtils.isEmpty(yearMonth)) {
			String[] patterns = { pattern(DATE_TYPE.YYYY_MM), "yyyy-MM" };
			for (String p : patterns) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat(p);
					sdf.setLenient(false);
					c.setTime(sdf.parse(yearMonth.trim()));
					break;
				} catch (ParseException e) {
				}
			}
		}
		return c;
	}

	/**
	 * "HH:mm" of a time such as "9:00", "09:00:00" or "2016-05-06 09:00:00"; the text unchanged when
	 * it holds no time.
	 */
	public static String formatTimeHHMM(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		java.util.regex.Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(time);
		if (m.find()) {
			return String.format("%02d:%s", Integer.parseInt(m.group(1)), m.group(2));
		}
		return time;
	}

	/**
	 * Whether a punch now is late ("0": now after the start time) or early ("1": now before the end
	 * time). The time is "HH:mm" of today; false when it is empty or unreadable.
	 */
	public static boolean isLateOrZaoTui(String time, String type) {
		String hhmm = formatTimeHHMM(time);
		if (TextUtils.isEmpty(hhmm) || !hhmm.matches("\\d{2}:\\d{2}")) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		Calendar at = (Calendar) now.clone();
		at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
		at.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3, 5)));
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		if ("0".equals(type)) {
			// Still on time during the start minute itself.
			at.add(Calendar.MINUTE, 1);
			return now.after(at);
		} else if ("1".equals(type)) {
			return now.before(at);
		}
		return false;
	}

	/**
	 * Whole minutes from start to end, both "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd HH:mm"); 0 when
	 * either is unreadable.
	 */
	public static int calculateTime(String start, String end) {
		Date s = parseDateTime(start);
		Date e = parseDateTime(end);
		if (s == null || e == null) {
			return 0;
		}
		return (int) ((e.getTime() - s.getTime()) / 60000L);
	}

	private static Date parseDateTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" };
		for (String p : patterns) {
			try {
				return new SimpleDateFormat(p).parse(time.trim());
			} catch (ParseException e) {
			}
		}
		return null;
	}

	/**
	 * Asks for a date and/or time with the platform's date and time dialogs, starting at the given
	 * date, and hands the choice to the listener as text: YEAR_MONTH_DAY_HOUR_MINS gives
	 * "yyyy-MM-dd HH:mm", YEAR_MONTH_DAY "yyyy-MM-dd", YEAR_MONTH the YYYY_MM layout ("201605"),
	 * HOURS_MINS "HH:mm".
	 */
	public static void selectedDateWithOptions(final Context context, final TimePickerView.Type type,
			final TimePickerView.OnTimeSelectListener listener, Date date) {
		final Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		if (type == TimePickerView.Type.HOURS_MINS) {
			showTimeDialog(context, c, type, listener);
			return;
		}
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				c.set(Calendar.YEAR, year);
				c.set(Calendar.MONTH, month);
				c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				if (type == TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS) {
					showTimeDialog(context, c, type, listener);
				} else {
					deliverTime(c, type, listener);
				}
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	private static void showTimeDialog(Context context, final Calendar c, final TimePickerView.Type type,
			final TimePickerView.OnTimeSelectListener listener) {
		TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				c.set(Calendar.MINUTE, minute);
				deliverTime(c, type, listener);
			}
		}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
		dialog.show();
	}

	private static void deliverTime(Calendar c, TimePickerView.Type type, TimePickerView.OnTimeSelectListener listener) {
		DATE_TYPE layout;
		if (type == TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS) {
			layout = DATE_TYPE.yyyy_MM_dd_HH_mm;
		} else if (type == TimePickerView.Type.HOURS_MINS) {
			layout = DATE_TYPE.HH_mm;
		} else if (type == TimePickerView.Type.YEAR_MONTH) {
			layout = DATE_TYPE.YYYY_MM;
		} else {
			layout = DATE_TYPE.yyyy_MM_dd;
		}
		if (listener != null) {
			listener.onTimeSelect(getTime(layout, c.getTime()));
		}
	}

	// ---------------------------------------------------------------- 界面

	public static void showToast(Context context, String msg) {
		if (context == null || msg == null) {
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A list to pick one item from; the listener gets the dialog, the position and the picked text.
	 */
	public static void showPopSelectWin(Context context, String title, final String[] items,
			final OnItemClickListener listener) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							listener.onItemClick(dialog, which, new ArrayList<String>(Arrays.asList(items[which])));
						}
					}
				})
				.show();
	}

	/**
	 * Records a usage event (page or button) in the log.
	 */
	public static void UMengHotDot(Context context, String eventId) {
		Logs.p("event: " + eventId);
	}

	public static int getScreenWidthInPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dp2px(int dp, Context context) {
		return dipToPixel(context, dp);
	}

	public static int dipToPixel(Context context, float dip) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}

	public static void hideKeyBorder(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			focus = activity.getWindow().getDecorView();
		}
		hideKeyBorder(focus);
	}

	public static void hideKeyBorder(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showKeyBorder(View view) {
		if (view == null) {
			return;
		}
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Typed or pasted special characters (punctuation, symbols) are dropped from the field.
	 */
	public static void setEditInputFilter(EditText editText) {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String s = source.subSequence(start, end).toString();
				String cleaned = SPECIAL_CHARS.matcher(s).replaceAll("");
				return cleaned.equals(s) ? null : cleaned;
			}
		};
		InputFilter[] old = editText.getFilters();
		InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
		filters[old.length] = filter;
		editText.setFilters(filters);
	}

	/**
	 * Text with the characters from start to end (end not included) in bold; the range is cut to the
	 * text's length.
	 */
	public static CharSequence getPartBoldStr(String text, int start, int end) {
		if (text == null) {
			return "";
		}
		SpannableString ss = new SpannableString(text);
		int s = Math.max(0, Math.min(start, text.length()));
		int e = Math.max(s, Math.min(end, text.length()));
		if (e > s) {
			ss.setSpan(new StyleSpan(Typeface.BOLD), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}

	/**
	 * Appends "@text" to the field as a clickable tag, followed by a space for further typing.
	 */
	public static void appendClickTxt(Context context, EditText editText, String text, ClickableSpan span) {
		if (editText == null || TextUtils.isEmpty(text)) {
			return;
		}
		String tag = "@" + text;
		SpannableString ss = new SpannableString(tag);
		ss.setSpan(span, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.append(ss);
		editText.append(" ");
		editText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Puts a red "*" (required) before the label, once.
	 */
	public static void addStar(TextView textView) {
		if (textView == null) {
			return;
		}
		CharSequence text = textView.getText();
		if (text != null && text.toString().startsWith("*")) {
			return;
		}
		SpannableStringBuilder sb = new SpannableStringBuilder("*");
		sb.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (text != null) {
			sb.append(text);
		}
		textView.setText(sb);
	}

	/**
	 * Offers the camera or the album. The album opens the picture picker with the limit
	 * ("imgCount") and the number already chosen ("alreadyHave"), for request code 5; the camera
	 * asks for a photo with request code 4 (the data Intent carries it as "data").
	 */
	public static void takeOrPickPicture(final Context context, final int imgCount, final int alreadyHave) {
		if (!(context instanceof Activity)) {
			return;
		}
		final Activity activity = (Activity) context;
		String[] items = { "拍照", "从相册选择" };
		new AlertDialog.Builder(activity)
				.setTitle("添加图片")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (which == 0) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							try {
								activity.startActivityForResult(intent, 4);
							} catch (android.content.ActivityNotFoundException e) {
								showToast(activity, "没有可用的相机");
							}
						} else {
							Intent intent = new Intent();
							intent.setClassName(activity, "com.bribetia.guanlibao.manage.pickimgs.NewPicActivity");
							intent.putExtra("imgCount", imgCount);
							intent.putExtra("alreadyHave", alreadyHave);
							activity.startActivityForResult(intent, 5);
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	// ---------------------------------------------------------------- 图片

	private static void initImageLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/**
	 * Shows the picture at the address, with the default avatar while loading or when it fails.
	 */
	public static void loadImage(Context context, ImageView imageView, String url) {
		loadImage(context, imageView, url, R.drawable.default_avatar);
	}

	/**
	 * Shows the picture at the address, with the given image while loading or when it fails.
	 */
	public static void loadImage(Context context, ImageView imageView, String url, int defaultRes) {
		if (imageView == null) {
			return;
		}
		initImageLoader(context);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * A person's head picture. A stored key (no "://") is turned into its thumbnail address. On a
	 * default face ("noface_") the last character of the name is shown over it; with no picture the
	 * default avatar is shown.
	 */
	public static void loadLogoImage(ImageView face, TextView nameView, String logo, String name) {
		if (face == null) {
			return;
		}
		if (!TextUtils.isEmpty(logo)) {
			String url = logo.contains("://") ? logo : createQiNiuDownLoadThumbUrl(logo);
			loadImage(face.getContext(), face, url);
			if (nameView != null) {
				if (logo.contains("noface_")) {
					String n = TextUtils.isEmpty(name) ? "无名" : name;
					nameView.setText(n.substring(n.length() - 1));
				} else {
					nameView.setText("");
				}
			}
		} else {
			face.setImageResource(R.drawable.default_avatar);
			if (nameView != null) {
				nameView.setText("");
			}
		}
	}

	/**
	 * Loads the picture in the background. Returns it at once when it is already cached, else null,
	 * and then hands it to the callback when it arrives.
	 */
	public static Drawable asynLoadImage(Context context, String url, AsyncImageLoader.ImageCallback callback) {
		synchronized (Utils.class) {
			if (asyncImageLoader == null) {
				asyncImageLoader = new AsyncImageLoader();
			}
		}
		return asyncImageLoader.loadDrawable(context, url, callback);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * A copy of the picture with the last character of the name drawn in white in its middle.
	 */
	public static Bitmap DrawTxtToBitmapCenter(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return null;
		}
		Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (TextUtils.isEmpty(name)) {
			return out;
		}
		String word = name.substring(name.length() - 1);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(Math.min(out.getWidth(), out.getHeight()) * 0.45f);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float y = out.getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
		canvas.drawText(word, out.getWidth() / 2f, y, paint);
		return out;
	}

	/**
	 * Saves a camera picture as a JPEG under the app's image folder and returns its path; "" when it
	 * cannot be written.
	 */
	public static String createCameraFile(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		File dir = new File(IConstants.SDCARD_FILE_PATH_IMAGE);
		if (!dir.exists() && !dir.mkdirs()) {
			Logs.p("cannot create " + dir);
		}
		File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			Logs.p(e);
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// ---------------------------------------------------------------- 七牛

	/**
	 * The type id the server expects for a bucket name (see BUCKETS); "0" for an unknown name.
	 */
	public static String getBuckteId(String bucketName) {
		for (int i = 0; i < BUCKETS.length; i++) {
			if (BUCKETS[i].equalsIgnoreCase(bucketName)) {
				return String.valueOf(i + 1);
			}
		}
		return "0";
	}

	/**
	 * A new unique key for uploading the file, keeping its extension, e.g. "3f2a….jpg".
	 */
	public static String getQiNiuKey(String path) {
		String ext = "";
		if (path != null) {
			String fileName = path.substring(path.lastIndexOf('/') + 1);
			int dot = fileName.lastIndexOf('.');
			if (dot >= 0) {
				ext = fileName.substring(dot).toLowerCase();
			}
		}
		return UUID.randomUUID().toString().replace("-", "") + ext;
	}

	/**
	 * Download address of a stored file key: http://DOMAIN_HOST/qiniu/key. An address (with "://")
	 * is kept as it is; an empty key gives "".
	 */
	public static String createQiNiuDownLoadUrl(String key) {
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
			return "";
		}
		String k = key.trim();
		if (k.contains("://")) {
			return k;
		}
		return "http://" + IConstants.DOMAIN_HOST + "/qiniu/" + k;
	}

	/**
	 * Thumbnail address of a stored file key; "" for an empty key.
	 */
	public static String createQiNiuDownLoadThumbUrl(String key) {
		String url = createQiNiuDownLoadUrl(key);
		if (url.length() == 0 || url.contains("?")) {
			return url;
		}
		return url + QINIU_THUMB_SUFFIX;
	}

	/**
	 * Download addresses of comma-separated keys, comma-separated in the same order.
	 */
	public static String createQiNiuDownLoadUrls(String keys) {
		return mapKeys(keys, false);
	}

	/**
	 * Thumbnail addresses of comma-separated keys, comma-separated in the same order.
	 */
	public static String createQiNiuDownLoadThumbUrls(String keys) {
		return mapKeys(keys, true);
	}

	private static String mapKeys(String keys, boolean thumb) {
		if (TextUtils.isEmpty(keys)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String k : keys.split(",")) {
			String url = thumb ? createQiNiuDownLoadThumbUrl(k) : createQiNiuDownLoadUrl(k);
			if (url.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(url);
		}
		return sb.toString();
	}

	/**
	 * Download address of a stored voice file key; "" for an empty key.
	 */
	public static String transferQiNiuDownLoadUrl(String key) {
		return createQiNiuDownLoadUrl(key);
	}

	/**
	 * The keys of the uploaded files (local path to key), comma-separated.
	 */
	public static String getQiNiuUpLoadedHashes(Map<String, String> uploadHashs) {
		StringBuilder sb = new StringBuilder();
		if (uploadHashs == null) {
			return "";
		}
		Collection<String> hashes = uploadHashs.values();
		for (String h : hashes) {
			if (TextUtils.isEmpty(h)) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(h);
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- 字符串、数字

	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	public static boolean isEmailAddress(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * The whole-number value of the text ("3" or "3.0"); 0 when it is not a number.
	 */
	public static int getIntFromStr(String s) {
		if (TextUtils.isEmpty(s)) {
			return 0;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(s.trim());
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	/**
	 * The number value of the text; 0 when it is not a number.
	 */
	public static double getDoubleFromStr(String s) {
		if (TextUtils.isEmpty(s)) {
			return 0;
		}
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The number with two decimals, e.g. "3.456" gives "3.46"; "0.00" when it is not a number.
	 */
	public static String getFormatNum_Two(String s) {
		return new DecimalFormat("0.00").format(getDoubleFromStr(s));
	}

	/**
	 * The number in Chinese numerals: 1 gives "一", 10 "十", 12 "十二", 20 "二十", 105 "一百零五".
	 */
	public static String formatInteger(int num) {
		if (num == 0) {
			return "零";
		}
		if (num < 0) {
			return "负" + formatInteger(-num);
		}
		if (num >= 10000) {
			int high = num / 10000;
			int low = num % 10000;
			String rest = low == 0 ? "" : (low < 1000 ? "零" : "") + chineseBelow10000(low, false);
			return formatInteger(high) + "万" + rest;
		}
		return chineseBelow10000(num, true);
	}

	private static String chineseBelow10000(int num, boolean leading) {
		String[] digits = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
		String[] units = { "", "十", "百", "千" };
		String s = String.valueOf(num);
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		for (int i = 0; i < s.length(); i++) {
			int d = s.charAt(i) - '0';
			int unit = s.length() - 1 - i;
			if (d == 0) {
				zero = true;
			} else {
				if (zero) {
					sb.append(digits[0]);
					zero = false;
				}
				// 10~19 read as 十, 十一 … rather than 一十.
				if (!(leading && d == 1 && unit == 1 && i == 0)) {
					sb.append(digits[d]);
				}
				sb.append(units[unit]);
			}
		}
		return sb.toString();
	}

	/**
	 * A random 6-digit verification code.
	 */
	public static String createNumber() {
		Random random = new Random();
		return String.format("%06d", random.nextInt(1000000));
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Keeps the session key from the login reply.
	 */
	public static void setSK(String sk) {
		SharedDataUtil.setSK(sk);
	}

	/**
	 * The text that the Base64 value stands for (UTF-8).
	 */
	public static String decryptBASE64(String value) {
		if (value == null) {
			return "";
		}
		return new String(Base64.decode(value, Base64.DEFAULT), Charset.forName("UTF-8"));
	}
}
