/*
 * Edits an existing customer contract: the form is filled from the launching intent's extras on a
 * fresh start, or from the saved bundle after recreation, and the user can change the customer,
 * the name, the fee, the start and end times, the memo and the pictures. Stored picture keys are
 * shown as Qiniu download and thumbnail URLs. Pictures from the camera or gallery are uploaded,
 * and each successful hash is kept in uploadHashs, keyed by local path. On save, the fields are
 * checked in order, and then EditCusContract joins the kept keys in fileurs with the new hashes
 * and posts them. Server replies come back through onRecvData, which routes them by method name.
 */
package com.bribetia.guanlibao.crm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.qiniu.QinNiuFileUtils.OnFileOperatorCompleteListener;
import com.common.util.Logs;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.DisplayIMGGridViewAdapter;
import com.bribetia.guanlibao.adapter.ExpandAndDisplayGridViewAdapter;
import com.bribetia.guanlibao.adapter.ExpandGridViewAdapter;
import com.bribetia.guanlibao.common.CameraUtils;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.message.AddMeetingGridView;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView.OnTimeSelectListener;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView.Type;
import com.bribetia.guanlibao.work.OnDeletePicListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class EditContractActivity extends BaseActivity {
	/**
	 * Upper bound on pictures, handed to the grid adapter through setImgCount.
	 */
	private static final int MEETING_MOST_PIC_COUNT = 9;
	@ViewInject(R.id.ll_rtn_contract)
	private LinearLayout ll_rtn_contract;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.rel_select)
	private RelativeLayout rel_select; 
	@ViewInject(R.id.tv_context)
	private EditText tv_content;
	@ViewInject(R.id.tv_start_time)
	private TextView start_time;
	@ViewInject(R.id.tv_end_time)
	private TextView end_time;	
	@ViewInject(R.id.edt_name)
	private EditText edit_contractname; 
	@ViewInject(R.id.edt_count)
	private EditText edt_count; 
	@ViewInject(R.id.contract_starttime)
	private LinearLayout contract_starttime;
	@ViewInject(R.id.contract_endtime)
	private LinearLayout contract_endtime;
	@ViewInject(R.id.contract_count)
	private LinearLayout contract_count;
	@ViewInject(R.id.contracts_name)
	private LinearLayout contracts_name;
	@ViewInject(R.id.tv_contracts_name)
	private TextView tv_contracts_name;
	@ViewInject(R.id.tv_contracts_fee)
	private TextView tv_contracts_fee;
	@ViewInject(R.id.tv_contracts_starttime)
	private TextView tv_contracts_starttime;
	@ViewInject(R.id.tv_contracts_endtime)
	private TextView tv_contracts_endtime;
	/**选择图片的code*/
	public static final int PHOTOH = 5;
	/** Photohraph */
	public static final int PHOTOHRAPH = 4;
	private Context context = this;
	String strname = "";
	/**
	 * Holds the contract id: it is read from the "contractid" extra and sent back as the
	 * "contractid" parameter.
	 */
	String str_cusid = "";
	String contract_name = "";
	String contract_fee = "";
	String startime = "";
	String endtime = "";
	private ExpandAndDisplayGridViewAdapter expandAndDisplayGridViewAdapter;
	private ExpandGridViewAdapter expandGridViewAdapter;
	private DisplayIMGGridViewAdapter displayIMGGridViewAdapter;
	private ArrayList<String> picsthumbList = new ArrayList<String>();
	private ArrayList<String> picList = new ArrayList<String>();
	private AddMeetingGridView gv;
	int imgposition;
	/**
	 * Comma-separated stored picture keys from the "pic_urls" extra. This field is not saved in
	 * onSaveInstanceState, so after recreation the grid lists come from the saved picList and
	 * picsthumbList instead.
	 */
	String pic_Urls = "";
	String memo = "";
	/**
	 * Replaced when a customer is picked, that is, on request code 1 with result code 2.
	 */
	String customerid = "";
	/**
	 * Comma-separated stored keys of the contract's existing pictures. onDeletePic shrinks it, and
	 * EditCusContract puts it in front of the new upload hashes.
	 */
	String fileurs = "";
	
	ArrayList<String> mArrayList;
	ArrayList<String> mlist;
	@ViewInject(R.id.save_button)
	private TextView savebun;
	MyApplication application;
	
	/**
	 * The inherited upload state is saved along with the form strings: the token, the hash map and
	 * the camera temp file name. A recreated activity can then still find the photo file in
	 * onActivityResult and keep the pictures and hashes gathered so far.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("strname", strname);
		outState.putString("contract_name", contract_name);
		outState.putString("contract_fee", contract_fee);
		outState.putString("startime", startime);
		outState.putString("endtime", endtime);
		outState.putString("memo", memo);
		outState.putString("fileurs", fileurs);
		outState.putString("customerid", customerid);
		
		outState.putString("uploadToken", upLoadToken);
		outState.putSerializable("uploadHashs", uploadHashs);	
		
		outState.putString("str_cusid", str_cusid);
		outState.putString("localTempImageFileName", localTempImageFileName);
		outState.putStringArrayList("picList", picList);	
		outState.putStringArrayList("picsthumbList", picsthumbList);				
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_contracts);
		ViewUtils.inject(this);
		application = (MyApplication)getApplication();
		// The token reply is routed through onRecvData to dealGetToken, which stores it in
		// upLoadToken.
		getUploadToken("crms");
		
		if(savedInstanceState != null){
			str_cusid = savedInstanceState.getString("str_cusid");
			strname = savedInstanceState.getString("strname");
			contract_name = savedInstanceState.getString("contract_name");
			contract_fee = savedInstanceState.getString("contract_fee");
			startime = savedInstanceState.getString("startime");
			endtime = savedInstanceState.getString("endtime");
			memo = savedInstanceState.getString("memo");
			fileurs = savedInstanceState.getString("fileurs");
			customerid = savedInstanceState.getString("customerid");
			
			upLoadToken = savedInstanceState.getString("uploadToken");
			picList = savedInstanceState.getStringArrayList("picList");
			picsthumbList = savedInstanceState.getStringArrayList("picsthumbList");			
			uploadHashs = (HashMap<String, String>) savedInstanceState.getSerializable("uploadHashs");
			localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
		} else {
			// The launching intent must carry extras, since getExtras() returning null makes each
			// of these reads throw.
			strname = this.getIntent().getExtras().getString("companyname");
			str_cusid = this.getIntent().getExtras().getString("contractid");
			contract_name = this.getIntent().getExtras().getString("contract_name");
			startime = this.getIntent().getExtras().getString("start_time");
			endtime = this.getIntent().getExtras().getString("end_time");
			contract_fee = this.getIntent().getExtras().getString("contract_fee");
			pic_Urls = this.getIntent().getExtras().getString("pic_urls");
			customerid = this.getIntent().getExtras().getString("customerid");
			memo = this.getIntent().getExtras().getString("memo");
			fileurs = this.getIntent().getExtras().getString("fileurs");

		}
		tv_content.setText(memo);
		tv_name.setText(strname);
		edit_contractname.setText(contract_name);
		edt_count.setText(contract_fee);
		start_time.setText(startime);
		end_time.setText(endtime);
		gv = (AddMeetingGridView) findViewById(R.id.gridView);
		expandAndDisplayGridViewAdapter = new ExpandAndDisplayGridViewAdapter(this,
				new OnDeletePicListener() {
					@Override
					public void onDeletePic(String imgPath, int position) {
						// Dropping the hash keeps a deleted picture out of the "pics" sent on
						// save. Pictures uploaded in this session are in uploadHashs, the
						// contract's own in fileurs.
						uploadHashs.remove(imgPath);
						// Each stored key is turned into its thumbnail URL and compared with the
						// deleted grid path. The first match is removed, so "a,b,c" with b deleted
						// becomes "a,c".
						ArrayList<String> keys = new ArrayList<String>(Arrays.asList(fileurs.split(",")));
						for (String key : keys) {
							if (Utils.createQiNiuDownLoadThumbUrl(key).equals(imgPath)) {
								// The break right after remove is what stops the for-each from
								// throwing ConcurrentModificationException.
								keys.remove(key);
								fileurs = TextUtils.join(",", keys);
								break;
							}
						}
					}
				});
		expandAndDisplayGridViewAdapter.setImgCount(MEETING_MOST_PIC_COUNT);
		// Both lists are built from the same pic_Urls keys, one as full URLs and one as
		// thumbnails, and they are always extended together.
		String pics = Utils.createQiNiuDownLoadUrls(pic_Urls);
		String pics_thumb = Utils.createQiNiuDownLoadThumbUrls(pic_Urls);
		// The emptiness guard matters because "".split(",") yields one empty string, which would
		// otherwise become a blank grid entry.
		if (!TextUtils.isEmpty(pics_thumb)) {
			String[] tmps_thumb = pics_thumb.split(",");
			for (String pic : tmps_thumb) {
				picsthumbList.add(pic);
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
		gv.setAdapter(expandAndDisplayGridViewAdapter);
		expandAndDisplayGridViewAdapter.notifyDataSetChanged();
			
		ll_rtn_contract.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Opens the customer list with "from" set to "1". The choice comes back in
		// onActivityResult under request code 1.
		rel_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("from", "1");
				intent.putExtras(b);
				intent.setClass(EditContractActivity.this, ClientManageActivity.class);
				startActivityForResult(intent, 1);

			}
		});
		contract_starttime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String visit_time = start_time.getText().toString();

				Calendar calendar = Calendar.getInstance();
				// Text containing "请选择" is not parsed, so the picker then opens at the current
				// time. Otherwise the shown value is parsed as yyyy-MM-dd HH:mm.
				if (!TextUtils.isEmpty(visit_time) && !visit_time.contains("请选择")) {
					calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, visit_time));
				}
				Utils.selectedDateWithOptions(EditContractActivity.this,
						Type.YEAR_MONTH_DAY_HOUR_MINS,
						new OnTimeSelectListener() {

							@Override
							public void onTimeSelect(String date) {
								startime = date;
								start_time.setText(startime);
							}
						}, calendar.getTime());
			}
		});
		// Works like the start time picker, but writes endtime.
		contract_endtime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String visit_time = end_time.getText().toString();
				Calendar calendar = Calendar.getInstance();
				if (!TextUtils.isEmpty(visit_time) && !visit_time.contains("请选择")) {
					calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, visit_time));
				}
				Utils.selectedDateWithOptions(EditContractActivity.this,
						Type.YEAR_MONTH_DAY_HOUR_MINS,
						new OnTimeSelectListener() {

							@Override
							public void onTimeSelect(String date) {
								endtime = date;
								end_time.setText(endtime);
							}
						}, calendar.getTime());
			}
		});		
		savebun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The values are re-read from the views, because the edit fields may have changed
				// since onCreate.
				strname = tv_name.getText().toString();
				contract_name = edit_contractname.getText().toString();
				contract_fee = edt_count.getText().toString();
				startime = start_time.getText().toString();
				endtime = end_time.getText().toString();
				// The first failing check shows a toast and stops the save. Only exact empty
				// strings are rejected, so whitespace passes.
				if ("".equals(strname)) {
					Tools.showToast("请选择客户", EditContractActivity.this);
					return;
				}
				if("".equals(contract_name)){
					Tools.showToast("请填写合同名称", EditContractActivity.this);
					return;
				}
				if("".equals(contract_fee)){
					Tools.showToast("请填写合同金额", EditContractActivity.this);
					return;
				}				
				if ("".equals(startime)) {
					Tools.showToast("请选择开始时间", EditContractActivity.this);
					return;
				}
				if ("".equals(endtime)) {
					Tools.showToast("请选择结束时间", EditContractActivity.this);
					return;
				}
				// Only a start later than the end is rejected, so equal start and end times are
				// accepted.
				if (Tools.getStringtoTime(startime) > Tools.getStringtoTime(endtime)) {
					Tools.showToast("开始时间应小于结束时间", EditContractActivity.this);
					return;
				}
				EditCusContract();

			}
		});
		// Each call appends one more red asterisk, so these run once, in onCreate.
		addStar(tv_contracts_name);
		addStar(tv_contracts_fee);
		addStar(tv_contracts_starttime);
		addStar(tv_contracts_endtime);
	}

	/**
	 * Builds the "pics" list and posts the edited contract. The reply reaches onRecvData under
	 * "EditCusContract".
	 */
	public void EditCusContract(){
		String filePaths = Utils.getQiNiuUpLoadedHashes(uploadHashs);
		// With fileurs "k1,k2" and new hashes "h3", the result is "k1,k2,h3". With fileurs empty,
		// only the new hashes are sent.
		if (!"".equals(fileurs)) {
			filePaths = fileurs + "," + filePaths;
			// drop the trailing comma left when no new pictures were uploaded
			if (filePaths.endsWith(",")) {
				filePaths = filePaths.substring(0, filePaths.length() - 1);
			}
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "EditCusContract");
		params.put("contractid", str_cusid);
		params.put("customerid", customerid);
		params.put("companycode", application.getCompanycode());
		params.put("userid", application.getUserid());
		params.put("title", contract_name);
		params.put("totalFee", contract_fee);
		params.put("startDate",  startime);
		params.put("endDate", endtime);
		params.put("pics", filePaths);
		// The memo is taken straight from the view rather than from the memo field.
		params.put("memo", tv_content.getText().toString());
		
		sendData(params, "EditCusContract", "post");		
	}
	/**
	 * The span covers only the added last character, so "Name" becomes "Name*" with the span over
	 * index 4 to 5.
	 */
	private void addStar(TextView view){
		String str = view.getText().toString() + "*";
		SpannableString ss1 = new SpannableString(str);  
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		ss1.setSpan(span, str.length()-1, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		view.setText(ss1);
	}
	/**上传照片至七牛 */
	private void qiNiuUpLoadMeetingPics(ArrayList<String> paths, String token) {
		// Every completion callback dismisses the inherited progress dialog. Only flag "1" records
		// a hash, keyed by the same local path the grid holds, so onDeletePic can remove it by
		// that path.
		qiNiuUpLoadFiles(paths, token,
				new OnFileOperatorCompleteListener() {
					@Override
					public void onFileOperatorComplete(String filePath, String hash,
							double progress, String flag) {
						processObj.dismiss();
						if ("1".equalsIgnoreCase(flag)) {
							uploadHashs.put(filePath, hash);
						}
						Logs.p("filePath:" + filePath + "----hash:"
								+ hash + "  -------  flag:" + flag + "-------progress:"+ progress);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The result code is not checked here. Instead, the compressed temp file must exist and be
		// non-empty before anything is added.
		if (requestCode == PHOTOHRAPH) {
			File f = CameraUtils.compressImgFile(localTempImageFileName);
			if (f.exists() && f.length() > 0) {
				CameraUtils.compressImgFile(localTempImageFileName);
				ArrayList<String> mArrayList = new ArrayList<String>();
				if (!TextUtils.isEmpty(f.getAbsolutePath())) {
					mArrayList.add(f.getAbsolutePath());
				}
				// The local path goes into both lists, so the grid shows the local file until the
				// contract is reloaded.
				qiNiuUpLoadMeetingPics(mArrayList, upLoadToken);
				if (mArrayList != null && mArrayList.size() > 0) {
					picList.addAll(mArrayList);
					picsthumbList.addAll(mArrayList);
				}
				expandAndDisplayGridViewAdapter.setMlist(picList);
				expandAndDisplayGridViewAdapter.setmThumbList(picsthumbList);
				// The adapter is set again so the grid redraws with the grown lists.
				gv.setAdapter(expandAndDisplayGridViewAdapter);
				expandAndDisplayGridViewAdapter.notifyDataSetChanged();
			}
		}
		// Gallery picks arrive as a list of local paths under "imagelists".
		if (requestCode == PHOTOH && data != null) {
			Bundle bundle = new Bundle();
			bundle = data.getExtras();
			ArrayList<String> mArrayList = new ArrayList<String>();
			mArrayList.addAll(bundle.getStringArrayList("imagelists"));
			qiNiuUpLoadMeetingPics(mArrayList, upLoadToken);
			if (mArrayList != null && mArrayList.size() > 0) {
				picList.addAll(mArrayList);
				picsthumbList.addAll(mArrayList);
			}
			expandAndDisplayGridViewAdapter.setMlist(picList);
			expandAndDisplayGridViewAdapter.setmThumbList(picsthumbList);
			gv.setAdapter(expandAndDisplayGridViewAdapter);
			expandAndDisplayGridViewAdapter.notifyDataSetChanged();
			qiNiuUpLoadMeetingPics(mArrayList, upLoadToken);
		}
		if (requestCode == 1 && data != null) {
			// Only result code 2 carries a picked customer. Its short name arrives under
			// "jianchen".
			if (resultCode == 2) {
				strname = data.getExtras().getString("jianchen");
				customerid = data.getExtras().getString("customerid");
				tv_name.setText(strname);

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	
	/**获取七牛token*/
	private void dealGetToken(String token){
		// The whole reply string is kept as the token, without parsing.
		upLoadToken = token;
	}
	
	/**
	 * Status "0" shows the server message, sets result code 1 and closes the activity. Any other
	 * status only shows the message. JSON errors are printed and leave the screen open.
	 */
	private void dealEditCusContract(String jsonStr){
		 try {
		        JSONObject jsonObject = new JSONObject(jsonStr);
		        if (jsonObject.getString("status").equals("0")) {
		            Tools.showToast(jsonObject.getString("result"),context);
		            Intent intent = new Intent();
		            Bundle b = new Bundle();
		            b.putString("from", "add");
		            setResult(1, intent);
		            finish();
		        }else{
		        	Tools.showToast(jsonObject.getString("result"),context);
		        }
		    }catch (Exception e) {
		        e.printStackTrace();
		    }
	}
	@Override
	public boolean onRecvData(String jsonStr, String method) {
        if ("GetQiniuUploadToken".equalsIgnoreCase(method)) {
            dealGetToken(jsonStr);
        } else if("EditCusContract".equalsIgnoreCase(method)){
        	dealEditCusContract(jsonStr);
        }
        
		return true;
	}
}
