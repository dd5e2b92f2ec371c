/*
 * Lets a user compose a company file entry with a title, memo, file type, readers and up to eight
 * pictures, then posts it as an AddCmpFile request. onCreate restores form state saved by
 * onSaveInstanceState, wires the picture grid, the type dialog and the reader picker, and asks for
 * an upload token under "filesbox". Pictures from the camera or a picker are appended to mlist and
 * passed with the inherited token to the inherited upload call. The grid's delete callback removes
 * a path from the inherited uploadHashs, and addFileBox builds the fileurl parameter from that
 * collection. Server replies come back through onRecvData, which dispatches by method name.
 */
package com.bribetia.guanlibao.message.filebox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ExpandGridViewAdapter;
import com.bribetia.guanlibao.chat.SelectMembersActivity1;
import com.bribetia.guanlibao.common.CameraUtils;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.message.AddMeetingGridView;
import com.bribetia.guanlibao.work.OnDeletePicListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFileBox extends BaseActivity {
	/**
	 * Request codes checked in onActivityResult: 4 means a camera shot read from
	 * localTempImageFileName, 5 a picker result carrying an "imagelists" array.
	 */
	public static final int PHOTOHRAPH = 4; // 拍照
	public static final int PHOTOH = 5;

	LinearLayout returnbutton, word, vieco;
	TextView new_button;
	TextView recordingHint;
	MyApplication application;
	ImageView camera;
	private ExpandGridViewAdapter expandGridViewAdapter;
	private AddMeetingGridView gv;

	LinearLayout lin_context;
	EditText tv_name, tv_context;
	ImageView yuying, meeting_fujian, meeting_photo;
	LinearLayout imgs;
	TextView yuhui;

	// 界面所需字段
	LinearLayout lin_filetype;
	TextView tv_filetype;
	LinearLayout lin_person;
	TextView tv_person;

	/**
	 * Paths of the chosen pictures; handed to the grid adapter through setMlist and saved across
	 * recreation.
	 */
	ArrayList<String> mlist = new ArrayList<String>();

	// 参数所需字段
	private String filetype = "";
	/**
	 * Only rebuilt from filetype at save time, so a restored screen can show the type label again.
	 */
	private String filetypeName = "";
	/**
	 * Sent as isall. It starts at "0", becomes "" when members come back with result 10001, takes
	 * the picker's value on 10008, and returns to "0" when the selection is cleared with 10010.
	 */
	private String isall = "0";
	private String filename = "";
	private String memo = "";
	private String memberIds = "";
	private String memberNames = "";

	protected static final String TAG = "AddMetting";

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// The title and memo live only in the edit boxes while the user types, so they are copied
		// into fields here before being saved.
		filename = tv_name.getText().toString();
		memo = tv_context.getText().toString();

		// The label is derived from the code; for example filetype "2" saves 销售资料. An empty
		// filetype leaves filetypeName as it was.
		if ("0".equals(filetype)) {
			filetypeName = "规章制度";
		} else if ("1".equals(filetype)) {
			filetypeName = "企业介绍";
		} else if ("2".equals(filetype)) {
			filetypeName = "销售资料";
		} else if ("3".equals(filetype)) {
			filetypeName = "保密柜";
		}

		outState.putString("filename", filename);
		outState.putString("memo", memo);
		outState.putString("isall", isall);
		outState.putString("memberIds", memberIds);
		outState.putString("memberNames", memberNames);
		outState.putString("filetype", filetype);
		outState.putString("filetypeName", filetypeName);
		outState.putStringArrayList("mlist", mlist);

		// The token and temp camera path are saved too, so a camera result that arrives after
		// recreation can still find the photo and upload it.
		outState.putString("uploadToken", upLoadToken);
		outState.putString("localTempImageFileName", localTempImageFileName);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Maximum number of pictures, passed to the grid adapter through setImgCount.
	 */
	private static final int FILEBOX_MOST_PIC_COUNT = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_filebox);
		application = (MyApplication) this.getApplication();

		// 还原数据
		if (savedInstanceState != null) {
			// These values are restored before any view exists. initView later copies filename,
			// memo, memberNames and filetypeName into the widgets, and mlist goes to the adapter
			// below.
			filename = savedInstanceState.getString("filename");
			memo = savedInstanceState.getString("memo");
			isall = savedInstanceState.getString("isall");
			memberIds = savedInstanceState.getString("memberIds");
			memberNames = savedInstanceState.getString("memberNames");
			filetype = savedInstanceState.getString("filetype");
			filetypeName = savedInstanceState.getString("filetypeName");
			mlist = savedInstanceState.getStringArrayList("mlist");

			upLoadToken = savedInstanceState.getString("uploadToken");
			localTempImageFileName = savedInstanceState
					.getString("localTempImageFileName");
		}

		gv = (AddMeetingGridView) findViewById(R.id.gridView);
		expandGridViewAdapter = new ExpandGridViewAdapter(AddFileBox.this,
				new OnDeletePicListener() {

					@Override
					public void onDeletePic(String imgPath, int position) {
						// Removing the path from uploadHashs keeps a deleted picture out of the
						// fileurl that addFileBox sends.
						uploadHashs.remove(imgPath);
					}

				});

		expandGridViewAdapter.setImgCount(FILEBOX_MOST_PIC_COUNT);
		expandGridViewAdapter.setMlist(mlist);
		gv.setAdapter(expandGridViewAdapter);

		returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
		returnbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		// Runs after the restore block, because it also fills the widgets from the restored
		// fields.
		initView();
		new_button = (TextView) findViewById(R.id.new_button);
		new_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order: title, then type, then a memo over 1000 characters. Only
				// the first failure is shown, so an empty title with no type reports just the
				// title.
				if (tv_name.getText().toString().equals("")) {
					Tools.showToast("请输入文件标题", AddFileBox.this);
				} else if (tv_filetype.getText().toString().equals("")) {
					Tools.showToast("请选择文件类型", AddFileBox.this);

				} else if (tv_context.getText().toString().length() > 1000) {
					Tools.showToast("会议内容应小于1000字", AddFileBox.this);
				} else {
					addFileBox();
				}
			}
		});

		// dealGetToken stores the token when onRecvData receives GetQiniuUploadToken. Until then
		// upLoadToken keeps its previous or restored value.
		getUploadToken("filesbox");
	}

	private void addFileBox() {
		// 图片
		String filePaths = Utils.getQiNiuUpLoadedHashes(uploadHashs);

		// readarr carries memberIds and fileurl the string built from uploadHashs. The tag
		// "AddCmpFile" passed to sendData is the name onRecvData matches to route the reply.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "AddCmpFile");
		params.put("companycode", MyApplication.getInstance().getCompanycode());
		params.put("userid", application.getUserid());
		params.put("filename", tv_name.getText().toString());
		params.put("memo", tv_context.getText().toString());
		params.put("isall", isall);
		params.put("readarr", memberIds);
		params.put("fileurl", filePaths);
		params.put("filetype", filetype);
		sendData(params, "AddCmpFile", "post");
	}

	private void dealAddCmpFile(String jsonStr) {
		try {
			JSONObject jsonobject = new JSONObject(jsonStr);
			String status = jsonobject.getString("status");
			// Any status other than "0" is a failure, and the server's message in result is shown.
			// Success closes the screen. A reply that isn't JSON or lacks status or result lands
			// in the catch.
			if (!"0".equals(status)) {
				Toast.makeText(getApplicationContext(),
						jsonobject.getString("result"), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getApplicationContext(), "成功！",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (JSONException e) {
			Logs.p(e);

			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {

		imgs = (LinearLayout) findViewById(R.id.imgs);

		recordingHint = (TextView) findViewById(R.id.recording_hint);
		word = (LinearLayout) findViewById(R.id.word);
		vieco = (LinearLayout) findViewById(R.id.vieco);
		tv_name = (EditText) findViewById(R.id.tv_name);

		yuhui = (TextView) findViewById(R.id.yuhui);

		tv_context = (EditText) findViewById(R.id.tv_context);

		// 参与人员
		lin_person = (LinearLayout) findViewById(R.id.lin_person);
		tv_person = (TextView) findViewById(R.id.tv_person);
		// Opens the member picker with the current selection and isall. Its answer is read in
		// onActivityResult by result codes 10001, 10008 and 10010.
		lin_person.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(AddFileBox.this,
						SelectMembersActivity1.class);
				Bundle b = new Bundle();
				b.putBoolean("flag", false);
				b.putString("memberIds", memberIds);
				b.putString("memberNames", memberNames);
				b.putString("isall", isall);

				intent.putExtras(b);
				startActivityForResult(intent, 10001);

			}
		});

		// 文件类型
		lin_filetype = (LinearLayout) findViewById(R.id.lin_filetype);
		tv_filetype = (TextView) findViewById(R.id.tv_filetype);
		lin_filetype.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Each type button sets both the shown label and the code sent as filetype: 0
				// 规章制度, 1 企业介绍, 2 销售资料, 3 保密柜. Code "3" hides the reader row, and the other three
				// show it again.
				final MyAlertDialog builder = new MyAlertDialog(
						AddFileBox.this, R.style.MyDialogStyle);
				View textEntryView = LayoutInflater.from(AddFileBox.this)
						.inflate(R.layout.add_fee_type, null);
				builder.setContentView(textEntryView);

				builder.show();
				builder.setCanceledOnTouchOutside(true);
				Button btn_cancle = (Button) textEntryView
						.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new OnClickListener() {

					@SuppressLint("ResourceAsColor")
					@Override
					public void onClick(View arg0) {
						builder.cancel();
					}
				});

				Button btn_qiye = (Button) textEntryView
						.findViewById(R.id.btn_qiye);
				btn_qiye.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tv_filetype.setText("企业介绍");
						filetype = "1";
						lin_person.setVisibility(View.VISIBLE);
						builder.cancel();
					}
				});

				Button btn_guizhang = (Button) textEntryView
						.findViewById(R.id.btn_guizhang);
				btn_guizhang.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tv_filetype.setText("规章制度");
						filetype = "0";
						lin_person.setVisibility(View.VISIBLE);
						builder.cancel();
					}
				});

				Button btn_xiaoshou = (Button) textEntryView
						.findViewById(R.id.btn_xiaoshou);
				btn_xiaoshou.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tv_filetype.setText("销售资料 ");
						filetype = "2";
						lin_person.setVisibility(View.VISIBLE);
						builder.cancel();
					}
				});

				Button btn_baomigui = (Button) textEntryView
						.findViewById(R.id.btn_baomigui);
				btn_baomigui.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tv_filetype.setText("保密柜");
						filetype = "3";
						lin_person.setVisibility(View.GONE);
						builder.cancel();
					}
				});
			}
		});

		// Puts restored values back into the widgets; on a fresh start they are the empty field
		// defaults.
		tv_name.setText(filename);
		tv_context.setText(memo);
		tv_person.setText(memberNames);
		tv_filetype.setText(filetypeName);
	}

	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The temp file is compressed first. If it is missing or empty, the result is dropped;
		// otherwise its path joins mlist and the grid is rebuilt.
		if (requestCode == PHOTOHRAPH) {

			File f = CameraUtils.compressImgFile(localTempImageFileName);

			if (!f.exists() || f.length() <= 0) {
				return;
			}

			CameraUtils.compressImgFile(localTempImageFileName);

			mlist.add(f.getAbsolutePath());
			expandGridViewAdapter.setMlist(mlist);
			gv.setAdapter(expandGridViewAdapter);
			expandGridViewAdapter.notifyDataSetChanged();

			// The whole mlist is passed on each addition, so earlier pictures are handed to the
			// upload call again as well.
			qiNiuUpLoadPics(mlist, upLoadToken);

		}

		// Appends every path in the returned imagelists array, then refreshes the grid and uploads
		// as in the camera branch.
		if (requestCode == PHOTOH && data != null) {
			Bundle b = new Bundle();
			b = data.getExtras();
			mlist.addAll(b.getStringArrayList("imagelists"));

			expandGridViewAdapter.setMlist(mlist);
			gv.setAdapter(expandGridViewAdapter);
			expandGridViewAdapter.notifyDataSetChanged();

			qiNiuUpLoadPics(mlist, upLoadToken);

		}

		// Picker answers are told apart by result code. 10001 sets specific members and blanks
		// isall. 10008 takes isall and shows 全体 only when it is "1", then empties memberIds. 10010
		// clears everything and shows 无.
		if (resultCode == 10001 && data != null) {
			isall = "";
			memberIds = data.getStringExtra("memberIds");
			memberNames = data.getStringExtra("memberNames");
			tv_person.setText(memberNames);
		}

		if (resultCode == 10008 && data != null) {
			memberIds = data.getStringExtra("memberIds");
			memberNames = data.getStringExtra("memberNames");
			isall = data.getStringExtra("isall");
			if ("1".equals(isall)) {
				tv_person.setText("全体");
			}
			memberIds = "";
		}
		
		if (resultCode == 10010) {
			isall = "0";
			memberIds = "";
			memberNames = "";
			tv_person.setText("无");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void dealGetToken(String token) {
		this.upLoadToken = token;
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Method names are compared ignoring case, unknown names are ignored, and true is returned
		// in every case.
		if ("GetQiniuUploadToken".equalsIgnoreCase(method)) {
			dealGetToken(jsonStr);
		} else if ("AddCmpFile".equalsIgnoreCase(method)) {
			dealAddCmpFile(jsonStr);
		}
		return true;
	}

}
