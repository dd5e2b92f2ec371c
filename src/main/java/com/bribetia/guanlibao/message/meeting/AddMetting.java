/*
 * Builds a screen for creating a meeting record: the user enters a title, picks a time and
 * attendees, writes the content, attaches pictures and then submits. Each picture added from the
 * camera or gallery starts an upload of the current picture list, and every successful upload
 * stores its hash in uploadHashs keyed by local path; deleting a picture removes that entry, so
 * the submitted files value covers only remaining, uploaded pictures. onCreate requests an upload
 * token, and replies for both the token and the submission come back through onRecvData, which
 * routes them by method name. Form text, attendee choice, picture paths, token and camera file
 * name are carried across recreation in the saved-state bundle.
 */
package com.bribetia.guanlibao.message.meeting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.qiniu.QinNiuFileUtils;
import com.common.util.Logs;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ExpandGridViewAdapter;
import com.bribetia.guanlibao.chat.SelectMembersActivity1;
import com.bribetia.guanlibao.common.CameraUtils;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.message.AddMeetingGridView;
import com.bribetia.guanlibao.message.VoiceBean;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;
import com.bribetia.guanlibao.work.OnDeletePicListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechError;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMetting extends BaseActivity {
    
    /**
     * Passed to the grid adapter through setImgCount as its picture count.
     */
    private static final int MEETING_MOST_PIC_COUNT = 8;
    protected static final String TAG = "AddMetting";
    private Toast mToast;
    private LayoutInflater inflater;
    LinearLayout imgs,word,vieco;
    TextView recordingHint;
    TextView tv_time;
    TextView tv_person;
    EditText tv_context;
    LinearLayout lin_person;
    LinearLayout lin_time;
    TextView new_button;
    ImageView camera;
    ImageView meeting_fujian;
    ImageView meeting_photo;
    ImageView yuying;
    ProgressDialog progressDialog;
    EditText tv_name;
    TextView yuhui;
    LinearLayout lin_context;
    List<VoiceBean> voicebean;
    MyApplication application;
    LinearLayout returnbutton;

    
    private AddMeetingGridView gv;
    private ExpandGridViewAdapter expandGridViewAdapter;
    /**
     * Request codes checked in onActivityResult: PHOTOHRAPH is a camera capture written to
     * localTempImageFileName, PHOTOH a gallery pick that returns an imagelists extra.
     */
    public static final int PHOTOHRAPH = 4;// 拍照
    public static final int PHOTOH = 5;// 选择图片

    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The text fields are copied into the backing fields first, because only those fields are
        // written to the bundle, and onCreate reads them back before initView fills the views.
        title=tv_name.getText().toString();
        meetingdate=tv_time.getText().toString();
        memo=tv_context.getText().toString();
        
        outState.putString("meetingdate", meetingdate);
        outState.putString("title", title);
        outState.putString("memo", memo);
        outState.putString("isall", isall);
        // The attendee ID string and the attendee label are stored under the readarr and
        // readNamearr keys, which onCreate reads back into selecid and strpersion.
        outState.putString("readarr", selecid);
        outState.putString("readNamearr", strpersion);
        outState.putStringArrayList("fileAbsPath", mlist);
        outState.putString("upLoadToken", upLoadToken);
        outState.putString("localTempImageFileName", localTempImageFileName);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addmeeting);
        application= (MyApplication) getApplication();
        // Restoring must happen before initView, since initView copies title, memo, meetingdate,
        // strpersion and isall into the views; on a fresh start the empty-string defaults are
        // shown.
        if (savedInstanceState != null) {
            meetingdate=savedInstanceState.getString("meetingdate");
            title=savedInstanceState.getString("title");
            memo=savedInstanceState.getString("memo");
            isall=savedInstanceState.getString("isall");
            selecid=savedInstanceState.getString("readarr");
            strpersion=savedInstanceState.getString("readNamearr");
            mlist = savedInstanceState.getStringArrayList("fileAbsPath");
            upLoadToken = savedInstanceState.getString("upLoadToken");
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
        }
        mArrayList = new ArrayList<String>();
        // mlist is still null on a fresh start or when the bundle held no path list, so it is
        // created here before the adapter receives it.
        if(mlist==null){
            mlist = new ArrayList<String>();
        }
        //初始化dialog
        editvoice = new EditVoiceDlg(this);
        
        // When a picture is removed from the grid its upload hash is dropped as well, so
        // AddCmpMeetingFile does not submit a file the user deleted.
        expandGridViewAdapter = new ExpandGridViewAdapter(this,new OnDeletePicListener() {
            
            @Override
            public void onDeletePic(String imgPath, int position) {
                uploadHashs.remove(imgPath);
            }
        });
        expandGridViewAdapter.setImgCount(MEETING_MOST_PIC_COUNT);
        gv = (AddMeetingGridView) findViewById(R.id.gridView);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        expandGridViewAdapter.setMlist(mlist);
        gv.setAdapter(expandGridViewAdapter);
        expandGridViewAdapter.notifyDataSetChanged();
        
        returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
        returnbutton.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
			    finish();	
			}
		});
        initView();
        new_button = (TextView) findViewById(R.id.new_button);
        new_button.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: title, time, attendee label,
				// empty content, then content longer than 1000 characters; only when all pass is
				// the meeting sent.
				if (tv_name.getText().toString().equals("")) {
					Tools.showToast("请输入会议主题", AddMetting.this);
				} else if (tv_time.getText().toString().equals("")) {
					Tools.showToast("请输入会议时间", AddMetting.this);

				} else if (tv_person.getText().toString().equals("")) {
					Tools.showToast("请选择与会人", AddMetting.this);
				} else if (TextUtils.isEmpty(tv_context.getText().toString())) {
                    Tools.showToast("请输入会议内容", AddMetting.this);
                }else if (tv_context.getText().toString().length() > 1000) {
				    Tools.showToast("会议内容应小于1000字", AddMetting.this);
				} else {
					AddCmpMeetingFile();
				}
			}
		});
        // The token is stored only when the reply reaches onRecvData, so each picture upload uses
        // whatever upLoadToken holds at the moment it starts.
        getUploadToken("meeting");
    }

	/**
	 * Sends the form as a post whose op and method are both AddMeeiting; that spelling must match
	 * the check in onRecvData for the reply to reach dealAddMeeiting. Any exception while building
	 * the request is printed and nothing is sent.
	 */
	void AddCmpMeetingFile() {
        try {
            // Combines the hashes of pictures whose upload succeeded into the files parameter;
            // pictures still uploading or that failed have no entry and are left out.
            String filePaths = Utils.getQiNiuUpLoadedHashes(uploadHashs);
            
            HashMap<String, String> params = new HashMap<String, String>();
            
            params.put("op", "AddMeeiting");
            params.put("companycode", application.getCompanycode());
            params.put("userid", application.getUserid());
            params.put("meetingdate", tv_time.getText().toString());
            params.put("title", tv_name.getText().toString());
            params.put("memo", tv_context.getText().toString());
            params.put("isall", isall);
            // readarr carries selecid: the creator's ID followed by the picked member IDs for a
            // hand-picked list, or an empty string for an all-company or cleared choice.
            params.put("readarr", selecid);
            params.put("files", filePaths);
            sendData(params, "AddMeeiting", "post");
            
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
	/**
	 * A status of "0" means success; any other status shows the server's result text. The screen
	 * closes in both cases, but a reply that is not valid JSON, or lacks status or result, shows a
	 * busy message and leaves the form open.
	 */
	private void dealAddMeeiting(String jsonStr) {
		try {
			JSONObject jsonobject = new JSONObject(jsonStr);
			String status = jsonobject.getString("status");
			if (!"0".equals(status)) {
				Toast.makeText(getApplicationContext(),
						jsonobject.getString("result"), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "成功！", Toast.LENGTH_SHORT)
						.show();
				
			}
			finish();
		} catch (JSONException e) {
		    Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",  Toast.LENGTH_SHORT).show();
		}
	}
    private String selecid;
    /**
     * Finds the views, fills them from the restored fields and wires the attendee and time
     * pickers; it must run after onCreate has restored state.
     */
    private void initView() {
    	imgs = (LinearLayout) findViewById(R.id.imgs);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        word = (LinearLayout) findViewById(R.id.word);
        vieco = (LinearLayout) findViewById(R.id.vieco);

        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_name.setText(title);
        yuhui = (TextView) findViewById(R.id.yuhui);
        yuhui.setText("@与会人");
        tv_context = (EditText) findViewById(R.id.tv_context);
        tv_context.setText(memo);
        lin_person = (LinearLayout) findViewById(R.id.lin_person);
        tv_person = (TextView) findViewById(R.id.tv_person);
        // An isall of "1" means the whole company was chosen, so no individual IDs are kept.
        if ("1".equals(isall)) {
        	tv_person.setText("全体");
        	selecid="";
        }else{
        	tv_person.setText(strpersion);
        }
        
        lin_person.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Opens the member picker with the current selection; its answer is recognised in
                // onActivityResult by result code 10001, 10008 or 10010, not by this request code.
                Intent intent=new Intent(AddMetting.this,SelectMembersActivity1.class);
                Bundle b=new Bundle();
                b.putBoolean("flag", false);
                b.putString("memberIds", memberIds);
                b.putString("memberNames", memberNames);
                b.putString("isall", isall);
                intent.putExtras(b);
                startActivityForResult(intent, 10001);
            }
        });
        lin_time = (LinearLayout) findViewById(R.id.lin_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(meetingdate);
        lin_time.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String time=tv_time.getText().toString();
                Calendar calendar=Calendar.getInstance();
                // The picker starts at the time already shown, parsed as year-month-day
                // hour:minute; an empty field or the 请选择 placeholder leaves it at the current
                // moment.
                if(!TextUtils.isEmpty(time)&&!time.contains("请选择")){
                    calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm,time));
                }
                
                Utils.selectedDateWithOptions(AddMetting.this, 
                        TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
                    
                    @Override
                    public void onTimeSelect(String date) {
                        tv_time.setText(date);
                    }
                }, calendar.getTime());
            }
        });
    }
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    // 听写初始化监听
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // A nonzero init code is reported to the user together with the code.
            if (code != 0) {
                showTip("初始化失败，错误码：" + code);
            }
        }
    };
    // 词表上传监听
    private LexiconListener lexiconListener = new LexiconListener() {

        @Override
        public void onLexiconUpdated(String lexiconId, SpeechError error) {
            if (error != null) {
                showTip(error.toString());
            } else {
                showTip("上传成功!");
            }
        }
    };
    private void showTip(String str) {
        mToast.setText(str);
        mToast.show();
    }
    int ret = 0;// 函数调用返回值
    private EditVoiceDlg editvoice = null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera result: the captured file is compressed and checked; a missing or empty file
		// returns at once, which also skips the later branches and super.onActivityResult.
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
			// The whole mlist is uploaded again, not only the new path; since uploadHashs is keyed
			// by path, a repeated success overwrites the same entry.
			qiNiuUpLoadMeetingPics(mlist, upLoadToken);//上传到七牛

		}
		if (requestCode == PHOTOH) {

			if (data != null) {
				Bundle extras = new Bundle();
				extras = data.getExtras();
				// The gallery returns its chosen paths in the imagelists extra; they are appended
				// after the existing ones.
				mArrayList = extras.getStringArrayList("imagelists");
				mlist.addAll(mArrayList);
				expandGridViewAdapter.setMlist(mlist);
				gv.setAdapter(expandGridViewAdapter);
				expandGridViewAdapter.notifyDataSetChanged();
				qiNiuUpLoadMeetingPics(mlist, upLoadToken);//上传到七牛
			}
		}
		// Result codes 10001, 10008 and 10010 come from the member picker and are tested on
		// resultCode, whatever the requestCode.
		if (resultCode == 10001) {// 选人返回
		    if(data!=null){
		        Intent intent=data;
		        isall = "0";
	            memberIds= intent.getStringExtra("memberIds");
	            memberNames= intent.getStringExtra("memberNames");
	            tv_person.setText(memberNames);
	            strpersion=memberNames;
				// The creator's own ID goes first, so with userid 7 and memberIds "3,5" the list
				// sent is "7,3,5".
				selecid = application.getUserid() + "," + memberIds;
				System.out.println("所选人的ID " + memberIds);
		    }
			
		}
		// 10008 returns an all-company choice: selecid is cleared, and the label changes to 全体
		// only when isall is "1".
		if (resultCode == 10008) {
			if (data != null) {
				isall=data.getStringExtra("isall");
				memberIds= data.getStringExtra("memberIds");
				memberNames= data.getStringExtra("memberNames");
				
				if ("1".equals(isall)) {
					tv_person.setText("全体");
				}
				selecid = "";
			}
		}
		// 10010 clears the selection entirely and labels it 无.
		if(resultCode==10010){
			isall="0";
			memberIds="";
			memberNames="";
			selecid = "";
			tv_person.setText("无");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	ArrayList<String> mArrayList;
	private String title = "";
	private String meetingdate = "";
	private String memo = "";
	private String strpersion = "";
	private String isall = "";
	private String memberIds="";
	private String memberNames="";
	ArrayList<String> mlist;
	
	/**
	 * Uploads every path with the given token; the callback runs per file, closes the progress
	 * dialog and records the hash only when flag is "1", keyed by local path so the grid's delete
	 * listener can remove it.
	 */
	private void qiNiuUpLoadMeetingPics(ArrayList<String> paths,String token){
		qiNiuUpLoadFiles(paths, token, new QinNiuFileUtils.OnFileOperatorCompleteListener() {
            @Override
            public void onFileOperatorComplete(String filePath, String hash, double progress, String flag) {
                processObj.dismiss();
                if("1".equalsIgnoreCase(flag)){
                    uploadHashs.put(filePath, hash);
                }
                Logs.p("filePath:"+filePath +"----hash:"+hash+"  -------  flag:"+flag+"-------progress:"+progress);
            }
        });
	}
	/**
	 * Confirm listener for the voice dialog: EditVoiceDlg hands it the dialog's text field through
	 * setEt_1 before attaching it, and a click shows the vieco area and closes the dialog.
	 */
	class MyOnClickListenervoice implements View.OnClickListener {
	    
	    private EditText et_1;
		public EditText getEt_1() {
			return et_1;
		}
		public void setEt_1(EditText et_1) {
			this.et_1 = et_1;
		}

		@Override
		public void onClick(View v) {
			vieco.setVisibility(View.VISIBLE);
			editvoice.dismiss();

		}
	}
	class MydeleteListenervoice implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
		}
		
	}
private void dealGetToken(String token) {
    // The whole reply string is kept as the token; no JSON is parsed here.
    upLoadToken = token;
}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("AddMeeiting".equalsIgnoreCase(method)) {
			dealAddMeeiting(jsonStr);
        }else if ("GetQiniuUploadToken".equalsIgnoreCase(method)) {
            dealGetToken(jsonStr);
        }
		return true;
	}
}
