/*
 * Screen for assigning a new task. The user picks a completion time with a date-time picker,
 * chooses a responsible person and co-workers in other activities started for a result, enters the
 * content and requirement (typed or by voice), toggles urgency and adds pictures. The chosen ids,
 * names and flags are kept in string fields that onActivityResult fills in. Pictures are uploaded
 * as they are added, using a token requested in onCreate. The submit button validates the form,
 * then addEmpTask posts everything as op AddEmpTask, and onRecvData routes the reply to
 * dealAddEmpTask.
 */
package com.bribetia.guanlibao.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 派任务：选完成时间、负责人、协同人，填事项和要求，可加图片和紧急标记，以 op AddEmpTask 提交。
 * 与修改任务（EditProject）共用 newproject 布局。
 */
public class NewProject extends BaseActivity {
	/**
	 * The hint text doubles as the "not chosen" marker: submit compares the displayed text against
	 * it.
	 */
	private static final String TIME_HINT = "请选择完成时间";
	private static final String RECEIVER_HINT = "请选择负责人";
	/**
	 * Request codes: a PHOTOH result carries image paths under imagelists, and a PHOTOHRAPH result
	 * means a photo was written to the temporary image file.
	 */
	public static final int PHOTOH = 5;
	public static final int PHOTOHRAPH = 4;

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
	@ViewInject(R.id.complete_time)
	private TextView complete_time;
	@ViewInject(R.id.responsiblePerson)
	private TextView responsiblePerson;
	@ViewInject(R.id.involvedPerson)
	private TextView involvedPerson;
	@ViewInject(R.id.tb_emergency)
	private ToggleButton tb_emergency;

