/*
 * Edits an existing task: onCreate fills the form from the launching intent, or from the bundle
 * written by onSaveInstanceState after recreation, then wires pickers for the responsible person,
 * collaborators, completion time, priority toggle and pictures. Picker screens report back through
 * onActivityResult, which updates both the fields and the visible labels. New pictures are
 * appended to the grid and uploaded with the token requested at the end of onCreate. The submit
 * button validates the form and EditEmpTask posts it, and server replies come back through
 * onRecvData, which routes them by method name to dealEditEmpTask or dealGetToken. uploadHashs is
 * the record of pictures that EditEmpTask submits: it is filled on load and trimmed by grid
 * deletes.
 */
package com.bribetia.guanlibao.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ExpandAndDisplayGridViewAdapter;
import com.bribetia.guanlibao.adapter.VoiceToWordHelper;
import com.bribetia.guanlibao.chat.SelectMembersActivity1;
import com.bribetia.guanlibao.common.CameraUtils;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.message.AddMeetingGridView;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class EditProject extends BaseActivity implements View.OnClickListener {

	/**
	 * The two strings below are static, so every instance shares them.
	 */
	private TextView textview;
	private LinearLayout ll_et_master;
	private LinearLayout ll_et_target;
	private PopupWindow mpopupWindow;
	@ViewInject(R.id.gridView)
	private AddMeetingGridView gridView;
	@ViewInject(R.id.iv_voice_content)
	private ImageView iv_voice_content;
	@ViewInject(R.id.iv_voice_target)
	private ImageView iv_voice_target;
	@ViewInject(R.id.et_master)
	private EditText et_master;
	@ViewInject(R.id.et_target)
	private EditText et_target;

	private TextView newproject_button, responsiblePerson, involvedPerson;
	private ExpandAndDisplayGridViewAdapter expandAndDisplayGridViewAdapter;
	private Context context = this;
	static MyApplication application;
	private String taskid = "";
	private String taskdate = "";
	private String receiverid = "";
	private String receivername = "";
	private String demand = "";
	/**
	 * Static, so this value and submittime are shared by every EditProject instance and outlive a
	 * single screen; onCreate overwrites both from the intent or saved state, and the submit
	 * button forces istimesubmit to "0".
	 */
	private static String istimesubmit = "";
	private static String submittime = "";
	private String content = "";
	private String memberIds = "";
	private String memberNames = "";
	private String isall = "0";
	private String priority = "";
	
	private String pics = "";
	private String pics_thumb = "";

	/**
	 * Full-size and thumbnail paths for the grid; pictures taken or picked here are appended to
	 * both lists at the same time, while pictures from the intent come from the separate pics and
	 * pics_thumb strings.
	 */
	private ArrayList<String> picsthumbList = new ArrayList<>();
	private ArrayList<String> picList = new ArrayList<>();

	private ToggleButton tb_emergency;

	int dateDay;
	int dateHour;
	int dateMinute;
	int dateMonth;
	int dateYear;

	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 4;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final int PHOTOH = 5;
	public static final int REQUEST_CODE_LOCAL = 19;
	public static final int REQUEST_CODE_SELECT_FILE = 24;
	/**
	 * Same value as the literal passed to setImgCount in onCreate.
	 */
	private static final int PROJECT_MOST_PIC_COUNT = 3;

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Copies the live text of the completion time and the two inputs into the fields first, so
		// edits made since onCreate survive recreation instead of the values originally loaded.
		taskdate = textview.getText().toString();
		demand = et_target.getText().toString();
		content = et_master.getText().toString();
		outState.putString("taskid", taskid);
		outState.putString("taskdate", taskdate);
		outState.putString("receiverid", receiverid);
		outState.putString("receiverName", receivername);
		outState.putString("demand", demand);
		outState.putString("istimesubmit", istimesubmit);
		outState.putString("submittime", submittime);
		outState.putString("content", content);
		// Keys here are read back by the saved-state branch of onCreate and differ from the intent
		// keys: for example the member ids are saved under "joinarr" but arrive in the intent as
		// "involveManIds".
		outState.putString("joinarr", memberIds);
		outState.putString("joinarrName", memberNames);
		outState.putString("isall", isall);
		outState.putString("priority", priority);

		// The token, picture lists, upload record and camera file name are saved too, so a picture
		// flow interrupted by recreation can still finish in onActivityResult.
		outState.putString("upLoadToken", upLoadToken);
		outState.putStringArrayList("picList", picList);
		outState.putStringArrayList("picsthumbList", picsthumbList);
		outState.putSerializable("uploadHashs", uploadHashs);
		outState.putSerializable("localTempImageFileName",
				localTempImageFileName);
		super.onSaveInstanceState(outState);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newproject);

		ViewUtils.inject(this);
		// The adapter is built before any state is restored; its delete callback drops the picture
		// from uploadHashs, and that is what keeps a deleted picture out of the pictureFiles
		// parameter in EditEmpTask.
		expandAndDisplayGridViewAdapter = new ExpandAndDisplayGridViewAdapter(
				this, new OnDeletePicListener() {

					@Override
					public void onDeletePic(String imgPath, int position) {
						uploadHashs.remove(imgPath);
					}
				});
		expandAndDisplayGridViewAdapter.setImgCount(3);
		// A non-null bundle means recreation: the already split picture lists are restored
		// directly, so pics and pics_thumb stay empty and the parsing loops below add nothing.
		if (savedInstanceState != null) {

			taskid = savedInstanceState.getString("taskid");
			taskdate = savedInstanceState.getString("taskdate");
			receiverid = savedInstanceState.getString("receiverid");
			receivername = savedInstanceState.getString("receiverName");
			demand = savedInstanceState.getString("demand");
			istimesubmit = savedInstanceState.getString("istimesubmit");
			submittime = savedInstanceState.getString("submittime");
			content = savedInstanceState.getString("content");
			memberIds = savedInstanceState.getString("joinarr");
			memberNames = savedInstanceState.getString("joinarrName");
			isall = savedInstanceState.getString("isall");
			priority = savedInstanceState.getString("priority");
			upLoadToken = savedInstanceState.getString("upLoadToken");
			picList = savedInstanceState.getStringArrayList("picList");
			picsthumbList = savedInstanceState
					.getStringArrayList("picsthumbList");
			uploadHashs = (HashMap<String, String>) savedInstanceState
					.getSerializable("uploadHashs");
			localTempImageFileName = savedInstanceState
					.getString("localTempImageFileName");
		} else {
			// First launch: everything comes from the intent, with pictures as comma-separated
			// strings that are parsed further down.
			taskid = this.getIntent().getStringExtra("taskid");
			taskdate = this.getIntent().getStringExtra("taskdate");
			receiverid = this.getIntent().getStringExtra("receiverid");
			receivername = this.getIntent().getStringExtra("receivername");
			demand = this.getIntent().getStringExtra("demand");
			istimesubmit = this.getIntent().getStringExtra("istimesubmit");
			submittime = this.getIntent().getStringExtra("submittime");
			content = this.getIntent().getStringExtra("content");
			memberIds = this.getIntent().getStringExtra("involveManIds");
			memberNames = this.getIntent().getStringExtra("joinarr");
			isall = this.getIntent().getStringExtra("isall");
			priority = this.getIntent().getStringExtra("priority");
			pics = this.getIntent().getStringExtra("pics");
			pics_thumb = this.getIntent().getStringExtra("pics_thumb");

		}

		((TextView) findViewById(R.id.page_title)).setText("修改任务");

		application = (MyApplication) getApplication();

		iv_voice_content.setOnClickListener(new VoiceToWordHelper(this,
				et_master));
		iv_voice_target.setOnClickListener(new VoiceToWordHelper(this,
				et_target));

		findViewById(R.id.returnbutton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						finish();
					}
				});

		newproject_button = (TextView) findViewById(R.id.newproject_button);
		newproject_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order: completion time still showing the placeholder, then empty
				// content, then a time earlier than now.
				if (textview.getText().toString().equals("请选择完成时间")) {
					Tools.showToast("请选择完成时间", context);
				} else if (et_master.getText().toString().equals("")) {
					Tools.showToast("请输入事项", context);
				} else {
					Date dt = new Date();
					String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm")
							.format(dt);
					// compare_date returns 1 only when the current minute is later than the chosen
					// one. For example, now 10:30 with a chosen 10:15 on the same day gives 1 and
					// is rejected, while an equal minute gives 0 and passes. An unparsable time
					// also gives 0 and is let through.
					if (compare_date(nowTime,
							textview.getText().toString()) == 1) {
						Tools.showToast("开始时间不能再当前时间之前", context);
					} else {
						istimesubmit = "0";
						EditEmpTask();
					}
				}

			}
		});
		responsiblePerson = (TextView) findViewById(R.id.responsiblePerson);
		// Request code 1; the chosen employee comes back in onActivityResult under result code 3.
		findViewById(R.id.responsiblePerson).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(context,
								StaffContactsActivity.class);
						Bundle b = new Bundle();
						b.putString("from", "1");
						b.putBoolean("flag", false);
						intent.putExtras(b);
						startActivityForResult(intent, 1);

					}
				});

		involvedPerson = (TextView) findViewById(R.id.involvedPerson);
		findViewById(R.id.involvedPerson).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Request code 10001, but onActivityResult matches this reply by result
						// code 10001 rather than by request code.
						Intent intent = new Intent(context, SelectMembersActivity1.class);
						Bundle b = new Bundle();
						 b.putBoolean("flag", false);
						intent.putExtras(b);
						startActivityForResult(intent, 10001);
					}
				});
		textview = (TextView) findViewById(R.id.complete_time);

		textview.setText(taskdate);
		textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String time = textview.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// Opens the picker at the currently shown time when it holds a real value; for
				// empty or placeholder text the calendar keeps the current time.
				if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
					calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
				}
				Utils.selectedDateWithOptions(EditProject.this,
						TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
							@Override
							public void onTimeSelect(String date) {
								textview.setText(date);
							}
						},calendar.getTime());
			}
		});
		tb_emergency = (ToggleButton) findViewById(R.id.tb_emergency);
		// Only "0" and "1" set the toggle; any other priority leaves it in its layout state until
		// the user toggles, which then writes "0" or "1" back.
		if ("0".equalsIgnoreCase(priority)) {
			tb_emergency.setToggleOff();
		} else if ("1".equalsIgnoreCase(priority)) {
			tb_emergency.setToggleOn();
		}
		tb_emergency.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					priority = "1";
				} else {
					priority = "0";
				}
			}
		});
		 // A missing value or the literal string "null" from the intent becomes an empty id list,
		 // so the joinarr parameter is not sent as "null".
		 if(TextUtils.isEmpty(memberIds)||"null".equals(memberIds)){
			 memberIds = "";
		 }
		 responsiblePerson.setText(receivername);
		 // The collaborator label prefers the all-members text when isall is "1", then the names,
		 // then the selection prompt; memberNames itself is not normalised the way memberIds is.
		 if("1".equals(isall)){
			 involvedPerson.setText("全体");
		}
		 else if (TextUtils.isEmpty(memberNames)||"null".equals(memberNames)) {
			 involvedPerson.setText("请选择协同人");
		}
		 else{
			 involvedPerson.setText(memberNames);
		 }
		et_master.setText(content);
		et_target.setText(demand);
		if(!TextUtils.isEmpty(pics_thumb)){
			String[] tmps_thumb=pics_thumb.split(",");
			for(String pic:tmps_thumb){
				picsthumbList.add(pic);
				// Derives the upload hash from the thumbnail URL: the text before "?" is cut at
				// its last "/", so "a/b/abc123?size=s" gives "abc123", stored under the full
				// thumbnail string as key.
				String sub_1 = pic.substring(0,pic.indexOf("?"));
				String hash = sub_1.substring(sub_1.lastIndexOf("/")+1,sub_1.length());
				uploadHashs.put(pic,hash);
			}
		}
		if(!TextUtils.isEmpty(pics)){
			String[] tmps=pics.split(",");
			for(String pic:tmps){
				picList.add(pic);
			}	
		}
		// The adapter receives both lists, then the grid is rebound so the loaded pictures show.
		expandAndDisplayGridViewAdapter.setMlist(picList);
		expandAndDisplayGridViewAdapter
				.setmThumbList(picsthumbList);
		gridView.setAdapter(expandAndDisplayGridViewAdapter);
		expandAndDisplayGridViewAdapter.notifyDataSetChanged();
		// Requests the upload token last; its reply reaches dealGetToken through onRecvData, and
		// pictures added before then are uploaded with whatever upLoadToken currently holds.
		getUploadToken("work");
	}

	/**
	 * 监听回传
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes are checked in separate blocks rather than one switch, so each block serves
		// a different picker: 3 carries the employee's name and id, while RESULT_OK only relabels
		// the person without changing receiverid.
		if (resultCode == 3 && data != null) {
			switch (requestCode) {
			case 1:
				receivername = data.getExtras().getString("employeename");
				receiverid = data.getExtras().getString("employeeid");
				responsiblePerson.setText(receivername);

				break;

			default:
				break;
			}
		}
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 1:
				String linkname = data.getExtras().getString("linkname");
				responsiblePerson.setText(linkname);
				break;
			default:
				break;
			}
		}
		// Member selection replaces both ids and names and clears the all-members flag.
		if (resultCode == 10001 && data != null) {
			Intent intent = data;
			memberIds = intent.getStringExtra("memberIds");
			memberNames = intent.getStringExtra("memberNames");
			isall = "0";
			involvedPerson.setText(memberNames);
		}
		// Only an isall of "1" changes the label; other values are stored but leave the previous
		// text shown.
		if (resultCode == 10008 && data != null) {
			Intent intent = data;
			isall = intent.getStringExtra("isall");
			if ("1".equals(isall)) {
				involvedPerson.setText("全体");
			}
		}
		// Picked images are local paths, so the same path serves as both full picture and
		// thumbnail; the grid is rebound before the upload starts.
		if (requestCode == PHOTOH && data != null) {
			Bundle b = new Bundle();
			ArrayList<String> mArrayList = data.getExtras().getStringArrayList(
					"imagelists");

			if (mArrayList != null && mArrayList.size() > 0) {
				picList.addAll(mArrayList);
				picsthumbList.addAll(mArrayList);
			}
			expandAndDisplayGridViewAdapter.setMlist(picList);
			expandAndDisplayGridViewAdapter
					.setmThumbList(picsthumbList);
			gridView.setAdapter(expandAndDisplayGridViewAdapter);
			expandAndDisplayGridViewAdapter.notifyDataSetChanged();
			qiNiuUpLoadPics(mArrayList, upLoadToken);
		}
		// Runs for any result code: the camera writes to localTempImageFileName, which is why that
		// name is kept across recreation, and an absent or empty file ends handling here.
		if (requestCode == PHOTOHRAPH) {
			File f = CameraUtils.compressImgFile(localTempImageFileName);
			if (!f.exists() || f.length() <= 0) {
				return;
			}
			CameraUtils.compressImgFile(localTempImageFileName);
			ArrayList<String> mArrayList = new ArrayList<String>();
			if (!TextUtils.isEmpty(f.getAbsolutePath())) {
				mArrayList.add(f.getAbsolutePath());
			}
			qiNiuUpLoadPics(mArrayList, upLoadToken);
			if (mArrayList != null && mArrayList.size() > 0) {
				picList.addAll(mArrayList);
				picsthumbList.addAll(mArrayList);
			}
			expandAndDisplayGridViewAdapter.setMlist(picList);
			expandAndDisplayGridViewAdapter
					.setmThumbList(picsthumbList);
			gridView.setAdapter(expandAndDisplayGridViewAdapter);
			expandAndDisplayGridViewAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 修改任务接口
	 */
	private void EditEmpTask() {
		// The picture list sent to the server is built only from uploadHashs, so only pictures
		// recorded there are submitted, whatever the grid shows.
		String allPics = Utils.getQiNiuUpLoadedHashes(uploadHashs);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "EditEmpTask");
		params.put("taskid", taskid);
		// Date, demand and content are read from the views at submit time, while the people, flags
		// and priority come from fields kept current by the pickers and the toggle.
		params.put("taskdate", textview.getText().toString());
		params.put("receiverid", receiverid);
		params.put("demand", et_target.getText().toString());
		params.put("istimesubmit", istimesubmit);
		params.put("submittime", submittime);
		params.put("content", et_master.getText().toString());
		params.put("joinarr", memberIds);
		params.put("isall", isall);
		params.put("priority", priority);
		params.put("pictureFiles",allPics);
		// The reply arrives later in onRecvData under the method name "EditEmpTask".
		sendData(params, "EditEmpTask", "post");
	}

	/**
	 * 比较两个时间：DATE1晚于DATE2返回1，早于返回-1，相等或解析失败返回0
	 */
	public static int compare_date(String DATE1, String DATE2) {
		int i = 0;
		// Both strings must match this pattern, the same one the submit check uses for the current
		// time; a parse failure is caught and leaves the result at 0.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				i = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				i = -1;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return i;
	}

	@Override
	public void onClick(View arg0) {
		// Only the two popup ids are handled; both dismiss the popup, and any other view id is
		// ignored.
		switch (arg0.getId()) {
		case R.id.ll_cancel:
			mpopupWindow.dismiss();
			break;
		case R.id.ll_dismiss:

			mpopupWindow.dismiss();
			break;

		}
	}

	/**
	 * 修改任务结果
	 * 
	 * @param data
	 */

	private void dealEditEmpTask(String data) {
		// Malformed JSON or a missing status or result key is caught and only printed, leaving the
		// screen open with no message.
		try {
			JSONObject jsonObject = new JSONObject(data);
			// Status "0" means success. Result code 0X65 (101) and the shared edit flag tell the
			// caller the task changed before this screen closes.
			if (jsonObject.getString("status").equals("0")) {
				Intent intent = new Intent();
				setResult(0X65, intent);
				String result = jsonObject.getString("result");
				SharedDataUtil.setIsEditTask(true);
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// On failure the server's result text is shown and the screen stays open, so the
				// user can correct the form and submit again.
				String result = jsonObject.getString("result");
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dealGetToken(String token) {
		this.upLoadToken = token;
	}

	// 回调数据处理接口
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Replies are routed by method name, ignoring case; other methods are ignored, and true is
		// returned for every call.
		if ("EditEmpTask".equalsIgnoreCase(method)) {
			// 修改任务
			dealEditEmpTask(jsonStr);
		} else if ("GetQiniuUploadToken".equalsIgnoreCase(method)) {
			// 上传凭证
			dealGetToken(jsonStr);
		}
		return true;
	}
}
