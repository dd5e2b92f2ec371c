/*
 * Collects one customer-visit record (customer, visit method, visit time, optional follow-up
 * reminder, address, summary, up to three pictures and one voice clip) and posts it to the server
 * as AddEmpVisit. On creation it asks for an upload token. The token reply stores the token and
 * then fetches the company's visit methods, and each server reply comes back through onRecvData,
 * which dispatches by method name. Pictures and the voice clip are uploaded as soon as they are
 * added, and only hashes from finished uploads are sent with the record. Child screens report back
 * through onActivityResult, and form values survive recreation through the saved instance bundle.
 */
package com.bribetia.guanlibao.crm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.common.qiniu.QinNiuFileUtils;
import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.easemob.chatuidemo.adapter.VoicePlayClickListener;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.util.VoiceRecorder;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ExpandGridViewAdapter;
import com.bribetia.guanlibao.bean.VisitTypeBean;
import com.bribetia.guanlibao.common.CameraUtils;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.manage.pickimgs.NewPicActivity;
import com.bribetia.guanlibao.map.MapSearchActivity;
import com.bribetia.guanlibao.message.AddMeetingGridView;
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;
import com.bribetia.guanlibao.work.OnDeletePicListener;
import com.bribetia.guanlibao.work.VoicePlayer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddVisitActivity extends BaseActivity
{
	/**
	 * Request code for the picture picker, whose result carries the chosen image paths under
	 * "imagelists".
	 */
	public static final int PHOTOH = 5;
	/**
	 * Request code matched in onActivityResult for the camera path, where the photo is read back
	 * from localTempImageFileName rather than from the result intent.
	 */
	public static final int PHOTOHRAPH = 4;
	private VoiceRecorder voiceRecorder;
	@ViewInject(R.id.mic_image)
	private ImageView micImage;
	@ViewInject(R.id.iv_yuyin)
	private ImageView iv_yuyin;
	@ViewInject(R.id.rl_tomorrow_voice)
	private RelativeLayout rl_tomorrow_voice;
	@ViewInject(R.id.recording_container)
	private RelativeLayout recording_container;
	@ViewInject(R.id.recording_time)
	private TextView recording_time;
	@ViewInject(R.id.recording_hint)
	private TextView recording_hint;
	@ViewInject(R.id.tv_visit_type)
	private TextView tv_visit_type;
	@ViewInject(R.id.tv_visit_time)
	private TextView tv_visit_time;
	@ViewInject(R.id.tv_next_visit_time)
	private TextView tv_next_visit_time;
	@ViewInject(R.id.iv_next_alarm)
	private ImageView iv_next_alarm;//闹钟
	@ViewInject(R.id.visit_type)
	private TextView visit_type;
	@ViewInject(R.id.visit_time)
	private TextView visit_time;
	@ViewInject(R.id.companyname)
	private TextView companyname;
	@ViewInject(R.id.lin_visitTime)
	private LinearLayout lin_visitTime;//计划时间所在的条目
	@ViewInject(R.id.iv_visittime_detele)
	private ImageView iv_visittime_detele;
	/**
	 * Screen-dim wake lock taken when the record button is pressed, so the screen stays on while
	 * recording; it is released on finger up, on cancel, or when starting fails.
	 */
	private PowerManager.WakeLock wakeLock;
	private Context context = this;

	/**
	 * Customer id that is submitted; str_cusid is its saved copy, and both are set together
	 * whenever a customer is chosen.
	 */
	private String customerid = "";
	private String str_cusid = "";
	private String str_name = "";
	private String str_address = "";
	private ArrayList<String> mlist = new ArrayList<String>();
	private MyApplication application;
	/**
	 * Visit-method id that is submitted; tv_vid holds the same value so it can be saved across
	 * recreation.
	 */
	private String visittypeid = "";
	private String tv_vid = "";
	private String visitdate = "";

	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.iv_location_detele)
	private ImageView iv_location_detele;
	String from = "";

	/**
	 * Voice upload result sent as "audios": the upload hash, a colon and the clip length in
	 * seconds, or empty when no clip is kept or the kept clip was deleted.
	 */
	private String today_voice_hash = "";
	@ViewInject(R.id.ll_address)
	private LinearLayout ll_address;

	/**
	 * "1" when the copy list is everyone; reset to "0" when the mention is removed, and passed to
	 * the member picker when it opens.
	 */
	private String isall = "0";
	/**
	 * Chosen member ids, saved under the key "readarr" and submitted as "atlist"; cleared when
	 * everyone is chosen or the mention is removed.
	 */
	private String selecid = "";

	private static final int REQUEST_CODE_MAP = 14;// 地图
	private AMapLocation lastLocation;
	private String lat;
	private String longt;
	private ImageView iv_loction;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.tv_contract_name)
	private TextView tv_title;
	@ViewInject(R.id.iv_at)
	private ImageView iv_at;

	@ViewInject(R.id.iv_take_picture)
	private ImageView iv_take_picture;

	@ViewInject(R.id.rel_select)
	private RelativeLayout rel_select;
	@ViewInject(R.id.rel_visit_type)
	private RelativeLayout rel_visit_type;
	@ViewInject(R.id.rel_visit_time)
	private RelativeLayout rel_visit_time;

	@ViewInject(R.id.btn_more)
	private TextView tv_submit;
	@ViewInject(R.id.et_summary)
	private EditText et_summary;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	@ViewInject(R.id.ll_pics)
	private LinearLayout ll_pics;
	@ViewInject(R.id.gridView)
	private AddMeetingGridView gv;

	private ExpandGridViewAdapter expandGridViewAdapter;
	private LayoutInflater inflater;

	ArrayList<String> mArrayList;
	ProgressDialog progressDialog;

	private List<VisitTypeBean> typeBeans;
	private String[] items;
	private String visitType = "";

	@ViewInject(R.id.tv_content_count)
	private TextView tv_content_count;

	private String add_visittime = "";
	/**
	 * Follow-up reminder time in the yyyy-MM-dd HH:mm form the picker returns, or empty for no
	 * reminder; submitted as alarmClockTime.
	 */
	private String alarmtime = "";
	/**
	 * "1" only after the visit method named 面谈 (face-to-face) is chosen; the address row is then
	 * shown and an address becomes required at submit.
	 */
	String visitDetail_type = "0";
	private String memberIds = "";
	private String memberNames = "";

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Only raw form values are saved; onCreate reads them back before initView copies them
		// into the working ids and the text views. The picture paths, upload token and camera temp
		// file name are kept too, so a photo taken while the activity was recreated can still be
		// found and uploaded.
		outState.putString("tv_vid", tv_vid);
		outState.putString("str_cusid", str_cusid);
		outState.putString("str_name", str_name);
		outState.putString("visit_type", visitType);
		outState.putString("add_visittime", add_visittime);
		outState.putString("alarmtime", alarmtime);
		outState.putString("isall", isall);
		outState.putString("readarr", selecid);
		outState.putString("str_address", str_address);
		outState.putStringArrayList("fileAbsPath", mlist);
		outState.putString("upLoadToken", upLoadToken);
		outState.putString("localTempImageFileName", localTempImageFileName);

		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu)
	{
		return super.onCreatePanelMenu(featureId, menu);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs)
	{
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_visit);
		ViewUtils.inject(this);
		// Restoring must happen before initView, which copies these fields into customerid,
		// visittypeid and the text views.
		if (savedInstanceState != null)
		{
			str_name = savedInstanceState.getString("str_name");
			str_cusid = savedInstanceState.getString("str_cusid");
			tv_vid = savedInstanceState.getString("tv_vid");
			visitType = savedInstanceState.getString("visit_type");
			add_visittime = savedInstanceState.getString("add_visittime");
			isall = savedInstanceState.getString("isall");
			selecid = savedInstanceState.getString("readarr");
			alarmtime = savedInstanceState.getString("alarmtime");
			str_address = savedInstanceState.getString("str_address");
			mlist = savedInstanceState.getStringArrayList("fileAbsPath");
			upLoadToken = savedInstanceState.getString("upLoadToken");
			localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
		}

		application = (MyApplication) getApplication();
		// Starts the request chain: the token reply is handled by dealGetToken, which then loads
		// the visit methods.
		getUploadToken("crms");

		tv_title.setText("新增拜访");
		iv_left.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

		// The launching intent must carry extras; "from" equal to "1" means the caller fixes the
		// customer and it cannot be changed here.
		from = getIntent().getExtras().getString("from");
		initView();
		mArrayList = new ArrayList<String>();
		// A bundle without the path list gives null here; an empty list is used instead so later
		// adds have a list to work on.
		if (mlist == null)
		{
			mlist = new ArrayList<String>();
		}
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "record");

		tv_submit.setText("提交");
		tv_submit.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// 当前时间，用于校验拜访时间和预约时间
				String str = Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm).toString();
				// Checks run in this order and only the first failure is toasted. The visit time
				// is compared as epoch values and may not be later than now. The reminder is
				// compared as text, which orders correctly because both strings share the
				// fixed-width yyyy-MM-dd HH:mm pattern, so a reminder before the current minute is
				// rejected and one equal to it passes.
				if ("1".equals(visitDetail_type) && tv_address.getText().toString().equals(""))
				{
					Tools.showToast("面谈时必须填写拜访地址", context);
				}
				else if (customerid.equals(""))
				{
					Tools.showToast("请选择要拜访的客户", context);
				}
				else if (tv_visit_type.getText().toString().equals(""))
				{
					Tools.showToast("请选择拜访方式", context);
				}
				else if (tv_visit_time.getText().toString().equals(""))
				{
					Tools.showToast("请选择拜访时间", context);
				}
				else if (Tools.getLongTime(tv_visit_time.getText().toString()) > (Tools.getLongTime(str)))
				{
					Tools.showToast("拜访时间应小于当前时间", context);
				}
				else if (!("".equals(alarmtime)) && ((alarmtime.compareTo(str) < 0)))
				{
					Tools.showToast("预约时间应大于当前时间", context);
				}
				else if (et_summary.getText().toString().equals(""))
				{
					Tools.showToast("请填写拜访总结", context);
				}
				else if (et_summary.getText().toString().length() > 300)
				{
					Tools.showToast("拜访总结应小于300字", context);
				}
				else
				{
					AddEmpVisit();
				}
			}
		});

		et_summary.addTextChangedListener(new TextWatcher()
		{
			// 文本内容变化后的回调 s:变化后的值
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			// 文本内容变化前的回调
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			// 文本内容变化完成后的回调
			public void afterTextChanged(Editable s)
			{
				// Empty text shows 0/300; twelve characters show 12/300.
				int mWorkContentCount = 0;
				if (!TextUtils.isEmpty(s.toString()))
				{
					mWorkContentCount = s.toString().length();
				}
				tv_content_count.setText(mWorkContentCount + "/300");
			}
		});

	}

	/**
	 * 计划拜访时间
	 */
	@OnClick(R.id.lin_visitTime)
	private void onLLDateClick(View v)
	{
		// The picker opens on the time already shown when there is one, otherwise on now; text
		// containing the 请选择 placeholder is skipped so it is never parsed as a date.
		String visit_time = tv_visit_time.getText().toString();
		Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(visit_time) && (!visit_time.contains("请选择")))
		{
			calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, visit_time));
		}
		Utils.selectedDateWithOptions(this, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener()
		{
			@Override
			public void onTimeSelect(String date)
			{
				// add_visittime is what survives recreation; the text view is what submit reads
				// and sends.
				add_visittime = date;
				tv_visit_time.setText(date);
			}
		}, calendar.getTime());
	}

	private void initView()
	{
		// A fresh form defaults the visit time to the current minute; a restored one shows the
		// saved value.
		if (TextUtils.isEmpty(add_visittime))
		{
			tv_visit_time.setText(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm));
		}
		else
		{
			tv_visit_time.setText(add_visittime);
		}
		// Working ids come from the restored copies; on a fresh form they are all empty, so submit
		// asks for a customer and a method.
		customerid = str_cusid;
		visittypeid = tv_vid;
		tv_visit_type.setText(visitType);
		tv_name.setText(str_name);
		iv_visittime_detele.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clearing the reminder empties alarmtime, so submit skips the reminder check and
				// sends an empty alarmClockTime.
				tv_next_visit_time.setText("");
				alarmtime = "";
				lin_visitTime.setVisibility(View.GONE);
			}
		});
		iv_next_alarm.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				String visit_time = tv_next_visit_time.getText().toString();
				Calendar calendar = Calendar.getInstance();
				if (!TextUtils.isEmpty(visit_time) && (!visit_time.contains("请选择")))
				{
					calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, visit_time));
				}
				Utils.selectedDateWithOptions(AddVisitActivity.this, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS,
						new TimePickerView.OnTimeSelectListener()
						{
							@Override
							public void onTimeSelect(String date)
							{
								// The reminder row becomes visible only once a time is chosen and
								// is hidden again by its delete icon.
								lin_visitTime.setVisibility(View.VISIBLE);
								alarmtime = date;
								tv_next_visit_time.setText(alarmtime);
							}
						}, calendar.getTime());
			}
		});
		// 创建录音器，录音音量通过handler切换图片
		voiceRecorder = new VoiceRecorder(micImageHandler);
		// Type "0" makes the upload result land in today_voice_hash; rl_tomorrow_voice is the row
		// that shows the kept clip.
		iv_yuyin.setOnTouchListener(new PrinkSpeark(rl_tomorrow_voice, "0"));

		// Each call appends another red star, so a label gets one star per call of initView.
		addStar(companyname);
		addStar(visit_type);
		addStar(visit_time);
		if (TextUtils.isEmpty(str_address))
		{
			tv_address.setHint("插入位置");
			tv_address.setText("");
		}
		else
		{
			tv_address.setText(str_address);
		}
		iv_location_detele.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				tv_address.setText("");
				tv_address.setHint("插入位置");
				iv_location_detele.setVisibility(View.GONE);
			}
		});

		// 添加图片初始化工作
		expandGridViewAdapter = new ExpandGridViewAdapter(this, new OnDeletePicListener()
		{

			@Override
			public void onDeletePic(String imgPath, int position)
			{
				// Removing the key keeps a deleted picture's hash out of the pics parameter built
				// at submit.
				uploadHashs.remove(imgPath);
			}
		});
		// Three pictures at most; picIsTooMuch and the picker request use the same limit.
		expandGridViewAdapter.setImgCount(3);
		expandGridViewAdapter.setMlist(mlist);
		gv.setAdapter(expandGridViewAdapter);
		iv_at.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(context, SelectVisitMemberActivity.class);
				Bundle b = new Bundle();
				b.putBoolean("flag", false);
				b.putString("isall", isall);
				b.putString("title", "选择抄送人员");
				intent.putExtras(b);
				// The member result is handled in onActivityResult by its result code (10001,
				// 10008 or 10010), not by this request code.
				startActivityForResult(intent, 10001);
			}
		});
		iv_take_picture.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// 弹出对话框
				final MyAlertDialog builder = new MyAlertDialog(AddVisitActivity.this, R.style.MyDialogStyle);
				LayoutInflater factory = LayoutInflater.from(context);
				final View textEntryView = factory.inflate(R.layout.change_photo, null);
				builder.setContentView(textEntryView);
				builder.show();
				builder.setCanceledOnTouchOutside(true);
				Button btn_cancle = (Button) textEntryView.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						builder.cancel();
					}
				});
				Button btn_take_photo = (Button) textEntryView.findViewById(R.id.btn_take_photo);
				btn_take_photo.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						// The temp file name is kept in a field and saved with the instance state,
						// because the camera branch in onActivityResult finds the photo by this
						// name.
						if (!picIsTooMuch())
						{
							localTempImageFileName = CameraUtils.getPicFileName();
							CameraUtils.takePicture(AddVisitActivity.this, localTempImageFileName);
							builder.cancel();
						}
					}
				});
				Button sendPic = (Button) textEntryView.findViewById(R.id.btn_select_photo);
				sendPic.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						if (!picIsTooMuch())
						{
							Intent intent = new Intent(AddVisitActivity.this, NewPicActivity.class);
							// Passes the current picture count, taken as the adapter count minus
							// one just as in picIsTooMuch, together with the limit of three.
							int alreadyHave = expandGridViewAdapter.getCount() - 1;
							intent.putExtra("imgCount", 3);
							intent.putExtra("alreadyHave", alreadyHave);
							startActivityForResult(intent, PHOTOH);
							builder.cancel();
						}
					}
				});
			}
		});

		// Runs after the restored values were copied above, so the caller's customer replaces any
		// restored one.
		if ("1".equals(from))
		{
			str_name = getIntent().getExtras().getString("jianchen");
			str_cusid = getIntent().getExtras().getString("customerid");
			tv_name.setText(str_name);
			tv_address.setText(str_address);
			customerid = str_cusid;
		}

		rel_select.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// When the caller fixed the customer, the row ignores clicks; otherwise the
				// chooser's answer returns with request code 1 and result code 2.
				if (!from.equals("1"))
				{
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("from", "1");
					intent.putExtras(b);
					intent.setClass(context, ClientManageActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		});
		rel_visit_type.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// If the methods are not loaded, or the last load failed and left an empty list,
				// this click only starts another load and shows nothing; the next click shows the
				// list.
				if (typeBeans == null || typeBeans.size() <= 0)
				{
					GetCmpCustomerVisitType();
				}
				else
				{
					items = new String[typeBeans.size()];
					for (int i = 0; i < typeBeans.size(); i++)
					{
						items[i] = typeBeans.get(i).getTypename();
					}
					Utils.showPopSelectWin(context, "选择拜访方式", items, new OnItemClickListener()
					{

						@Override
						public void onItemClick(Object o, int position, List<String> selectedItem)
						{
							visitType = typeBeans.get(position).getTypename();
							tv_visit_type.setText(visitType);
							// Choosing 面谈 shows the address row and makes the address required at
							// submit; any other method hides the row, though an address already
							// set is still sent.
							if ("面谈".equals(visitType))
							{
								visitDetail_type = "1";
								ll_address.setVisibility(View.VISIBLE);
							}
							else
							{
								visitDetail_type = "0";
								ll_address.setVisibility(View.GONE);
							}
							// Both ids are updated so the choice is submitted and also survives
							// recreation.
							tv_vid = typeBeans.get(position).getTypeid();
							visittypeid = tv_vid;
						}
					});
				}
			}
		});
	}

	/**
	 * 地址插入
	 * @param v
	 */
	@OnClick(R.id.ll_address)
	public void getAddress(View v)
	{
		// Opens the map search with the last coordinates, which stay null until a first map result
		// arrives, and a radius of "300"; the reply comes back with request code 100.
		Intent i = new Intent(this, MapSearchActivity.class);
		i.putExtra("lat", lat);
		i.putExtra("longt", longt);
		i.putExtra("address", str_address);
		i.putExtra("isAttendance", false);
		i.putExtra("radius", "300");
		startActivityForResult(i, 100);
	}

	private boolean picIsTooMuch()
	{
		boolean flag = false;
		// The adapter count minus one is taken as the number of pictures: a count of 4 means 3
		// pictures, so the method toasts and returns true and the caller opens nothing.
		if (expandGridViewAdapter.getCount() - 1 >= 3)
		{
			Tools.showToast("最多能选择3张图片", this);
			flag = true;
		}
		return flag;
	}

	private void addStar(TextView view)
	{
		// For a label 客户 the text becomes 客户* and the span covers only the last index, so only the
		// star is red.
		String str = view.getText().toString() + "*";
		SpannableString ss1 = new SpannableString(str);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		ss1.setSpan(span, str.length() - 1, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		view.setText(ss1);
	}

	void GetCmpCustomerVisitType()
	{
		// Requests the company's visit methods with a GET; the reply reaches
		// dealGetCmpCustomerVisitType through onRecvData.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpCustomerVisitType");
		params.put("companycode", application.getCompanycode());
		sendData(params, "GetCmpCustomerVisitType", "get");
	}

	private void dealGetCmpCustomerVisitType(String jsonStr)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// The list is replaced before the status check, so a failed reply leaves it empty and
			// the next method-row click retries the load.
			typeBeans = new ArrayList<VisitTypeBean>();
			if (status.equals("0"))
			{
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					// Each entry needs typeid and typename; a missing key throws, and the catch
					// leaves whatever entries were already added.
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
					String typeid = jsonObject2.getString("typeid");
					String typename = jsonObject2.getString("typename");
					VisitTypeBean bean = new VisitTypeBean(typeid, typename);
					typeBeans.add(bean);
				}
			}
			else
			{
				Tools.showToast("获取数据失败", context);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 新建一个拜访
	 */
	void AddEmpVisit()
	{
		try
		{
			// Only pictures whose upload has reported success are in uploadHashs, so a picture
			// still uploading at submit time is not sent.
			String filePaths = Utils.getQiNiuUpLoadedHashes(uploadHashs);
			visitdate = tv_visit_time.getText().toString();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "AddEmpVisit");
			params.put("companycode", application.getCompanycode());
			params.put("customerid", customerid);
			params.put("visittypeid", visittypeid);
			params.put("address", tv_address.getText().toString());
			params.put("memo", et_summary.getText().toString());
			// Sent as the shown text, in the picker's yyyy-MM-dd HH:mm form.
			params.put("visitdate", tv_visit_time.getText().toString());
			params.put("userid", application.getUserid());
			params.put("pics", filePaths);
			params.put("alarmClockTime", alarmtime);
			params.put("atlist", selecid);

			// Empty when no voice clip is kept; otherwise the hash and the length in seconds
			// joined by a colon.
			params.put("audios", today_voice_hash);

			sendData(params, "AddEmpVisit", "post");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void dealAddEmpVisit(String jsonStr)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");

			// Status "0" means the visit was stored and the activity closes; any other status
			// keeps the form open for another try.
			if (status.equals("0"))
			{
				Tools.showToast("添加成功", context);
				finish();
			}
			else
			{
				Tools.showToast("添加失败", context);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	// 显示图片在list中
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The branches below are separate ifs, so each one whose condition holds runs; some key on
		// the request code and others on the result code.
		if (requestCode == 1 && data != null)
		{
			if (resultCode == 2)
			{
				str_name = data.getExtras().getString("jianchen");
				str_cusid = data.getExtras().getString("customerid");
				tv_name.setText(str_name);
				customerid = str_cusid;
			}
		}
		if(requestCode == 100 && data!= null){
			// An empty address or coordinate from the map screen falls back to the values kept by
			// SharedDataUtil; if the address is still empty the field is reset and the user is
			// told no location is known.
			str_address = TextUtils.isEmpty(data.getStringExtra("address")) ? SharedDataUtil.getAddress() : data.getStringExtra("address");
			if (str_address == null || str_address.equals("")) {
				tv_address.setHint("插入位置");
				tv_address.setText("");
				Tools.showToast("无法获取到您的位置信息！", getApplicationContext());
			}else{
				tv_address.setText(str_address);
				iv_location_detele.setVisibility(View.VISIBLE);
			}
			
			lat = TextUtils.isEmpty(data.getStringExtra("lat")) ? SharedDataUtil.getLatitude()
					: data.getStringExtra("lat");
			longt = TextUtils.isEmpty(data.getStringExtra("longt")) ? SharedDataUtil.getLongtitude()
					: data.getStringExtra("longt");
		}
		// Member ids go to selecid for the atlist parameter, and the names are passed to
		// Utils.appendClickTxt for the summary field with a span drawn underlined in the
		// main_dibu_zi colour.
		if (resultCode == 10001 && data != null)
		{
			memberIds = data.getStringExtra("memberIds");
			memberNames = data.getStringExtra("memberNames");
			Utils.appendClickTxt(this, et_summary, memberNames, new ClickableSpan()
			{

				@Override
				public void updateDrawState(TextPaint ds)
				{
					super.updateDrawState(ds);
					ds.setColor(getResources().getColor(R.color.main_dibu_zi));
					ds.setUnderlineText(true);
				}

				@Override
				public void onClick(View view)
				{
					((TextView) view).setMovementMethod(null);
				}
			});
			selecid = memberIds;
			System.out.println("所选人的ID " + memberIds);
		}
		if (resultCode == 10008 && data != null)
		{
			// Choosing everyone clears the individual ids, so atlist is sent empty; the 全体
			// (everyone) text is added only when isall is "1".
			isall = data.getStringExtra("isall");
			if ("1".equals(isall))
			{
				Utils.appendClickTxt(this, et_summary, "全体", new ClickableSpan()
				{

					@Override
					public void updateDrawState(TextPaint ds)
					{
						super.updateDrawState(ds);
						ds.setColor(getResources().getColor(R.color.main_dibu_zi));
						ds.setUnderlineText(true);
					}

					@Override
					public void onClick(View view)
					{
						((TextView) view).setMovementMethod(null);
					}

				});
			}
			selecid = "";
		}
		if (resultCode == 10010)
		{// 去掉@后
			// Result code 10010 resets every copy selection.
			isall = "0";
			memberIds = "";
			selecid = "";
		}
		if (requestCode == PHOTOHRAPH)
		{
			ll_pics.setVisibility(View.VISIBLE);
			// The photo is read back from the stored temp name; a missing or empty file returns at
			// once, which also skips super.onActivityResult.
			File f = CameraUtils.compressImgFile(localTempImageFileName);
			if (!f.exists() || f.length() <= 0)
			{
				return;
			}
			else
			{
				CameraUtils.compressImgFile(localTempImageFileName);
				// The full path list is uploaded again after each addition; results are keyed by
				// file path in uploadHashs, so a picture uploaded twice keeps one entry.
				mlist.add(f.getAbsolutePath());
				expandGridViewAdapter.setMlist(mlist);
				gv.setAdapter(expandGridViewAdapter);
				expandGridViewAdapter.notifyDataSetChanged();

				// 开始上传图片
				qiNiuUpLoadMeetingPics(mlist, upLoadToken);
			}
		}

		if (requestCode == PHOTOH && data != null)
		{
			ll_pics.setVisibility(View.VISIBLE);
			Bundle bundle = data.getExtras();
			// New paths are appended to the existing ones, and, as with the camera, the whole list
			// is handed to the uploader.
			mlist.addAll(bundle.getStringArrayList("imagelists"));
			expandGridViewAdapter.setMlist(mlist);
			gv.setAdapter(expandGridViewAdapter);
			expandGridViewAdapter.notifyDataSetChanged();

			// 开始上传图片
			qiNiuUpLoadMeetingPics(mlist, upLoadToken);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传图片到七牛
	 */
	private void qiNiuUpLoadMeetingPics(ArrayList<String> paths, String token)
	{
		// The callback runs per file: flag "1" marks a finished upload, whose hash is stored under
		// its local path for AddEmpVisit, while other flags only dismiss the progress dialog and
		// log.
		qiNiuUpLoadFiles(paths, token, new QinNiuFileUtils.OnFileOperatorCompleteListener()
		{
			@Override
			public void onFileOperatorComplete(String filePath, String hash, double progress, String flag)
			{
				processObj.dismiss();
				if ("1".equalsIgnoreCase(flag))
				{
					uploadHashs.put(filePath, hash);
				}
				Logs.p("filePath:" + filePath + "----hash:" + hash + "  -------  flag:" + flag + "-------progress:" + progress);
			}
		});
	}

	private void dealGetToken(String token)
	{
		// Stores the token used by later picture and voice uploads, then starts the visit-method
		// load, so those two requests always run in this order.
		upLoadToken = token;
		GetCmpCustomerVisitType();
	}

	@Override
	public boolean onRecvData(String jsonStr, String method)
	{
		// Dispatches each reply by the method name given to sendData, compared ignoring case; true
		// is returned for every name.
		if ("AddEmpVisit".equalsIgnoreCase(method))
		{
			dealAddEmpVisit(jsonStr);
		}
		if ("GetCmpCustomerVisitType".equalsIgnoreCase(method))
		{
			dealGetCmpCustomerVisitType(jsonStr);
		}
		if ("GetQiniuUploadToken".equalsIgnoreCase(method))
		{
			dealGetToken(jsonStr);
		}
		return true;
	}

	/**
	 * Countdown for the recording overlay: each tick shows whole seconds left, rounded down, so
	 * 8500 ms left shows 8; at the end the hint is hidden and the time view shown.
	 */
	public class MyCount extends CountDownTimer
	{
		public MyCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// 倒计时结束后隐藏提示，显示时间
			recording_hint.setVisibility(View.GONE);
			recording_time.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// 录音倒计时，显示剩余秒数
			recording_time.setText("你还可以说" + millisUntilFinished / 1000 + "秒");

		}
	}

	/**
	 * msg.what is used directly as an index into Utils.micImages, so it must lie within that
	 * array; the handler is a field so it exists before initView hands it to the recorder.
	 */
	private Handler micImageHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			// 切换msg切换图片
			micImage.setImageDrawable(getResources().getDrawable(Utils.micImages[msg.what]));
		}
	};

	private String voicePath = "";
	/**
	 * Length in seconds of the latest stopped recording, read by the overwrite dialog and upload
	 * callbacks when they run, not when they were set up.
	 */
	private int length;

	/**
	 * "0" until the first clip is kept; after that each new clip needs confirmation before it
	 * replaces the old one.
	 */
	private String recordingKept = "0";

	/**
	 * Hold-to-record touch handler: pressing starts recording, sliding above the button arms
	 * cancel, and releasing either discards the clip or keeps and uploads it.
	 */
	class PrinkSpeark implements OnTouchListener
	{

		private ViewGroup ll;
		private String voice;

		/**
		 * 
		 * @param ll
		 *            录音之后显示的布局
		 * @param voice
		 *            录音类型，"0" 时上传结果保存到 today_voice_hash
		 */
		private PrinkSpeark(ViewGroup ll, String voice)
		{
			this.ll = ll;
			this.voice = voice;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// flag becomes true for each handled action; when the SD card check fails it stays
			// false and the event goes on to the view's own handling.
			boolean flag = false;
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					if (!CommonUtils.isExitsSdcard())
					{
						Toast.makeText(AddVisitActivity.this, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
						break;
					}

					try
					{
						v.setPressed(true);
						// The wake lock is taken before recording starts; the catch below releases
						// it and discards the recording if starting fails.
						wakeLock.acquire();
						// Any voice already playing is stopped first so playback and recording do
						// not overlap.
						if (VoicePlayClickListener.isPlaying)
						{
							VoicePlayClickListener.currentPlayListener.stopPlayVoice();
						}
						recording_container.setVisibility(View.VISIBLE);
						recording_hint.setText(getString(R.string.move_up_to_cancel));
						recording_hint.setBackgroundColor(Color.TRANSPARENT);
						voiceRecorder.startRecording(null, "", getApplicationContext());
						flag = true;
					}
					catch (Exception e)
					{
						e.printStackTrace();
						v.setPressed(false);
						if (wakeLock.isHeld())
						{
							wakeLock.release();
						}
						if (voiceRecorder != null)
							voiceRecorder.discardRecording();
						recording_container.setVisibility(View.INVISIBLE);
						Toast.makeText(AddVisitActivity.this, "录音失败，请重试", Toast.LENGTH_SHORT).show();

					}
					break;

				case MotionEvent.ACTION_MOVE:
				{
					// A negative y means the finger is above the button's top edge; the hint then
					// switches to release-to-cancel, and the same test on ACTION_UP decides
					// whether the clip is thrown away.
					if (event.getY() < 0)
					{
						recording_hint.setText(getString(R.string.release_to_cancel));
						recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
					}
					else
					{
						recording_hint.setText(getString(R.string.move_up_to_cancel));
						recording_hint.setBackgroundColor(Color.TRANSPARENT);
					}
					flag = true;
					break;
				}
				case MotionEvent.ACTION_UP:
					v.setPressed(false);
					recording_container.setVisibility(View.GONE);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (event.getY() < 0)
					{
						// discard the recorded audio.
						voiceRecorder.discardRecording();

					}
					else
					{
						// stop recording and upload the voice file
						try
						{
							// stopRecoding returns the clip length in seconds; zero or less is
							// treated as too short, and nothing is shown or uploaded.
							length = voiceRecorder.stopRecoding();
							// A new one-element list per release, so each upload sends only this
							// clip.
							final ArrayList<String> voicePaths = new ArrayList<String>();
							if (length > 0)
							{
								ll.setVisibility(View.VISIBLE);

								voicePath = voiceRecorder.getVoiceFilePath();
								final String voicename = voiceRecorder.getVoiceFileName("");
								if ("1".equals(recordingKept))
								{
									// Only reached once recordingKept is "1", i.e. a recording has already
									// been kept; the new clip replaces the old only after
									// confirmation. The dialog reads the voicePath and length
									// fields when clicked, not when it was opened.
									showDlgAction.showVisitAlertConfirm("确定要覆盖上一条录音吗？", new OnClickListener()
									{
										@Override
										public void onClick(View arg0)
										{
											// Same steps as the first-clip path below;
											// today_voice_hash keeps the old clip's value until
											// this upload reports success.
											TextView tv_voice = (TextView) ll.findViewById(R.id.tv_voice);
											tv_voice.setText(length + "秒");
											ImageView iv_voice_detele = (ImageView) ll.findViewById(R.id.iv_voice_detele);
											iv_voice_detele.setOnClickListener(new OnClickListener()
											{

												@Override
												public void onClick(View arg0)
												{
													if ("0".equalsIgnoreCase(voice))
													{
														today_voice_hash = "";
													}
													ll.setVisibility(View.GONE);
												}
											});
											ImageView iv_voice_play = (ImageView) ll.findViewById(R.id.iv_voice);
											iv_voice_play.setOnClickListener(new VoicePlayer(AddVisitActivity.this, iv_voice_play, voicePath));

											voicePaths.add(voicePath);

											// 开始上传音频文件
											qiNiuUpLoadFiles(voicePaths, upLoadToken, new QinNiuFileUtils.OnFileOperatorCompleteListener()
											{
												@Override
												public void onFileOperatorComplete(String filePath, String hash, double progress, String flag)
												{
													processObj.dismiss();
													if ("1".equalsIgnoreCase(flag))
													{
														if ("0".equalsIgnoreCase(voice))
														{
															today_voice_hash = hash + ":" + length;
														}
													}
												}
											});

											Logs.p("voicePath:" + voicePath + "------ voicename:" + voicename);
											showDlgAction.dismiss();
										}
									});
								}
								else
								{
									// First kept clip: the row shows its length, the delete icon
									// empties today_voice_hash and hides the row, and the play
									// icon plays voicePath.
									TextView tv_voice = (TextView) ll.findViewById(R.id.tv_voice);
									tv_voice.setText(length + "秒");
									ImageView iv_voice_detele = (ImageView) ll.findViewById(R.id.iv_voice_detele);
									iv_voice_detele.setOnClickListener(new OnClickListener()
									{

										@Override
										public void onClick(View arg0)
										{
											if ("0".equalsIgnoreCase(voice))
											{
												today_voice_hash = "";
											}
											ll.setVisibility(View.GONE);
										}
									});
									ImageView iv_voice_play = (ImageView) ll.findViewById(R.id.iv_voice);
									iv_voice_play.setOnClickListener(new VoicePlayer(AddVisitActivity.this, iv_voice_play, voicePath));

									voicePaths.add(voicePath);
									// Set before the upload finishes, so any later recording asks
									// to overwrite even if this upload fails.
									recordingKept = "1";
									// 开始上传音频文件
									qiNiuUpLoadFiles(voicePaths, upLoadToken, new QinNiuFileUtils.OnFileOperatorCompleteListener()
									{

										@Override
										public void onFileOperatorComplete(String filePath, String hash, double progress, String flag)
										{
											processObj.dismiss();
											if ("1".equalsIgnoreCase(flag))
											{
												if ("0".equalsIgnoreCase(voice))
												{
													// For a 7-second clip the stored value is the
													// returned hash followed by :7.
													today_voice_hash = hash + ":" + length;
												}
											}
										}
									});

									Logs.p("voicePath:" + voicePath + "------ voicename:" + voicename);
								}

							}
							else
							{
								Tools.showToast("录音时间太短", getApplicationContext());
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							// Any failure while stopping or handing off the clip ends here with a
							// toast; the overlay is already hidden and the wake lock released.
							Toast.makeText(AddVisitActivity.this, "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
						}
					}
					flag = true;
					break;
				default:
					// Any other action, such as a cancelled gesture, hides the overlay, releases
					// the wake lock and throws the recording away.
					recording_container.setVisibility(View.INVISIBLE);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					break;
			}
			return flag;
		}

	}
}
