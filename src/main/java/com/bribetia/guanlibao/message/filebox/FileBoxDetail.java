/*
 * Shows one company file record, fetched by the id passed in the launching intent, and offers
 * edit, delete and transfer actions on it. onCreate sends a GetCmpFileDetail request, and
 * onRecvData routes each reply by its request tag to the matching deal method. A successful detail
 * reply stores the record's fields, and updateUI fills the title, the reader line, the image grid
 * and the HTML memo. Edit forwards the stored fields to EditFileBox. Delete and transfer post
 * requests keyed on fileid and close the screen when the server answers status "0".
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
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.common.util.Utils;
import com.easemob.chatuidemo.widget.ExpandGridView;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.DisplayIMGGridViewAdapter;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FileBoxDetail extends BaseActivity {
	/**
	 * Read for the company code sent with the detail request.
	 */
	MyApplication application;
	
	@ViewInject(R.id.title) 
	private TextView tv_title;
	@ViewInject(R.id.tv_subtitle) 
	private TextView tv_subtitle;
	@ViewInject(R.id.tv_at_persons) 
	private TextView tv_at_persons;
	@ViewInject(R.id.text_photo)
	private TextView text_photo;
	
	/**
	 * Thumbnail URLs and full-size URLs, both derived from downloadurl; updateUI gives the first
	 * to the adapter as its thumb list and the second as its main list.
	 */
	private ArrayList<String> listpath = new ArrayList<String>();
	private ArrayList<String> listbigpath = new ArrayList<String>();	
	
	private DisplayIMGGridViewAdapter displayIMGGridViewAdapter;
	private ExpandGridView userGridview;	
	
	/**
	 * Set from the intent extra in onCreate, then replaced by the server's value when the detail
	 * loads; every request this screen sends uses it.
	 */
	private String fileid = "";
	private String memo = "";
	/**
	 * This and the fields below stay null until a successful detail reply, so pressing Edit before
	 * then forwards nulls, while memo forwards an empty string.
	 */
	private String isall;
	
	private String employeename;
	private String employeeid;
	private String downloadurl;
	private String createtime;
	private String filetype;
	private String filename;
	private String fileurl;
	private String readers;
	private String readersname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filebox_detail);
		ViewUtils.inject(this);
		Intent i = getIntent();
		
		findViewById(R.id.returnbutton).setOnClickListener(
				new View.OnClickListener() {						
					@Override
					public void onClick(View v) {
						finish();						
					}
				});
		
		
		
		application = (MyApplication) getApplication();
		Bundle extras = i.getExtras();
		// getExtras() returns null when the intent carries no extras, so the activity has to be
		// started with a "fileid" extra or this line throws.
		fileid = extras.getString("fileid");
		// The request goes out before the grid adapter is created, and updateUI uses that adapter,
		// so the reply must be handled only after the lines below have run.
		GetCmpFileDatile();
		userGridview = (ExpandGridView) findViewById(R.id.gridview);
		displayIMGGridViewAdapter = new DisplayIMGGridViewAdapter(this);
		userGridview.setAdapter(displayIMGGridViewAdapter);
		
		// Passes every loaded field to EditFileBox under the same key names the server reply used,
		// then finishes this screen, so going back from the editor does not return here.
		findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FileBoxDetail.this, EditFileBox.class);
				Bundle b = new Bundle();
				b.putString("memo", memo);
				b.putString("fileid", fileid);
				b.putString("filename", filename);
				b.putString("employeeid", employeeid);
				b.putString("employeename", employeename);
				b.putString("downloadurl", downloadurl);
				b.putString("createtime", createtime);
				b.putString("filetype", filetype);
				b.putString("isall", isall);
				b.putString("fileurl", fileurl);
				b.putString("readers", readers);
				b.putString("readersname", readersname);
				intent.putExtras(b);
				startActivity(intent);
				finish();
			}
		});
		findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletion runs only from the dialog's confirm listener; dealDelCmpFile closes the
				// screen on success.
				showDlgAction.showInfoDialogConfirm("提示", "确定要删除此记录吗？", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DelCmpFile();
					}
				});
			}
		});
		findViewById(R.id.tv_transfer).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The type picker reuses the add_fee_type layout; each type button sends its code
				// and closes the dialog at once, before the server answers, and a tap outside also
				// dismisses it.
				final MyAlertDialog builder = new MyAlertDialog(FileBoxDetail.this, R.style.MyDialogStyle);
				View textEntryView = LayoutInflater.from(FileBoxDetail.this).inflate(R.layout.add_fee_type, null);
		        builder.setContentView(textEntryView);
		        builder.show();
				builder.setCanceledOnTouchOutside(true);
				
				Button btn_cancle = (Button) textEntryView.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						builder.cancel();
					}
				});
				
				Button btn_qiye = (Button) textEntryView.findViewById(R.id.btn_qiye);
				btn_qiye.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The chosen type is only sent; the filetype field keeps the value loaded
						// from the server. The buttons send btn_qiye "1", btn_guizhang "0",
						// btn_xiaoshou "2" and btn_baomigui "3".
						
						TransferFile("1");
						builder.cancel();
					}
				});
				Button btn_guizhang = (Button) textEntryView.findViewById(R.id.btn_guizhang);
				btn_guizhang.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						
						TransferFile("0");
						builder.cancel();
					}
				});
				Button btn_xiaoshou = (Button) textEntryView.findViewById(R.id.btn_xiaoshou);
				btn_xiaoshou.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						
						TransferFile("2");
						builder.cancel();
					}
				});
				Button btn_baomigui = (Button) textEntryView.findViewById(R.id.btn_baomigui);
				btn_baomigui.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						TransferFile("3");
						builder.cancel();
					}
				});
			}
		});
	}
	
	/**
	 * Nothing is reloaded on resume; the detail is fetched once, from onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	/**
	 * Posts the move request with the chosen type as filetype; the reply comes back under the
	 * transferCmpFile tag and is handled by dealTransferFile.
	 */
	private void TransferFile(String type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "transferCmpFile");
		params.put("fileid", fileid);
		params.put("filetype", type);
		sendData(params, "transferCmpFile","post");
	}
	
	/**
	 * Sends the record id under the key fileId, while the transfer request uses fileid and the
	 * delete request uses id; the GetCmpFileDetail tag selects dealGetCmpFileDetail in onRecvData.
	 */
	private void GetCmpFileDatile() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpFileDetail");
		params.put("companycode", application.getCompanycode()); 
		params.put("fileId",fileid);
		sendData(params, "GetCmpFileDetail","get");
	}
	/**
	 * Status "0" means success, and the fields are copied from "result". Any other status shows
	 * the server's "result" text. A parse error shows a generic busy message, and the layout stays unfilled.
	 */
	private void dealGetCmpFileDetail(String data){
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if ("0".equals(status)) {
				JSONObject jsonObject2 = 
						Utils.getObjectValue(jsonObject, "result");
					// fileid is overwritten with the server's value, which later edit, delete and
					// transfer requests send.
					fileid = Utils.getValue(jsonObject2, "fileid");
					memo = Utils.getValue(jsonObject2, "memo");
					isall = Utils.getValue(jsonObject2, "isall");
					employeeid = Utils.getValue(jsonObject2, "employeeid");
					employeename = Utils.getValue(jsonObject2, "employeename");
					createtime = Utils.getValue(jsonObject2, "createtime");
					downloadurl = Utils.getValue(jsonObject2, "downloadurl");
					filetype = Utils.getValue(jsonObject2, "filetype");
					filename = Utils.getValue(jsonObject2, "filename");
					fileurl = Utils.getValue(jsonObject2, "fileurl");
					readers = Utils.getValue(jsonObject2, "readers");
					readersname = Utils.getValue(jsonObject2, "readersname");
					
					updateUI();
				
			} else {
				Log.d("", "获取数据失败！status = " + status);
				// Here "result" carries the error text; if it is missing, getString throws and the
				// catch shows the busy message instead.
				Toast.makeText(getApplicationContext(), jsonObject.getString("result"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Fills the views from the stored fields; it relies on dealGetCmpFileDetail having set them
	 * and on the grid adapter already existing.
	 */
	private void updateUI(){
		tv_title.setText(filename);
		tv_subtitle.setText(employeename+"   "+createtime);
		
		// isall "1" shows the fixed all-members label and ignores readersname; otherwise the line
		// appears only when both readers and readersname are non-empty, and is hidden when either
		// is empty.
		if ("1".equals(isall)) {
			tv_at_persons.setVisibility(View.VISIBLE);
			tv_at_persons.setText("@全体");
		}else{
			if (!TextUtils.isEmpty(readersname) && !TextUtils.isEmpty(readers)) {
				tv_at_persons.setVisibility(View.VISIBLE);
				String[] names = readersname.split(",");
				StringBuffer sf = new StringBuffer();
				// Example: readersname "A,B" builds "@A,@B,", and the substring below drops the
				// last comma to give "@A,@B".
				for (String name : names) {
					sf.append("@").append(name).append(",");
				}
				String atPersons = sf.toString();
				atPersons = atPersons.substring(0, atPersons.length()-1);
				tv_at_persons.setText(atPersons);
			}else{
				tv_at_persons.setVisibility(View.GONE);
			}
		}
		
		// The photo label is made visible here but never hidden, so an empty downloadurl leaves it
		// in whatever state the layout set.
		if (!TextUtils.isEmpty(downloadurl)){
        	text_photo.setVisibility(View.VISIBLE);
        }
		// Both URL strings come from the same downloadurl; each is split on commas and appended to
		// its list only when it is non-empty.
		String pics = Utils.createQiNiuDownLoadUrls(downloadurl);
		String pics_thumb = Utils.createQiNiuDownLoadThumbUrls(downloadurl);

		String tmp[];
		if (!TextUtils.isEmpty(pics_thumb)) {
			tmp = pics_thumb.split(",");

			for (String str : tmp) {
				listpath.add(str);
			}
		}

		if (!TextUtils.isEmpty(pics)) {
			tmp = pics.split(",");
			for (String str : tmp) {
				listbigpath.add(str);
			}
		}
			
		// The full-size list goes to setMList and the thumbnail list to setThumblist, then
		// notifyDataSetChanged redraws the grid.
		displayIMGGridViewAdapter.setMList(listbigpath);
		displayIMGGridViewAdapter.setThumblist(listpath);
		displayIMGGridViewAdapter.notifyDataSetChanged();
		TextView content = (TextView) findViewById(R.id.content);
		// memo is rendered as HTML, so tags in it are formatted rather than shown as text.
		content.setText(Html.fromHtml(memo));
	}
	
	/**
	 * Called from the delete confirm dialog; the record id is sent under the key "id".
	 */
	void DelCmpFile() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "DelCmpFile");
		params.put("id", fileid);

		sendData(params, "DelCmpFile","post");
	}

	private void dealDelCmpFile(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			// On success a toast confirms the deletion and the screen closes; on any other status
			// the server's "result" text is shown and the screen stays open.
			if ("0".equals(status)) {
				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(), jsonObject.getString("result"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	}
	private void dealTransferFile(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if ("0".equals(status)) {
				// optString falls back to a fixed success text when the reply has no "result".
				Toast.makeText(getApplicationContext(), jsonObject.optString("result", "转移成功"), Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(), jsonObject.getString("result"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public boolean onRecvData(String data, String requestType) {
		// Tags are matched ignoring case, and true is returned for every tag, including ones not
		// handled here.
		if("DelCmpFile".equalsIgnoreCase(requestType)){
			dealDelCmpFile(data);
		}else if("GetCmpFileDetail".equalsIgnoreCase(requestType)){
			dealGetCmpFileDetail(data);
		}else if("transferCmpFile".equalsIgnoreCase(requestType)){
			dealTransferFile(data);
		}
		return true;
	}
	
}
