/*
 * Builds and submits one daily work report: today's text with up to three pictures, an optional
 * location and a voice clip, plus tomorrow's plan text and voice clip, addressed to chosen
 * readers. onCreate restores any saved draft, wires the click and touch listeners, and calls
 * getEmployeeInfo. Its reply reaches dealGetEmpInfo through onRecvData, which then requests an
 * upload token that dealGetToken stores in upLoadToken for later picture and voice uploads.
 * Pictures and clips are uploaded as soon as they are added, and addNewDialy sends only the
 * resulting hashes. onSaveInstanceState and onCreate must use the same bundle keys for a draft to
 * survive recreation.
 */
package com.bribetia.guanlibao.work;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.qiniu.QinNiuFileUtils;
import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.easemob.chatuidemo.activity.AMapLocationActivity;
import com.easemob.chatuidemo.adapter.VoicePlayClickListener;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.util.VoiceRecorder;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ExpandGridViewAdapter;
import com.bribetia.guanlibao.chat.SelectMembersActivity1;
import com.bribetia.guanlibao.common.CameraUtils;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.manage.pickimgs.NewPicActivity;
import com.bribetia.guanlibao.message.AddMeetingGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class NewDaily extends BaseActivity {
    /**
     * 最多3张图片,超过出提示
     */
    private static final int DAILY_MOST_PIC_COUNT = 3;
    /**
     * Request code for the gallery picker; onActivityResult matches it against requestCode only
     * when a result Intent came back.
     */
    public static final int PHOTOH = 5;
    /**
     * Request code checked in onActivityResult outside the null-Intent test, because the photo is
     * read from the file named by localTempImageFileName rather than from the returned Intent.
     */
    public static final int PHOTOHRAPH = 4;
    public static final int NONE = 0;
    /**
     * Request code for AMapLocationActivity; its result supplies latitude, longitude and address
     * extras.
     */
    private static final int REQUEST_CODE_MAP = 3;
    MyApplication application;
    private Context context = this;
    @ViewInject(R.id.ll_operate_area)
    private LinearLayout ll_operate_area;
    // 录音部分
    @ViewInject(R.id.recording_container)
    private View recordingContainer;
    @ViewInject(R.id.mic_image)
    private ImageView micImageView;
    @ViewInject(R.id.recording_hint)
    private TextView recordingHint;
    /**
     * Passed to VoiceRecorder in onCreate. msg.what is used directly as an index into
     * Utils.micImages, so it must stay within that array's bounds or the lookup throws.
     */
    private Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 切换msg切换图片
            micImageView.setImageDrawable(getResources().getDrawable(Utils.micImages[msg.what]));
        }
    };
    private VoiceRecorder voiceRecorder;
    /**
     * Screen-dim wake lock created in onCreate and held only while a record button is pressed.
     */
    private PowerManager.WakeLock wakeLock;

    // 圖片放大器
    private ExpandGridViewAdapter expandGridViewAdapter;
    @ViewInject(R.id.gridView)
    private AddMeetingGridView gv_pics;
    private ImageView iv_location;
    private ImageView iv_photo_galery;
    private ImageView iv_photo_camera;

    @ViewInject(R.id.iv_voiceToWork)
    private ImageView iv_voiceToWork;
    @ViewInject(R.id.ll_tomorrow_voice)
    private LinearLayout ll_tomorrow_voice;

    /**
     * The voice fields hold "name:seconds". The hashes are sent to the server, while the paths are
     * split on ":" in onCreate to rebuild the playback row, for example "a.amr:12" plays a.amr and
     * shows "12秒".
     */
    private String today_voice_hash = "";
    private String tommorow_voice_hash = "";
    private String today_voice_path = "";
    private String tommorow_voice_path = "";
    /**
     * Coordinates kept as strings. A map result with no extra becomes "-1.0", since getDoubleExtra
     * defaults to -1 and is then concatenated with "".
     */
    private String latitude = "";
    private String longitude = "";
    private String locationAddress = "";
    /**
     * Comma-free format is not assumed here; memberIds is passed through unchanged as both readers
     * and readman in addNewDialy.
     */
    private String memberIds = "";
    private String memberNames = "";
    /**
     * Set to "0" when specific members are returned (result 10001) and taken from the result extra
     * when result 10008 comes back.
     */
    private String isall = "0";// 是否选择了全体阅读人

    @ViewInject(R.id.ll_et_report)
    private LinearLayout ll_et_report;

    // 图片
    private LinearLayout ll_content_pics;// 用来显示图片
    private LinearLayout ll_content_location;// 位置内容

    /**
     * Gates the submit button; only the 10001 and 10008 results in onActivityResult set it to
     * true.
     */
    private boolean isSelectedReadMan = false;// 是否已经选择了阅读人
    private String voicePath;
    private EditText et_todayreport;
    private EditText et_tomorrowreport;
    private TextView personal_textview;
    private LinearLayout ll_readMan;
    private LinearLayout ll_voice;
    private ImageView iv_voice;

    /**
     * Local file paths of today's pictures, in display order. The same list feeds the adapter and
     * qiNiuUpLoadPics and is saved in the bundle.
     */
    private ArrayList<String> mArrayList = new ArrayList<String>();
    // 日志数据
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String readman = "";
    /**
     * Fixed when the activity object is constructed, formatted yyyy-MM-dd, and not saved in the
     * bundle, so a recreated activity recomputes it.
     */
    private String dailydate = sDateFormat.format(new Date());
    private String todayreport = "";
    private String tomoreport = "";
    /**
     * Pixel bounds for the voice bubble width computed in PressToSpeakListen.
     */
    private int mMaxItemWidth;
    private int mMinItemWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdaily);
        // Fills every @ViewInject field; it must run before ll_operate_area, ll_et_report and the
        // other injected views are used below.
        ViewUtils.inject(this);

        // 如果被回收重新创建了，那么恢复数据
        if (savedInstanceState != null) {
            // Each key read here is written under the same name in onSaveInstanceState; a missing
            // key yields null for the strings.
            todayreport = savedInstanceState.getString("todayreport");
            mArrayList = savedInstanceState.getStringArrayList("todayPictureAbsFilePahts");
            today_voice_hash = savedInstanceState.getString("todayRecordingAudioFiles");
            today_voice_path = savedInstanceState.getString("todayRecordingAudioAbsFilePath");
            tomoreport = savedInstanceState.getString("tomoreport");
            tommorow_voice_hash = savedInstanceState.getString("tomorrowRecordingAudioFiles");
            tommorow_voice_path = savedInstanceState.getString("tomorrowRecordingAudioAbsFilePaths");
            longitude = savedInstanceState.getString("todaylongitude");
            latitude = savedInstanceState.getString("todaylatitude");
            locationAddress = savedInstanceState.getString("todayaddress");
            memberIds = savedInstanceState.getString("readers");
            memberNames = savedInstanceState.getString("readmanNames");
            upLoadToken = savedInstanceState.getString("upLoadToken");
            isall = savedInstanceState.getString("isall");
            isSelectedReadMan = savedInstanceState.getBoolean("isSelectedReadMan");
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
        }
        // 设置最大最小宽度
        mMaxItemWidth = (int) (Utils.getScreenWidthInPixels(context) * 0.7f);
        // With the line above: on a 1080-pixel-wide screen the maximum is 756 and the minimum is
        // 162.
        mMinItemWidth = (int) (Utils.getScreenWidthInPixels(context) * 0.15f);
        voiceRecorder = new VoiceRecorder(micImageHandler);
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "record");
        // The attachment bar stays hidden until today's text field gains focus and showLLReply
        // shows it.
        ll_operate_area.setVisibility(View.GONE);
        // 位置
        iv_location = (ImageView) ll_operate_area.findViewById(R.id.iv_location);
        // Opens the map picker with isWork set; the chosen point comes back under
        // REQUEST_CODE_MAP.
        iv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewDaily.this, AMapLocationActivity.class);
                intent.putExtra("isWork", true);
                startActivityForResult(intent, REQUEST_CODE_MAP);
            }
        });

        // 选择相册
        iv_photo_galery = (ImageView) ll_operate_area.findViewById(R.id.iv_photo_galery);
        iv_photo_galery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picIsTooMuch shows the limit toast itself, so nothing else is needed when it
                // returns true.
                if (!picIsTooMuch()) {
                    // With two pictures shown, getCount() is 3, so alreadyHave is 2 and the picker
                    // is told to allow 3 in total with 2 already used.
                    int alreadyHave = expandGridViewAdapter.getCount() - 1;
                    Intent intent = new Intent(NewDaily.this, NewPicActivity.class);
                    intent.putExtra("imgCount", DAILY_MOST_PIC_COUNT);
                    intent.putExtra("alreadyHave", alreadyHave);
                    startActivityForResult(intent, PHOTOH);

                }

            }
        });

        // 拍照
        iv_photo_camera = (ImageView) ll_operate_area.findViewById(R.id.iv_photo_camera);
        iv_photo_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!picIsTooMuch()) {
                    // The fresh name is kept in a field, and saved in the bundle, because the
                    // PHOTOHRAPH result reads the photo from this file after the camera returns.
                    localTempImageFileName = CameraUtils.getPicFileName();

                    CameraUtils.takePicture(NewDaily.this, localTempImageFileName);
                }

            }
        });

        iv_voice = (ImageView) ll_operate_area.findViewById(R.id.iv_voice);
        ll_voice = (LinearLayout) ll_et_report.findViewById(R.id.ll_voice);
        // The tag string "true" or "false" records whether a clip already exists.
        // PressToSpeakListen reads it to decide whether to ask before overwriting.
        ll_voice.setTag(TextUtils.isEmpty(today_voice_path) ? "false" : "true");
        // "0" makes the listener write into today's voice fields; "1" is used for tomorrow.
        iv_voice.setOnTouchListener(new PressToSpeakListen(ll_voice, "0"));

        // Only a restored draft reaches this block, since today_voice_path starts empty.
        if (!TextUtils.isEmpty(today_voice_path)) {
            ll_voice.setVisibility(View.VISIBLE);
            ImageView iv_voice = (ImageView) ll_voice.findViewById(R.id.iv_voice);
            // Index 0 is the file path and index 1 the length in seconds, as written by the upload
            // callback in PressToSpeakListen.
            String today_voice_path_legth[] = today_voice_path.split(":");
            TextView voiceTime = (TextView) ll_voice.findViewById(R.id.tv_1);
            voiceTime.setText(today_voice_path_legth[1] + "秒");
            iv_voice.setOnClickListener(new VoicePlayer(this, iv_voice, today_voice_path_legth[0]));
            ImageView iv_voice_detele = (ImageView) ll_voice.findViewById(R.id.iv_voice_detele);
            iv_voice_detele.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Clearing both fields keeps the clip out of the submitted report, and the
                    // "false" tag lets the next recording skip the overwrite prompt.
                    today_voice_hash = "";
                    today_voice_path = "";
                    ll_voice.setTag("false");
                    ll_voice.setVisibility(View.GONE);
                }
            });

        }
        application = (MyApplication) this.getApplication();

        et_todayreport = (EditText) ll_et_report.findViewById(R.id.et_1);
        et_todayreport.setText(todayreport);
        ll_content_pics = (LinearLayout) ll_et_report.findViewById(R.id.ll_pics);
        ll_content_location = (LinearLayout) ll_et_report.findViewById(R.id.ll_location);
        // Restored coordinates are shown only when both parse and lie strictly inside the Utils
        // latitude and longitude bounds; Double.valueOf throws on a non-numeric string.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude) && Double.valueOf(latitude) > Utils.MIN_LATITUD_CHINA
                && Double.valueOf(latitude) < Utils.MAX_LATITUDE_CHINA && Double.valueOf(longitude) > Utils.MIN_LONGTITUDE_CHINA
                && Double.valueOf(longitude) < Utils.MAX_LONGTITUDE_CHINA) {
            ll_content_location.setVisibility(View.VISIBLE);
            TextView tv_address = (TextView) ll_content_location.findViewById(R.id.tv_1);
            tv_address.setText(locationAddress);
            ImageView iv_location_detele = (ImageView) ll_content_location.findViewById(R.id.iv_location_detele);
            iv_location_detele.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    latitude = "";
                    longitude = "";
                    locationAddress = "";
                    ll_content_location.setVisibility(View.GONE);
                }
            });
        }
        // The adapter reports deletions here, and removing the path from uploadHashs keeps that
        // picture's hash out of the todayPictureFiles value that addNewDialy builds.
        expandGridViewAdapter = new ExpandGridViewAdapter(this, new OnDeletePicListener() {

            @Override
            public void onDeletePic(String imgPath, int position) {
                uploadHashs.remove(imgPath);
            }
        });
        // Keeps the adapter's own limit equal to the limit checked by picIsTooMuch and sent to the
        // picker.
        expandGridViewAdapter.setImgCount(DAILY_MOST_PIC_COUNT);
        gv_pics = (AddMeetingGridView) ll_et_report.findViewById(R.id.gridView);
        // The adapter is attached to the grid only when there are restored pictures; otherwise the
        // first gallery or camera result attaches it.
        if (mArrayList != null && mArrayList.size() > 0) {
            ll_content_pics.setVisibility(View.VISIBLE);
            expandGridViewAdapter.setMlist(mArrayList);
            gv_pics.setAdapter(expandGridViewAdapter);
            expandGridViewAdapter.notifyDataSetChanged();
        }

        // Focus on today's text reveals the attachment bar, and focus on tomorrow's text hides it,
        // so pictures, location and the bar's voice button apply to today only.
        et_todayreport.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {

                if (hasFocus) {
                    showLLReply();
                }

            }
        });
        et_tomorrowreport = (EditText) findViewById(R.id.et_tomorrowreport);
        et_tomorrowreport.setText(tomoreport);
        et_tomorrowreport.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {

                if (hasFocus) {
                    ll_operate_area.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                NewDaily.this.finish();
            }
        });
        // Submission is refused until a reader choice has come back from SelectMembersActivity1.
        findViewById(R.id.work_new_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (!isSelectedReadMan) {
                    Toast.makeText(context, "您还没有选择阅读人", Toast.LENGTH_SHORT).show();
                } else {
                    addNewDialy();
                }

            }
        });
        // 阅读人

        personal_textview = (TextView) findViewById(R.id.personal_textview);
        personal_textview.setText(memberNames);
        ll_readMan = (LinearLayout) findViewById(R.id.ll_readMan);
        // Taking focus here at start keeps both text fields unfocused, so the attachment bar does
        // not appear on entry.
        ll_readMan.requestFocus();
        ll_readMan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The current selection is passed in so the picker opens with it; the choice
                // returns as result code 10001 for named members or 10008 for the everyone option.
                Intent intent = new Intent(context, SelectMembersActivity1.class);
                Bundle b = new Bundle();
                b.putBoolean("flag", false);
                b.putString("memberIds", memberIds);
                b.putString("memberNames", memberNames);
                b.putString("isall", isall);
                intent.putExtras(b);
                startActivityForResult(intent, 10001);
            }
        });

        // 明日计划录音
        ll_tomorrow_voice.setTag(TextUtils.isEmpty(tommorow_voice_path) ? "false" : "true");
        // Tomorrow's clip shares the same listener class with whichDay "1" and its own row and
        // tag.
        iv_voiceToWork.setOnTouchListener(new PressToSpeakListen(ll_tomorrow_voice, "1"));

        if (!TextUtils.isEmpty(tommorow_voice_path)) {
            ll_tomorrow_voice.setVisibility(View.VISIBLE);
            String tommorow_voice_path_legth[] = tommorow_voice_path.split(":");
            ImageView iv_tomorrow_play = (ImageView) ll_tomorrow_voice.findViewById(R.id.iv_voice);
            iv_tomorrow_play.setOnClickListener(new VoicePlayer(this, iv_tomorrow_play, tommorow_voice_path_legth[0]));
            TextView voiceTime = (TextView) ll_tomorrow_voice.findViewById(R.id.tv_1);
            voiceTime.setText(tommorow_voice_path_legth[1] + "秒");
            ImageView iv_voice_detele = (ImageView) ll_tomorrow_voice.findViewById(R.id.iv_voice_detele);
            iv_voice_detele.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    tommorow_voice_hash = "";
                    tommorow_voice_path = "";
                    ll_tomorrow_voice.setTag("false");
                    ll_tomorrow_voice.setVisibility(View.GONE);
                }
            });

        }
        // Starts the chain that ends with upLoadToken being set; uploads made before the token
        // arrives use whatever upLoadToken holds then.
        getEmployeeInfo();
    }

    private boolean picIsTooMuch() {
        boolean flag = false;
        // With the limit of 3 and three pictures shown, getCount() - 1 is 3, so the check fires
        // and a fourth cannot be added.
        if (expandGridViewAdapter.getCount() - 1 >= DAILY_MOST_PIC_COUNT) {
            Tools.showToast("最多能选择" + DAILY_MOST_PIC_COUNT + "张图片", this);
            flag = true;
        }
        return flag;
    }

    public void showLLReply() {
        ll_operate_area.setVisibility(View.VISIBLE);
        ll_operate_area.requestFocus();
        // 显示软键盘
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard with no extra options while the bar is focused.
        inputManager.showSoftInput(ll_operate_area, 0);
    }

    /**
     * The reply arrives in onRecvData under the method name "GetEmpInfo" and is handled by
     * dealGetEmpInfo.
     */
    private void getEmployeeInfo() {
        HashMap<String, String> dataParams = new HashMap<String, String>();
        dataParams.put("op", "GetEmpInfo");
        dataParams.put("userid", application.getUserid());
        sendData(dataParams, "GetEmpInfo", "get");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Named members: the names are shown, the ids are stored both in memberIds and as the
            // text view's tag, and isall is reset to "0".
            if (resultCode == 10001) {
                Intent intent = data;
                memberIds = intent.getStringExtra("memberIds");
                memberNames = intent.getStringExtra("memberNames");
                personal_textview.setText(memberNames);
                personal_textview.setTag(memberIds);
                isall = "0";
                isSelectedReadMan = true;
            }
            // Everyone option: the label changes to "全体" only when isall is "1"; the tag on
            // personal_textview is left as it was.
            if (resultCode == 10008) { // 全体
                final Intent intent = data;

                isall = intent.getStringExtra("isall");
                memberIds = intent.getStringExtra("memberIds");
                memberNames = intent.getStringExtra("memberNames");
                if ("1".equals(isall)) {
                    personal_textview.setText("全体");
                }
                isSelectedReadMan = true;
            }
            // 位置
            if (requestCode == REQUEST_CODE_MAP) {
                // A missing extra gives "-1.0" here, and these values are kept even when the
                // address check below fails.
                latitude = data.getDoubleExtra("latitude", -1) + "";
                longitude = data.getDoubleExtra("longitude", -1) + "";
                locationAddress = data.getStringExtra("address");
                // A null or empty address counts as no location and shows the failure toast
                // instead of the row.
                if (locationAddress != null && !locationAddress.equals("")) {
                    ll_content_location.setVisibility(View.VISIBLE);
                    TextView tv_address = (TextView) ll_content_location.findViewById(R.id.tv_1);
                    tv_address.setText(locationAddress);
                    ImageView iv_location_detele = (ImageView) ll_content_location.findViewById(R.id.iv_location_detele);
                    iv_location_detele.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            latitude = "";
                            longitude = "";
                            locationAddress = "";
                            ll_content_location.setVisibility(View.GONE);
                        }
                    });
                    // Tapping the row opens the map screen with the stored strings for viewing;
                    // startActivity is used, so nothing comes back.
                    ll_content_location.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            Intent i = new Intent(NewDaily.this, AMapLocationActivity.class);
                            i.putExtra("latitude", latitude);
                            i.putExtra("longitude", longitude);
                            i.putExtra("address", locationAddress);

                            startActivity(i);
                        }
                    });
                } else {
                    Toast.makeText(this, "无法获取到您的位置信息！", Toast.LENGTH_SHORT).show();
                }
            }
            // 相册
            if (requestCode == PHOTOH) {
                // The row is made visible before the extras check, so a result without extras
                // still shows the empty picture area.
                ll_content_pics.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // mArrayList保存选中图片的路径
                mArrayList.addAll(bundle.getStringArrayList("imagelists"));
                // New paths are appended to those already present, and the adapter is reattached
                // with the whole list.
                expandGridViewAdapter.setMlist(mArrayList);
                gv_pics.setAdapter(expandGridViewAdapter);
                expandGridViewAdapter.notifyDataSetChanged();
                // The full list is passed, including pictures added earlier, not only the new
                // paths.
                qiNiuUpLoadPics(mArrayList, upLoadToken);
            }
        }
        // 相机 保存照片的过程
        if (requestCode == PHOTOHRAPH) {
            ll_content_pics.setVisibility(View.VISIBLE);
            // compressImgFile returns the file for the saved name; if no photo was written it is
            // missing or empty, and nothing is added.
            File f = CameraUtils.compressImgFile(localTempImageFileName);
            if (f.exists() && f.length() > 0) {
                CameraUtils.compressImgFile(localTempImageFileName);
                mArrayList.add(f.getAbsolutePath());
                // Here the upload starts before the grid is refreshed, the reverse of the gallery
                // branch.
                qiNiuUpLoadPics(mArrayList, upLoadToken);
                expandGridViewAdapter.setMlist(mArrayList);
                gv_pics.setAdapter(expandGridViewAdapter);
                expandGridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles a camera result that carries a thumbnail Bitmap in the "data" extra instead of a
     * file; the bitmap is written out by Utils.createCameraFile and then treated like any other
     * picture path.
     */
    private void cameraCamera(Intent data) {
        // 获取camera 返回的数据，并强转为Bitmap
        Bundle bundle = data.getExtras();
        // Without extras there is no bitmap, so the method returns and adds nothing.
        if (bundle == null) {
            return;
        }
        Bitmap bitmap = (Bitmap) bundle.get("data");

        String bitmapPath = Utils.createCameraFile(bitmap);
        // 刷新图片，预览图片

        mArrayList.add(bitmapPath);
        qiNiuUpLoadPics(mArrayList, upLoadToken);
        expandGridViewAdapter.setMlist(mArrayList);
        gv_pics.setAdapter(expandGridViewAdapter);
        expandGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the text fields into todayreport and tomoreport first so the bundle holds the current
     * text, then writes every field that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        todayreport = et_todayreport.getText().toString();
        tomoreport = et_tomorrowreport.getText().toString();
        outState.putString("todayreport", todayreport);
        outState.putStringArrayList("todayPictureAbsFilePahts", mArrayList);
        // 今天语音音频hash值
        outState.putString("todayRecordingAudioFiles", today_voice_hash);
        // 今天语音音频绝对路径
        outState.putString("todayRecordingAudioAbsFilePath", today_voice_path);
        outState.putString("tomoreport", tomoreport);
        outState.putString("tomorrowRecordingAudioFiles", tommorow_voice_hash);
        // 明天语音音频绝对路径
        outState.putString("tomorrowRecordingAudioAbsFilePaths", tommorow_voice_path);
        outState.putString("todaylongitude", longitude); // 今天经度
        outState.putString("todaylatitude", latitude); // 今天纬度
        outState.putString("todayaddress", locationAddress); // 今天位置
        outState.putString("readers", memberIds);
        outState.putString("readman", memberIds);
        // 阅读人
        outState.putString("readmanNames", memberNames);
        outState.putString("upLoadToken", upLoadToken);
        outState.putString("isall", isall);
        outState.putBoolean("isSelectedReadMan", isSelectedReadMan);
        outState.putString("localTempImageFileName", localTempImageFileName);
        // The base class is called last, after all custom keys are in outState.
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the AddEmpDaily request; the reply returns through onRecvData to dealOperatDaily and
     * then jsonDecode.
     */
    private void addNewDialy() {
        HashMap<String, String> dataParams = new HashMap<String, String>();
        // The tag is set only by a 10001 result, so after the everyone option readman keeps its
        // earlier value.
        if (personal_textview.getTag() != null) {
            readman = personal_textview.getTag().toString();
        }
        String method = "AddEmpDaily";
        // Picture hashes come from uploadHashs, not from mArrayList, so only pictures whose upload
        // has been recorded there are sent.
        String pics = Utils.getQiNiuUpLoadedHashes(uploadHashs);
        dataParams.put("op", "AddEmpDaily");
        dataParams.put("companycode", application.getCompanycode());
        dataParams.put("userid", application.getUserid());
        dataParams.put("dailydate", dailydate);
        dataParams.put("todayreport", et_todayreport.getText().toString());
        dataParams.put("todayPictureFiles", pics);
        // The voice hashes are sent with their ":seconds" suffix, for example "key:12".
        dataParams.put("todayRecordingAudioFiles", today_voice_hash);
        dataParams.put("tomoreport", et_tomorrowreport.getText().toString());
        dataParams.put("tomorrowRecordingAudioFiles", tommorow_voice_hash);
        dataParams.put("todaylongitude", longitude); // 今天经度
        dataParams.put("todaylatitude", latitude); // 今天纬度
        dataParams.put("todayaddress", locationAddress); // 今天位置
        dataParams.put("readers", memberIds);
        dataParams.put("readman", memberIds);
        dataParams.put("isall", isall);
        // Text is read straight from the EditText views, so it reflects the screen rather than the
        // todayreport and tomoreport fields.
        sendData(dataParams, method, "post");

    }

    /**
     * Handles the submit reply: status "0" shows the result text, sets the shared work-new flag,
     * returns result code 4 and closes the screen; any other status only shows the result text.
     */
    private void jsonDecode(String jsonContent) {

        try {
            // A malformed reply or a missing status or result key throws and is only printed,
            // leaving the screen open.
            JSONObject jsonObject = new JSONObject(jsonContent);
            String status = jsonObject.getString("status");
            if (!"0".equals(status)) {
                Log.d("", "获取数据失败！status = " + status);
                Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
            } else {
                if (status.equals("0")) {

                    String result = jsonObject.getString("result");
                    Tools.showToast(result, context);
                    // The flag is stored through SharedDataUtil before finishing, where other
                    // screens can read it.
                    SharedDataUtil.setIsWorkNew(true);
                    Intent intent = new Intent();
                    setResult(4, intent);
                    finish();
                } else {
                    String result = jsonObject.getString("result");
                    Tools.showToast(result, context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取职员信息，主要是查询默认的领导名称
     * 
     * @param strinfo
     */
    private void dealGetEmpInfo(String strinfo) {
        // On status "0" the default reader is taken from result.defaultboss and the upload token
        // is requested; on any other status or a parse error no token is requested.
        try {
            JSONObject jsonObject = new JSONObject(strinfo);
            String status = jsonObject.getString("status");
            if (!"0".equals(status)) {
                Log.d("", "获取数据失败！status = " + status);
                Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
            } else {

                JSONObject result = jsonObject.getJSONObject("result");
                String defaultboss = result.getString("defaultboss");
                readman = defaultboss;// 设置为默认的
                // The token request is sent only after this reply succeeds, so picture and voice
                // uploads depend on GetEmpInfo succeeding first.
                getUploadToken("work");
                Logs.p("readman:" + readman);
            }
        } catch (Exception e) {
            Logs.p(e);
            Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 添加或者编辑日报
     * 
     * @param strinfo
     */
    private void dealOperatDaily(String strinfo) {
        // Add and edit replies share one handler, since both finish the screen on success.
        jsonDecode(strinfo);

    }

    private void dealGetToken(String strinfo) {
        // The raw reply string is stored as the token with no parsing.
        upLoadToken = strinfo;

    }

    /**
     * Routes each reply by its method name: GetEmpInfo must match exactly, while the add, edit and
     * token names are matched ignoring case. The method returns true in each case.
     */
    @Override
    public boolean onRecvData(String jsonStr, String method) {
        if ("GetEmpInfo".equals(method)) {// 获取领导信息，设置为默认的读人
            dealGetEmpInfo(jsonStr);
        } else if ("AddEmpDaily".equalsIgnoreCase(method) || "EditEmpDaily".equalsIgnoreCase(method)) {
            dealOperatDaily(jsonStr);
        } else if ("GetQiniuUploadToken".equalsIgnoreCase(method)) {
            dealGetToken(jsonStr);
        }
        return true;
    }

    /**
     * Press-to-talk handler for one voice row: ll is the row that shows the clip, and whichDay "0"
     * or "1" picks today's or tomorrow's path and hash fields.
     */
    class PressToSpeakListen implements View.OnTouchListener {
        private LinearLayout ll;
        private String whichDay = "";

        public PressToSpeakListen(LinearLayout ll, String whichDay) {
            this.ll = ll;
            this.whichDay = whichDay;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down starts recording, move updates the cancel hint, up stops or discards, and any
            // other action discards.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false on ACTION_DOWN means the view receives no further events for
                    // this gesture, so no recording is left running.
                    if (!CommonUtils.isExitsSdcard()) {
                        Toast.makeText(NewDaily.this, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();

                        return false;
                    }
                    try {
                        v.setPressed(true);

                        // The wake lock stays held for the whole press. Every exit path through
                        // ACTION_UP, a cancel or a failed start releases it.
                        wakeLock.acquire();
                        // A clip that is playing is stopped before the recorder starts.
                        if (VoicePlayClickListener.isPlaying)
                            VoicePlayClickListener.currentPlayListener.stopPlayVoice();

                        recordingContainer.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        // If the recorder cannot start, the catch below undoes each step taken so
                        // far: pressed state, wake lock, partial recording and overlay.
                        voiceRecorder.startRecording(null, "", getApplicationContext());

                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null)
                            voiceRecorder.discardRecording();
                        recordingContainer.setVisibility(View.INVISIBLE);
                        Toast.makeText(NewDaily.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    return true;
                case MotionEvent.ACTION_MOVE: {
                    // A negative y means the finger has moved above the button's top edge;
                    // releasing there discards the clip.
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                    } else {
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    // The overlay and the wake lock are cleared before the keep-or-discard choice,
                    // so both paths release them.
                    v.setPressed(false);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld())
                        wakeLock.release();

                    // The same above-the-button test as in ACTION_MOVE decides whether to discard.
                    if (event.getY() < 0) {
                        // discard the recorded audio.

                        voiceRecorder.discardRecording();

                    } else {
                        // stop recording and send voice file
                        try {
                            // The returned length is used as seconds in the label and the stored
                            // "name:seconds" values; zero or less is reported as too short.
                            final int length = voiceRecorder.stopRecoding();
                            final ArrayList<String> voicePaths = new ArrayList<String>();
                            if (length > 0) {
                                ll.setVisibility(View.VISIBLE);
                                voicePath = voiceRecorder.getVoiceFilePath();
                                // When the row already holds a clip, the row update and the upload
                                // wait for confirmation; declining leaves the old clip, hash and
                                // path untouched.
                                if ("true".equalsIgnoreCase(ll.getTag().toString())) {
                                    showDlgAction.showAlertConfirm("确定要覆盖上一条录音吗？", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {

                                            // The confirm branch repeats the first-recording
                                            // branch below, except that the tag is already "true".
                                            TextView voiceTime = (TextView) ll.findViewById(R.id.tv_1);
                                            voiceTime.setText("    总时长：" + length + "秒");
                                            ImageView iv_voice_detele = (ImageView) ll.findViewById(R.id.iv_voice_detele);
                                            iv_voice_detele.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View arg0) {

                                                    // Deleting clears the hash and the path, so the clip is
                                                    // not sent. The tag goes back to "false", so the next
                                                    // recording needs no confirmation.
                                                    if ("0".equalsIgnoreCase(whichDay)) {
                                                        today_voice_hash = "";
                                                        today_voice_path = "";
                                                    } else if ("1".equalsIgnoreCase(whichDay)) {
                                                        tommorow_voice_hash = "";
                                                        tommorow_voice_path = "";
                                                    }
                                                    ll.setTag("false");
                                                    ll.setVisibility(View.GONE);
                                                }
                                            });
                                            ImageView iv_voice = (ImageView) ll.findViewById(R.id.iv_voice);
                                            ViewGroup.LayoutParams lp = iv_voice.getLayoutParams();
                                            // The bubble grows by one sixtieth of the maximum
                                            // width per second from the minimum. With 162 and 756
                                            // pixels, 10 seconds gives 162 + 12.6 × 10 = 288; from
                                            // 48 seconds the sum passes 756 and is clamped.
                                            float baseLength = mMinItemWidth + mMaxItemWidth / 60f * length;
                                            if (baseLength > mMaxItemWidth) {
                                                baseLength = mMaxItemWidth;
                                            }
                                            lp.width = (int) baseLength;
                                            iv_voice.setLayoutParams(lp);

                                            iv_voice.setOnClickListener(new VoicePlayer(NewDaily.this, iv_voice, voicePath));
                                            voicePaths.add(voicePath);
                                            // Only a status of "1" stores the new path and hash;
                                            // on any other status the fields keep their earlier
                                            // values while the row already shows the new clip.
                                            qiNiuUpLoadFiles(voicePaths, upLoadToken, new QinNiuFileUtils.OnFileOperatorCompleteListener() {
                                                @Override
                                                public void onFileOperatorComplete(String orignName, String newName, double percent, String status) {
                                                    processObj.dismiss();
                                                    if ("1".equalsIgnoreCase(status)) {
                                                        if ("0".equalsIgnoreCase(whichDay)) {
                                                            // 今天语音上传成功
                                                            today_voice_path = orignName + ":" + length;
                                                            today_voice_hash = newName + ":" + length;
                                                        } else if ("1".equalsIgnoreCase(whichDay)) {
                                                            // 明天语音上传成功
                                                            tommorow_voice_hash = newName + ":" + length;
                                                            tommorow_voice_path = orignName + ":" + length;
                                                        }
                                                    }

                                                }
                                            });
                                            // The confirmation dialog is closed only after the
                                            // upload has been started.
                                            showDlgAction.dismiss();
                                            Logs.p("voicePath:" + voicePath);
                                        }
                                    });
                                } else {
                                    // First clip for this row: the label, delete button, bubble
                                    // width and player are set up without asking.
                                    TextView voiceTime = (TextView) ll.findViewById(R.id.tv_1);
                                    voiceTime.setText("    总时长：" + length + "秒");
                                    ImageView iv_voice_detele = (ImageView) ll.findViewById(R.id.iv_voice_detele);
                                    iv_voice_detele.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {

                                            if ("0".equalsIgnoreCase(whichDay)) {
                                                today_voice_hash = "";
                                                today_voice_path = "";
                                            } else if ("1".equalsIgnoreCase(whichDay)) {
                                                tommorow_voice_hash = "";
                                                tommorow_voice_path = "";
                                            }
                                            ll.setTag("false");
                                            ll.setVisibility(View.GONE);
                                        }
                                    });
                                    ImageView iv_voice = (ImageView) ll.findViewById(R.id.iv_voice);
                                    ViewGroup.LayoutParams lp = iv_voice.getLayoutParams();
                                    float baseLength = mMinItemWidth + mMaxItemWidth / 60f * length;
                                    if (baseLength > mMaxItemWidth) {
                                        baseLength = mMaxItemWidth;
                                    }
                                    lp.width = (int) baseLength;
                                    iv_voice.setLayoutParams(lp);

                                    iv_voice.setOnClickListener(new VoicePlayer(NewDaily.this, iv_voice, voicePath));
                                    voicePaths.add(voicePath);
                                    // Marking the row before the upload finishes means a second
                                    // recording prompts for overwrite even if this upload fails.
                                    ll.setTag("true");
                                    qiNiuUpLoadFiles(voicePaths, upLoadToken, new QinNiuFileUtils.OnFileOperatorCompleteListener() {
                                        @Override
                                        public void onFileOperatorComplete(String orignName, String newName, double percent, String status) {

                                            // The progress dialog is dismissed on every completion
                                            // callback, whatever the status.
                                            processObj.dismiss();
                                            if ("1".equalsIgnoreCase(status)) {
                                                if ("0".equalsIgnoreCase(whichDay)) {
                                                    // 今天语音上传成功
                                                    today_voice_path = orignName + ":" + length;
                                                    today_voice_hash = newName + ":" + length;
                                                } else if ("1".equalsIgnoreCase(whichDay)) {
                                                    // 明天语音上传成功
                                                    tommorow_voice_hash = newName + ":" + length;
                                                    tommorow_voice_path = orignName + ":" + length;
                                                }
                                            }

                                        }
                                    });
                                    Logs.p("voicePath:" + voicePath);
                                }
                            } else {
                                // A length of zero or less keeps the row's previous content and
                                // uploads nothing.
                                Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            // A failure while stopping or uploading is reported with a toast; the
                            // stored hash and path stay as they were.
                            e.printStackTrace();
                            Toast.makeText(NewDaily.this, "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
                        }

                    }
                    return true;
                default:
                    // ACTION_CANCEL and any other action end the press the same way as a discard:
                    // the overlay is hidden, the wake lock is released and the recording is thrown
                    // away.
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    return false;
            }
        }
    }

}
