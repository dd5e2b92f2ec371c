/*
 * Edits an existing file-box entry. The screen loads the entry's fields from the launching intent,
 * or from saved state after recreation. The user can change the name, type, description, readers
 * and attached pictures, and the result is posted as an EditCmpFile request. Pictures already on
 * the server arrive as a download string that is expanded into parallel full and thumbnail lists,
 * with each picture's hash kept in uploadHashs; new camera or gallery pictures are uploaded to
 * Qiniu with the token fetched at startup and join that map on success. Server replies come back
 * through onRecvData, and a successful edit closes the screen.
 */
package com.bribetia.guanlibao.message.filebox;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.qiniu.QinNiuFileUtils;
import com.common.util.Logs;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ExpandAndDisplayGridViewAdapter;
import com.bribetia.guanlibao.chat.SelectMembersActivity1;
import com.bribetia.guanlibao.common.CameraUtils;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.message.AddMeetingGridView;
import com.bribetia.guanlibao.work.OnDeletePicListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class EditFileBox extends BaseActivity {
	protected static final String TAG = "EditFileBox";
	
	/**
	 * Cap handed to the grid adapter through setImgCount in onCreate.
	 */
	private static final int FILEBOX_MOST_PIC_COUNT=8;

	public static final int PHOTOH = 5;
	public static final int PHOTOHRAPH = 4;

	@ViewInject(R.id.tv_person)
	private TextView tv_person;

	@ViewInject(R.id.lin_person)
	private LinearLayout lin_person;

	@ViewInject(R.id.ll_filebox_type)
	private LinearLayout ll_filebox_type;

	@ViewInject(R.id.gridView)
	private AddMeetingGridView gridView;

	@ViewInject(R.id.tv_file_name)
	private TextView tv_file_name;

	@ViewInject(R.id.tv_type)
	private TextView tv_type;

	@ViewInject(R.id.tv_context)
	private EditText tv_context;

	private LinearLayout returnbutton;
	private TextView new_button;
	/**
	 * Thumbnail and full-size entries, kept in the same order and given to the grid adapter
	 * together; for newly added pictures both hold the local file path.
	 */
	private ArrayList<String> picsthumbList = new ArrayList<String>();
	private ArrayList<String> picList = new ArrayList<String>();
	private ExpandAndDisplayGridViewAdapter expandAndDisplayGridViewAdapter;
	private String fileid="";
	private String memo="";
	/**
	 * "1" means the entry is for everyone and shows the all label; choosing specific members or
	 * none resets it to "0".
	 */
	private String isall="";
	private String employeeid="";
	private String employeename="";
	private String createtime="";
	/**
	 * Read only from the launch intent and expanded into the picture lists in onCreate.
	 */
	private String downloadurl="";
	private String filetype="";
	private String filename="";
	private String fileurl="";
	private String memberIds="";
	private String memberNames="";
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Copies the live text back into the fields first, so edits made on screen, not the values
		// loaded at start, survive recreation.
		memo = tv_context.getText().toString();
		filename = tv_file_name.getText().toString();

		outState.putString("fileid", fileid);
		outState.putString("memo", memo);// 简洁描述
		outState.putString("isall", isall);
		outState.putString("employeeid", employeeid);// 发布人ID
		outState.putString("employeename", employeename);// 发布人
		outState.putString("createtime", createtime);
		outState.putString("filetype", filetype);

		outState.putString("filename", filename);
		outState.putString("fileurl", fileurl);
		outState.putString("memberIds", memberIds);
		outState.putString("memberNames", memberNames);
		outState.putStringArrayList("picList", picList);
		outState.putStringArrayList("picsthumbList", picsthumbList);


		// The token, the uploaded-hash map and the camera target path are saved too, so an upload
		// or camera result arriving after recreation still finds them.
		outState.putString("upLoadToken", upLoadToken);
		outState.putSerializable("uploadHashs", uploadHashs);
		outState.putSerializable("localTempImageFileName",
				localTempImageFileName);
		super.onSaveInstanceState(outState);
	}

	@OnClick(R.id.lin_person)
	public void selectPerson(View view){
		// Installs a listener on the row and fires it at once, so the member picker opens on this
		// tap; later taps reach the installed listener directly, since a view holds one click
		// listener.
		lin_person.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(EditFileBox.this,
						SelectMembersActivity1.class);
				Bundle b = new Bundle();
				b.putBoolean("flag", false);
				b.putString("memberIds", memberIds);
				b.putString("memberNames", memberNames);
				b.putString("isall", isall);
				intent.putExtras(b);
				// The reply comes back through onActivityResult, where it is told apart by result
				// code (0x2711, 0x2718 or 0x271A) rather than by this request code.
				startActivityForResult(intent, 0x2711);
			}

		});
		lin_person.performClick();
	}
	
	@OnClick(R.id.ll_filebox_type)
	public void selectType(View view){
		ll_filebox_type.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Same install-then-click pattern as selectPerson. Type codes: "0" rules, "1"
				// company introduction, "2" sales material, "3" confidential cabinet; every choice
				// except "3" shows the reader row.
				final MyAlertDialog builder = new MyAlertDialog(EditFileBox.this,
						R.style.MyDialogStyle);
				View textEntryView = LayoutInflater.from(EditFileBox.this).inflate(
						R.layout.add_fee_type, null);
				builder.setContentView(textEntryView);
				builder.show();
				builder.setCanceledOnTouchOutside(true);
				Button btn_cancle = (Button) textEntryView.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						builder.cancel();
					}
				});
				Button btn_qiye = (Button) textEntryView.findViewById(R.id.btn_qiye);
				btn_qiye.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tv_type.setText("企业介绍");
						filetype = "1";
						lin_person.setVisibility(View.VISIBLE);
						builder.cancel();
					}
				});
				Button btn_guizhang = (Button) textEntryView.findViewById(R.id.btn_guizhang);
				btn_guizhang.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tv_type.setText("规章制度");
						filetype = "0";
						lin_person.setVisibility(View.VISIBLE);
						builder.cancel();
					}
				});
				Button btn_xiaoshou = (Button) textEntryView.findViewById(R.id.btn_xiaoshou);
				btn_xiaoshou.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tv_type.setText("销售资料 ");
						filetype = "2";
						lin_person.setVisibility(View.VISIBLE);
						builder.cancel();
					}
				});
				Button btn_baomigui = (Button) textEntryView.findViewById(R.id.btn_baomigui);
				btn_baomigui.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tv_type.setText("保密柜");
						filetype = "3";
						// The confidential type only hides the reader row; memberIds and isall
						// keep their values and are still sent by EditFile.
						lin_person.setVisibility(View.GONE);
						builder.cancel();
					}
				});
			}
		});
		ll_filebox_type.performClick();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_filebox);
		ViewUtils.inject(this);
		// Restored state takes priority over the intent. The intent keys readers and readersname
		// fill memberIds and memberNames.
		if (savedInstanceState != null) {
			fileid = savedInstanceState.getString("fileid");
			memo = savedInstanceState.getString("memo");// 简洁描述
			isall = savedInstanceState.getString("isall");
			employeeid = savedInstanceState.getString("employeeid");// 发布人ID
			employeename = savedInstanceState.getString("employeename");// 发布人
			createtime = savedInstanceState.getString("createtime");
			filetype = savedInstanceState.getString("filetype");
			filename = savedInstanceState.getString("filename");// 文件名
			fileurl = savedInstanceState.getString("fileurl");
			memberIds = savedInstanceState.getString("memberIds");
			memberNames = savedInstanceState.getString("memberNames");
			upLoadToken = savedInstanceState.getString("upLoadToken");
			picList = savedInstanceState.getStringArrayList("picList");
			picsthumbList = savedInstanceState
					.getStringArrayList("picsthumbList");
			uploadHashs = (HashMap<String, String>) savedInstanceState
					.getSerializable("uploadHashs");
			localTempImageFileName = savedInstanceState
					.getString("localTempImageFileName");
		} else {
			// A fresh start requires the launching intent to carry extras.
			Bundle bundle = getIntent().getExtras();
			fileid = bundle.getString("fileid");
			memo = bundle.getString("memo");// 简洁描述
			isall = bundle.getString("isall");
			employeeid = bundle.getString("employeeid");// 发布人ID
			employeename = bundle.getString("employeename");// 发布人
			createtime = bundle.getString("createtime");
			downloadurl = bundle.getString("downloadurl");
			filetype = bundle.getString("filetype");
			filename = bundle.getString("filename");// 文件名
			fileurl = bundle.getString("fileurl");
			memberIds = bundle.getString("readers");
			memberNames = bundle.getString("readersname");
		}
		if("3".equals(filetype)){
			lin_person.setVisibility(View.GONE);
		}else{
			lin_person.setVisibility(View.VISIBLE);
		}

		// Requests an upload token with the filesbox argument. The reply reaches dealGetToken
		// through onRecvData, and picture uploads read it from upLoadToken.
		getUploadToken("filesbox");
		expandAndDisplayGridViewAdapter = new ExpandAndDisplayGridViewAdapter(
				this, new OnDeletePicListener() {
					// Removing a picture from the grid drops its hash, so EditFile no longer sends
					// it. Keys are the thumbnail URL for existing pictures and the local path for
					// new ones.
					public void onDeletePic(String imgPath, int position) {
						uploadHashs.remove(imgPath);
					}
				});
		// 最多只能上传8张
		expandAndDisplayGridViewAdapter.setImgCount(FILEBOX_MOST_PIC_COUNT);
		
		returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
		returnbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
		
		tv_file_name.setText(filename);
		if ("0".equalsIgnoreCase(filetype)) {
			tv_type.setText("规章制度");
		} else if ("1".equalsIgnoreCase(filetype)) {
			tv_type.setText("企业介绍");
		} else if ("2".equalsIgnoreCase(filetype)) {
			tv_type.setText("销售资料");
		}else if ("3".equalsIgnoreCase(filetype)) {
			tv_type.setText("保密柜");
		}
		// The description is parsed as HTML, so stored markup shows as formatting rather than as
		// tags.
		tv_context.setText(Html.fromHtml(memo));
		if("1".equals(isall)){
			tv_person.setText("全体");
		} else {
			tv_person.setText(memberNames);
		}
		
		new_button = (TextView) findViewById(R.id.new_button);
		new_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				EditFile();
			}
		});

		// Both helpers expand the same downloadurl; their comma-separated results fill picList and
		// picsthumbList, which the adapter reads side by side.
		String pics = Utils.createQiNiuDownLoadUrls(downloadurl);
		String pics_thumb = Utils.createQiNiuDownLoadThumbUrls(downloadurl);
		if (!TextUtils.isEmpty(pics_thumb)) {
			String[] tmps_thumb = pics_thumb.split(",");
			for (String pic : tmps_thumb) {
				picsthumbList.add(pic);
				// 保存原图hash
				String sub_1 = pic.substring(0, pic.indexOf("?"));
				String hash = sub_1.substring(sub_1.lastIndexOf("/") + 1,
						sub_1.length());
				uploadHashs.put(pic, hash);
			}
		}

		if (!TextUtils.isEmpty(pics)) {
			String[] tmps = pics.split(",");
			for (String pic : tmps) {
				picList.add(pic);
			}
		}

		expandAndDisplayGridViewAdapter.setMlist(picList);
		expandAndDisplayGridViewAdapter.setmThumbList(picsthumbList);
		gridView.setAdapter(expandAndDisplayGridViewAdapter);
		expandAndDisplayGridViewAdapter.notifyDataSetChanged();
		if (savedInstanceState == null) {
			Bundle bundle = getIntent().getExtras();
			memberIds = bundle.getString("readers");
		}
	}

	protected void EditFile() {
		// Hashes of all pictures still in uploadHashs, both pre-existing and newly uploaded,
		// become the fileurl value. The name and description are read from the live views.
		String filePaths = Utils.getQiNiuUpLoadedHashes(this.uploadHashs);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "EditCmpFile");
		params.put("fileid", this.fileid);
		params.put("filename", tv_file_name.getText().toString());
		params.put("filetype", this.filetype);
		params.put("memo", tv_context.getText().toString());
		params.put("fileurl", filePaths);
		params.put("isall", isall);
		params.put("readarr", memberIds);
		// The reply is routed by the method name EditCmpFile to dealEditCmpFile.
		sendData(params, "EditCmpFile", "post");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// PHOTOHRAPH is the camera (into localTempImageFileName) and PHOTOH the gallery (list
		// under "imagelists").
		if (requestCode == PHOTOHRAPH) {
			// Compresses the camera shot. If the result is missing or empty, the method returns at
			// once, which also skips the member-result checks and the super call below.
			File f = CameraUtils.compressImgFile(localTempImageFileName);
			if (!f.exists() || f.length() <= 0) {
				return;
			}
			CameraUtils.compressImgFile(localTempImageFileName);

			ArrayList<String> mArrayList = new ArrayList<String>();
			if (!TextUtils.isEmpty(f.getAbsolutePath())) {
				mArrayList.add(f.getAbsolutePath());
			}

			// Completion is reported through the callback, so the picture joins the grid straight
			// away, while its hash enters uploadHashs only when that callback reports success.
			qiNiuUpLoadMeetingPics(mArrayList, upLoadToken);

			if (mArrayList != null && mArrayList.size() > 0) {
				this.picList.addAll(mArrayList);
				// The local path serves as both full and thumbnail entry, so the grid shows the
				// new picture from the device file.
				this.picsthumbList.addAll(mArrayList);
			}

			expandAndDisplayGridViewAdapter.setMlist(this.picList);
			expandAndDisplayGridViewAdapter
					.setmThumbList(this.picsthumbList);
			gridView.setAdapter(expandAndDisplayGridViewAdapter);
			expandAndDisplayGridViewAdapter.notifyDataSetChanged();
		}

		if (requestCode == PHOTOH) {
			if (intent != null) {
				Bundle bundle = new Bundle();
				bundle = intent.getExtras();
				ArrayList<String> mArrayList = new ArrayList<String>();
				// The gallery returns its picks as a string list under imagelists; every one is
				// uploaded and appended in order.
				mArrayList.addAll(bundle.getStringArrayList("imagelists"));

				qiNiuUpLoadMeetingPics(mArrayList, upLoadToken);

				if (mArrayList != null && mArrayList.size() > 0) {
					this.picList.addAll(mArrayList);
					this.picsthumbList.addAll(mArrayList);
				}

				expandAndDisplayGridViewAdapter.setMlist(picList);
				expandAndDisplayGridViewAdapter.setmThumbList(picsthumbList);
				gridView.setAdapter(expandAndDisplayGridViewAdapter);
				expandAndDisplayGridViewAdapter.notifyDataSetChanged();
			}
		}

		// 0x2711 means specific members were chosen, so the all flag is set to "0".
		if (resultCode == 0x2711 && intent != null) {
			this.memberIds = intent.getStringExtra("memberIds");
			memberNames = intent.getStringExtra("memberNames");
			isall = "0";
			tv_person.setText(memberNames);
		}
		// 0x2718 returns the all flag and empties the member list; the label changes only when the
		// flag is "1".
		if (resultCode == 0x2718 && intent != null) {
			isall = intent.getStringExtra("isall");
			if("1".equals(isall)){
				tv_person.setText("全体");
			}
			memberIds = "";
		}
		// 0x271A means no readers at all, so both the flag and the list are cleared.
		if (resultCode == 0x271A) {
			isall = "0";
			memberIds = "";
			tv_person.setText("无");
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void qiNiuUpLoadMeetingPics(final ArrayList<String> paths,
			final String token) {

		qiNiuUpLoadFiles(paths, token,
				new QinNiuFileUtils.OnFileOperatorCompleteListener() {
					@Override
					public void onFileOperatorComplete(String filePath,
							String hash, double progress, String flag) {

						// The progress dialog is dismissed on every callback, whether the upload
						// succeeded or not.
						processObj.dismiss();
						if ("1".equalsIgnoreCase(flag)) { // 运行成功
							// 添加成功上传的hash列表
							uploadHashs.put(filePath, hash);
						}
						Logs.p("filePath:" + filePath + "----hash:" + hash
								+ "  -------  flag:" + flag + "-------progress:"
								+ progress);
					}
				});
	}

	private void dealGetToken(String data) {
		this.upLoadToken = data;
	}

	@Override
	public boolean onRecvData(String data, String method) {
		// Returns true for every method name, whether it was handled or not.
		if ("GetQiniuUploadToken".equalsIgnoreCase(method)) {
			dealGetToken(data);
		} else if ("EditCmpFile".equalsIgnoreCase(method)) {
			dealEditCmpFile(data);
		}
		return true;
	}

	private void dealEditCmpFile(String data) {

		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = Utils.getValue(jsonObject, "status");

			// Any status other than "0" is a failure: the server's result text is shown and the
			// screen stays open for another try.
			if (!"0".equals(status)) {

				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(this, Utils.getValue(jsonObject, "result"),
						Toast.LENGTH_SHORT).show();

			} else if ("0".equals(status)) {
				Tools.showToast(Utils.getValue(jsonObject, "result"),
						EditFileBox.this);
				this.finish();
			}

		} catch (Exception e) {
			// Malformed reply JSON ends here with a generic failure toast, and the screen stays
			// open.
			e.printStackTrace();
			Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
		}

	}

}