	private Context context = this;
	private ExpandAndDisplayGridViewAdapter picAdapter;
	private ArrayList<String> picList = new ArrayList<String>();
	private ArrayList<String> picsthumbList = new ArrayList<String>();
	/**
	 * Set from the contact picker's result; while it is empty, submit is blocked.
	 */
	private String receiverid = "";
	private String memberIds = "";
	private String memberNames = "";
	/**
	 * "1" means the whole staff was picked as co-workers. It comes from result code 10008 and
	 * resets to "0" when specific members are picked.
	 */
	private String isall = "0";
	/**
	 * "1" while the urgent toggle is on, otherwise "0"; sent as is.
	 */
	private String priority = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newproject);
		// Fills the @ViewInject fields; it has to run after setContentView and before any of those
		// fields are used.
		ViewUtils.inject(this);
		((TextView) findViewById(R.id.page_title)).setText("派任务");
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_voice_content.setOnClickListener(new VoiceToWordHelper(this, et_master));
		iv_voice_target.setOnClickListener(new VoiceToWordHelper(this, et_target));

		complete_time.setText(TIME_HINT);
		complete_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String time = complete_time.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// Text still containing the hint wording means no time has been chosen yet, so the
				// picker opens at now; otherwise it opens at the shown time.
				if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
					calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
				}
				Utils.selectedDateWithOptions(NewProject.this, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS,
						new TimePickerView.OnTimeSelectListener() {
							@Override
							public void onTimeSelect(String date) {
								// The text arrives as yyyy-MM-dd HH:mm, the same form parsed above
								// and later sent as taskdate.
								complete_time.setText(date);
							}
						}, calendar.getTime());
			}
		});

		responsiblePerson.setText(RECEIVER_HINT);
		responsiblePerson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, StaffContactsActivity.class);
				Bundle b = new Bundle();
				b.putString("from", "1");
				b.putBoolean("flag", false);
				intent.putExtras(b);
				// The reply is handled in onActivityResult under request code 1 with result code
				// 3.
				startActivityForResult(intent, 1);
			}
		});

		involvedPerson.setText("请选择协同人");
		involvedPerson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SelectMembersActivity1.class);
				Bundle b = new Bundle();
				b.putBoolean("flag", false);
				b.putString("memberIds", memberIds);
				b.putString("memberNames", memberNames);
				b.putString("isall", isall);
				intent.putExtras(b);
				// The reply is recognized by result code 10001 or 10008, not by this request code.
				startActivityForResult(intent, 10001);
			}
		});

		tb_emergency.setToggleOff();
		tb_emergency.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				priority = on ? "1" : "0";
			}
		});

		picAdapter = new ExpandAndDisplayGridViewAdapter(this, new OnDeletePicListener() {
			@Override
			public void onDeletePic(String imgPath, int position) {
				// Removing a picture drops its entry from uploadHashs, so it is left out of
				// pictureFiles on submit.
				uploadHashs.remove(imgPath);
			}
		});
		picAdapter.setImgCount(3);
		// The adapter is given the same list objects that onActivityResult appends to, so
		// notifyDataSetChanged shows new pictures.
		picAdapter.setMlist(picList);
		picAdapter.setmThumbList(picsthumbList);
		gridView.setAdapter(picAdapter);

		findViewById(R.id.newproject_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String time = complete_time.getText().toString();
				// Checks run in order: time chosen, receiver chosen, content not blank, time not
				// in the past. Only the first failure is shown.
				if (TIME_HINT.equals(time)) {
					Tools.showToast(TIME_HINT, context);
				} else if (TextUtils.isEmpty(receiverid)) {
					Tools.showToast(RECEIVER_HINT, context);
				} else if (et_master.getText().toString().trim().equals("")) {
					Tools.showToast("请输入事项", context);
				} else if (EditProject.compare_date(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
						time) == 1) {
					// Reached when compare_date on the current minute and the chosen time returns
					// 1.
					Tools.showToast("完成时间不能在当前时间之前", context);
				} else {
					addEmpTask();
				}
			}
		});

		// The token reply arrives through onRecvData as GetQiniuUploadToken and is stored in
		// upLoadToken for later picture uploads.
		getUploadToken("work");
	}

	private void addEmpTask() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "AddEmpTask");
		params.put("companycode", application.getCompanycode());
		params.put("userid", application.getUserid());
		// By now the text is a real time in yyyy-MM-dd HH:mm, because validation rejected the
		// hint.
		params.put("taskdate", complete_time.getText().toString());
		params.put("receiverid", receiverid);
		params.put("content", et_master.getText().toString());
		params.put("demand", et_target.getText().toString());
		// memberIds is sent exactly as the member picker returned it, together with the isall
		// flag.
		params.put("joinarr", memberIds);
		params.put("isall", isall);
		params.put("priority", priority);
		params.put("istimesubmit", "0");
		// Only pictures with an entry in uploadHashs are included; their hashes are joined by
		// Utils.
		params.put("pictureFiles", Utils.getQiNiuUpLoadedHashes(uploadHashs));
		sendData(params, "AddEmpTask", "post");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Responsible person: requires request code 1 and result code 3, and takes the id and the
		// display name.
		if (requestCode == 1 && resultCode == 3 && data != null) {
			receiverid = data.getExtras().getString("employeeid");
			responsiblePerson.setText(data.getExtras().getString("employeename"));
		}
		// Checks the result code only. Picking specific members turns off the whole-staff flag.
		if (resultCode == 10001 && data != null) {
			memberIds = data.getStringExtra("memberIds");
			memberNames = data.getStringExtra("memberNames");
			isall = "0";
			involvedPerson.setText(memberNames);
		}
		// Only "1" changes the label; any other value updates isall but leaves the text as it was.
		if (resultCode == 10008 && data != null) {
			isall = data.getStringExtra("isall");
			if ("1".equals(isall)) {
				involvedPerson.setText("全体");
			}
		}
		// Collects new picture paths from either source. Each path is appended to both the full
		// and thumbnail lists and then uploaded.
		ArrayList<String> added = new ArrayList<String>();
		if (requestCode == PHOTOH && data != null) {
			ArrayList<String> paths = data.getExtras().getStringArrayList("imagelists");
			if (paths != null) {
				added.addAll(paths);
			}
		}
		if (requestCode == PHOTOHRAPH) {
			// Handled whatever the result code; a path is added only when compression yields an
			// existing, non-empty file.
			File f = CameraUtils.compressImgFile(localTempImageFileName);
			if (f != null && f.exists() && f.length() > 0) {
				added.add(f.getAbsolutePath());
			}
		}
		if (added.size() > 0) {
			picList.addAll(added);
			picsthumbList.addAll(added);
			picAdapter.notifyDataSetChanged();
			qiNiuUpLoadPics(added, upLoadToken);
		}
		// The base class handling runs after this screen's own results are processed.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void dealAddEmpTask(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String result = jsonObject.getString("result");
			// Status "0" shows the server message, sets the new-work flag, returns result code 3
			// and closes the screen. Any other status only shows the message, and a parse failure
			// is only printed.
			if ("0".equals(jsonObject.getString("status"))) {
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				SharedDataUtil.setIsWorkNew(true);
				setResult(3, new Intent());
				finish();
			} else {
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("AddEmpTask".equalsIgnoreCase(method)) {
			dealAddEmpTask(jsonStr);
		} else if ("GetQiniuUploadToken".equalsIgnoreCase(method)) {
			upLoadToken = jsonStr;
		}
		// Every reply is reported as handled, including methods not matched above.
		return true;
	}
}
