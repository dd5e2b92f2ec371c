/*
 * An Android screen for adding a contract to a customer, where onSaveInstanceState and onCreate
 * save and restore the form fields, image list, upload token and camera temp file name. onCreate
 * wires the click listeners, restores saved state, asks for an upload token and builds the image
 * grid. Picking a customer (request 1) or adding images (requests PHOTOHRAPH and PHOTOH) comes
 * back through onActivityResult, which also starts an upload of the image list. Upload callbacks
 * record file hashes in uploadHashs, and the save button validates the form before addcontract
 * posts everything. onRecvData sends each server reply to a handler by its op name.
 */
package com.bribetia.guanlibao.crm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import com.common.qiniu.QinNiuFileUtils;
import com.common.util.Logs;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ExpandGridViewAdapter;
import com.bribetia.guanlibao.common.CameraUtils;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.message.AddMeetingGridView;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;
import com.bribetia.guanlibao.work.OnDeletePicListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class AddContractsActivity extends BaseActivity {

	/**
	 * Passed to the grid adapter through setImgCount as the image limit.
	 */
	private static final int MEETING_MOST_PIC_COUNT = 9;
	/**
	 * Request code for a returned list of image paths, read from the "imagelists" extra.
	 */
	public static final int PHOTOH = 5;
	/**
	 * Request code for a camera shot, which is read from the file named by localTempImageFileName.
	 */
	public static final int PHOTOHRAPH = 4;
	private Context context = AddContractsActivity.this;
	/**
	 * strname is the customer label shown in tv_name, and str_cusid is sent as customerid. Both
	 * are set only by a request-1 result, and an empty strname blocks saving.
	 */
	String strname = "";String str_cusid="";
	String strcontractsname = "";
	String strcontractsfee = "";
	/**
	 * strtime and endtime hold the strings from the time pickers and are sent as startDate and
	 * endDate.
	 */
	String strtime = "";
	String endtime = "";
	String strcontractscontent = "";
	MyApplication application;
	private ExpandGridViewAdapter expandGridViewAdapter;
	/**
	 * Local paths of every image added so far. The grid shows this list and each new image
	 * re-uploads all of it.
	 */
	ArrayList<String> mlist;
	/**
	 * Only the batch from the latest PHOTOH result, which is appended to mlist.
	 */
	ArrayList<String> mArrayList;
	private AddMeetingGridView gv;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_start_time)
	private TextView start_time;
	@ViewInject(R.id.tv_end_time)
	private TextView end_time;
	@ViewInject(R.id.save_button)
	private TextView savebun;
	@ViewInject(R.id.edt_count)
	private EditText edt_count;
	@ViewInject(R.id.edt_name)
	private EditText edit_contractname;
	@ViewInject(R.id.tv_context)
	private EditText tv_content;
	@ViewInject(R.id.ll_rtn_contract)
	private LinearLayout ll_rtn_contract;
	@ViewInject(R.id.contract_count)
	private LinearLayout contract_count;
	@ViewInject(R.id.contract_starttime)
	private LinearLayout contract_starttime;
	@ViewInject(R.id.contract_endtime)
	private LinearLayout contract_endtime;
	@ViewInject(R.id.contracts_name)
	private LinearLayout contracts_name;
	@ViewInject(R.id.rel_select)
	private RelativeLayout rel_select;	
	@ViewInject(R.id.tv_contracts_name)
	private TextView tv_contracts_name;
	@ViewInject(R.id.tv_contracts_fee)
	private TextView tv_contracts_fee;
	@ViewInject(R.id.tv_contracts_starttime)
	private TextView tv_contracts_starttime;
	@ViewInject(R.id.tv_contracts_endtime)
	private TextView tv_contracts_endtime;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The text fields are read into these strings only on save or here, so they are refreshed
		// before being stored.
		strcontractsname = edit_contractname.getText().toString();
		strcontractsfee = edt_count.getText().toString();
		strcontractscontent = tv_content.getText().toString();
		outState.putString("strname", strname);
		outState.putString("strcontractsname", strcontractsname);
		outState.putString("strcontractsfee", strcontractsfee);
		outState.putString("strtime", strtime);
		outState.putString("endtime", endtime);
		outState.putString("strcontractscontent", strcontractscontent);
		// The token and temp file name are kept so that a camera result after the activity is
		// recreated can still find its file and upload it.
		outState.putString("uploadToken", upLoadToken);
		outState.putStringArrayList("mlist", mlist);
		outState.putString("str_cusid", str_cusid);
		outState.putString("localTempImageFileName", localTempImageFileName);		
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_contracts);
		application = (MyApplication) this.getApplication();
		ViewUtils.inject(this);
		getUploadToken("crms");
	// This runs before the mlist null check below, so a restored image list is reused rather than
	// replaced.
	if (savedInstanceState != null) {
	    str_cusid=savedInstanceState.getString("str_cusid");
		strname=savedInstanceState.getString("strname");
		strcontractsname=savedInstanceState.getString("strcontractsname");
		strcontractsfee=savedInstanceState.getString("strcontractsfee");
		strtime=savedInstanceState.getString("strtime");
		endtime=savedInstanceState.getString("endtime");
		strcontractscontent=savedInstanceState.getString("strcontractscontent");
		mlist=savedInstanceState.getStringArrayList("mlist");
		upLoadToken=savedInstanceState.getString("uploadToken");
		localTempImageFileName=savedInstanceState.getString("localTempImageFileName");
	}
		ll_rtn_contract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		rel_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                Intent intent=new Intent();
                Bundle b=new Bundle();
                // Request 1 with "from" set to "1"; onActivityResult accepts the reply only when
                // resultCode is 2.
                b.putString("from", "1");
                intent.putExtras(b);
				intent.setClass(AddContractsActivity.this,ClientManageActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		contract_starttime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String visit_time = start_time.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// When the label is non-empty and lacks the literal checked here, it is parsed as
				// yyyy_MM_dd_HH_mm so the picker opens on the current choice. Otherwise the picker
				// opens on the current time.
				if (!TextUtils.isEmpty(visit_time) && visit_time.contains("请选择") == false) {
					calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, visit_time));
				}
				Utils.selectedDateWithOptions(AddContractsActivity.this, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(String date) {
						// Validation reads the field, not the label, so both must be set.
						strtime = date;
						start_time.setText(strtime);
					}
				}, calendar.getTime());
			}
		});
		contract_endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String visit_time = end_time.getText().toString();
				Calendar calendar = Calendar.getInstance();
				if (!TextUtils.isEmpty(visit_time) && visit_time.contains("请选择") == false) {
					calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, visit_time));
				}
				Utils.selectedDateWithOptions(AddContractsActivity.this, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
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
			public void onClick(View view) {
				// take the current input before validating it
				strcontractsname = edit_contractname.getText().toString();
				strcontractsfee = edt_count.getText().toString();
				// The checks run in order and only the first failure shows a toast. The time
				// comparison rejects only a start later than the end, so equal start and end times
				// pass. A null restored value fails these equality checks rather than counting as
				// empty.
				if ("".equals(strname)) {
					Tools.showToast("请选择客户", AddContractsActivity.this);
					
				}else if ("".equals(strcontractsname)) {
					Tools.showToast("请填写合同名称", AddContractsActivity.this);
				}else if ("".equals(strcontractsfee)) {
					Tools.showToast("请填写合同金额", AddContractsActivity.this);
				}else if ("".equals(strtime)) {
					Tools.showToast("请选择开始时间", AddContractsActivity.this);
				}else if ("".equals(endtime)) {
					Tools.showToast("请选择结束时间", AddContractsActivity.this);
				}else if (Tools.getStringtoTime(strtime) > Tools.getStringtoTime(endtime)) {
					Tools.showToast("开始时间应小于结束时间", AddContractsActivity.this);
				}else {
					addcontract();
				}
			}
		});
		
		mArrayList = new ArrayList<String>();
		// mlist is still null here unless it was restored from saved state.
		if (mlist == null) {
			mlist = new ArrayList<String>();
		}
		expandGridViewAdapter = new ExpandGridViewAdapter(this, new OnDeletePicListener() {
			@Override
			public void onDeletePic(String imgPath, int position) {
				// Dropping the hash keeps a deleted image out of the pics parameter.
				uploadHashs.remove(imgPath);
			}
		});
		expandGridViewAdapter.setImgCount(MEETING_MOST_PIC_COUNT);
		expandGridViewAdapter.setMlist(mlist);
		gv = (AddMeetingGridView) findViewById(R.id.gridView);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setAdapter(expandGridViewAdapter);
		expandGridViewAdapter.notifyDataSetChanged();
        // On a fresh start these strings are empty, and after recreation they restore the labels.
        tv_name.setText(strname);
    	start_time.setText(strtime);
    	end_time.setText(endtime);  
    	addStar(tv_contracts_name);
    	addStar(tv_contracts_fee);
    	addStar(tv_contracts_starttime);
    	addStar(tv_contracts_endtime);
	}
	
	/**
	 * Appends "*" and colours only that last character red. For example "Fee" becomes "Fee*" with
	 * the span over index 3 to 4. Each call adds another star, so it runs once per label in
	 * onCreate.
	 */
	private void addStar(TextView string) {
        String str = string.getText().toString() + "*";
        SpannableString ss1 = new SpannableString(str);
        //获得前景色,将其设为红色
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        ss1.setSpan(span, str.length() - 1, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        string.setText(ss1);
	}
	
	 public void addcontract() {
			// Only uploads whose callback reported flag "1" have an entry in uploadHashs, so
			// images still uploading or failed are left out.
			String filePaths = Utils.getQiNiuUpLoadedHashes(uploadHashs);
			strcontractscontent = tv_content.getText().toString();
		 	HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "AddCusContract");
			params.put("customerid", str_cusid);
			params.put("companycode", application.getCompanycode());
			params.put("userid", application.getUserid());
			params.put("title", strcontractsname);
			params.put("totalFee", strcontractsfee);
			params.put("startDate", strtime);
			params.put("endDate", endtime);
			params.put("pics", filePaths);
			params.put("memo", strcontractscontent);
			// The reply comes back through onRecvData with op "AddCusContract".
			sendData(params, "AddCusContract", "post");
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is not checked, so the file test is what stops a cancelled shot: a missing or
		// empty file returns early.
		if (requestCode == PHOTOHRAPH) {
			File localFile = CameraUtils.compressImgFile(localTempImageFileName);
			if (!localFile.exists() || localFile.length() <= 0) {
				return;
			}
			CameraUtils.compressImgFile(localTempImageFileName);
			mlist.add(localFile.getAbsolutePath());
			expandGridViewAdapter.setMlist(mlist);
			gv.setAdapter(expandGridViewAdapter);
			expandGridViewAdapter.notifyDataSetChanged();
			// The whole list is uploaded again, and each callback stores its hash under the file
			// path, replacing any earlier entry for that path.
			qiNiuUpLoadMeetingPics(mlist, upLoadToken);
		}
		if (requestCode == PHOTOH) {
			// With data present, the "imagelists" list is appended as it is.
			if (data != null) {
				Bundle bundle = new Bundle();
				mArrayList = data.getExtras().getStringArrayList("imagelists");
				mlist.addAll(mArrayList);	
				expandGridViewAdapter.setMlist(mlist);
				gv.setAdapter(expandGridViewAdapter);
				expandGridViewAdapter.notifyDataSetChanged();
				qiNiuUpLoadMeetingPics(mlist, upLoadToken);
			}
		}
		 // Customer picker result: "jianchen" becomes the shown name and "customerid" becomes the
		 // id sent on save.
		 if (requestCode==1) {	
	            	if (data!=null) {
	            		if(resultCode==2){
	            		strname=data.getExtras().getString("jianchen");
	            		str_cusid=data.getExtras().getString("customerid");
	            		tv_name.setText(strname);
	            		} 
	            	}
	            }
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void qiNiuUpLoadMeetingPics(ArrayList<String> localMutiMeetingPics, String uploadToken) {
		qiNiuUpLoadFiles(localMutiMeetingPics, uploadToken, new QinNiuFileUtils.OnFileOperatorCompleteListener() {
			@Override
			public void onFileOperatorComplete(String filePath, String hash, double percent, String flag) {
				// The progress dialog is dismissed on every callback, and a hash is kept only when
				// flag is "1".
				processObj.dismiss();
				if ("1".equalsIgnoreCase(flag)) {
					uploadHashs.put(filePath, hash);
				}
				Logs.p("filePath:" + filePath + "----hash:" + hash + "  -------  flag:" + flag + "-------progress:" + percent);
			}
		});
	}
	 private void dealAddContracts(String str) {
		try {
			JSONObject json = new JSONObject(str);
			// Status "0" is success; setResult(1) lets the caller know a contract was added. A
			// reply that is not valid JSON or lacks "status" prints the exception and shows the
			// failure toast.
			if (json.getString("status").equals("0")) {
				Tools.showToast("添加成功", context);
				setResult(1);
				finish();
			} else {
				Tools.showToast("添加失败", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("添加失败", context);
		}
	}
   /**
    * The raw reply string is used as the token for later uploads.
    */
   private void dealGetToken(String str) {
	   upLoadToken = str;
	   
}
	@Override
	public boolean onRecvData(String result, String op) {
		if ("AddCusContract".equalsIgnoreCase(op)) {
			dealAddContracts(result);
		}else if ("GetQiniuUploadToken".equalsIgnoreCase(op)) {
			dealGetToken(result);
		}
		return true;
	}
}
