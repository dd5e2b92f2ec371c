/*
 * Runs the first step of new-user registration: the user enters a phone number, requests an SMS
 * verification code, and moves on to FirstRegisterActivity2 once phone and code both check out.
 * getYzm disables the next button through nextButtonHandler, makes the code on the device and
 * sends it with the phone. The reply reaches dealGetYZM via onRecvData, which re-enables the
 * button, records orignalPhone on success and shows the outcome. A ShortMsgReceiver, registered in
 * onResume and unregistered in onPause, fills the code field when an incoming SMS carries the
 * expected code, and the phone field is restored from and saved to SharedDataUtil.
 */
package com.bribetia.guanlibao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.common.Tools;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 新用户第一次注册界面
 * 
 */
public class FirstRegisterActivity extends BaseActivity {
    EditText edt_phone, edt_code;
    Button btn_get;
    Button btn_next;
    RelativeLayout rel_fanhui;
    /**
     * Request gate for btn_get: MyCount sets it to 0 on each tick and back to 1 in onFinish, and
     * clicks while it is 0 only show a toast.
     */
    int get;
    ProgressDialog progressDialog;
    private LinearLayout screen;
    private TextView tv_alertMsg;
    private TextView tv_yzm;
    private TextView phone_title;
    private MyApplication application;
    View view_spliter;
    
    private Context context = this;
    /**
     * Set only in dealGetYZM when the server reports status '0' or '99', so the next button
     * refuses to proceed until a send has succeeded.
     */
    private String orignalPhone; // 记录用于获取验证码的phone
    private String orignalYzm = ""; // 用于记录生成的验证码
    
    // 接收短信广播
    private ShortMsgReceiver shortMsgReceiver;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.first_regist);
        application = (MyApplication) getApplication();
        
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus hides any earlier alert, so a stale message does not stay up while
                // the number is edited.
                if (b) {
                    // 获得焦点，隐藏错误消息
                    hideAlertMsg();
                }
            }
        });
        edt_code = (EditText) findViewById(R.id.edt_code);
        get = 1;
        rel_fanhui = (RelativeLayout) findViewById(R.id.rel_fanhui);
        rel_fanhui.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.anim_old, R.anim.anim_outtotop);
            }
        });
        
        btn_get = (Button) findViewById(R.id.btn_get);
        btn_get.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Spaces are removed before the empty check and validation, matching what getYzm
                // stores in phone.
                String phone = edt_phone.getText().toString().replace(" ", "");
                if ("".equals(phone)) {
                    Tools.showToast("请输入您的手机号", context);
                    return;
                }
                if (get == 1) {
                    // The network check comes before number validation, so an offline user sees
                    // the connection message first.
                    if (!Utils.isNetWorkConnect(context)) {
                        Tools.showToast("当前网络状况未连接", context);
                        return;
                    }
                    if (!Utils.isMobileNO(phone)) {
                        Tools.showToast("请输入正确的手机号", context);
                        return;
                    }
                    getYzm();
                    // The countdown locks btn_get for 60 s whether or not the send later succeeds.
                    MyCount count = new MyCount(60000, 1000); // 启动倒计时
                    count.start();
                    
                } else {
                    Toast.makeText(getApplicationContext(), "正在获取验证码！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        tv_alertMsg = (TextView) findViewById(R.id.tv_alertMsg);
        view_spliter = findViewById(R.id.view_spliter);
        // 默认不显示警告消息
        tv_alertMsg.setVisibility(View.GONE);
        view_spliter.setVisibility(View.GONE);
        
        btn_next = (Button) findViewById(R.id.btn_next);
        
        btn_next.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Checks run in order: empty phone, empty code, no network, then code mismatch;
                // only after all pass is the phone compared with orignalPhone.
                if (edt_phone.getText().toString().equals("")) {
                    Tools.showToast("请输入您的手机号", context);
                } else if (edt_code.getText().toString().equals("")) {
                    Tools.showToast("请输入验证码", context);
                } else if (!Utils.isNetWorkConnect(context)) {
                    Tools.showToast("当前网络状况未连接", context);
                } else if (!orignalYzm.equalsIgnoreCase(edt_code.getText().toString())) {
                    Tools.showToast("输入验证码有误", context);
                } else {
                    // 检查phone和orignalPhone是否一致
                    String tmpPhone = edt_phone.getText().toString();
                    // tmpPhone is the raw field text while orignalPhone was space-stripped, so
                    // '138 0000 0000' against a stored '13800000000' is treated as a mismatch.
                    if (!TextUtils.isEmpty(orignalPhone) && orignalPhone.equalsIgnoreCase(tmpPhone)) {
                        // 两个phone都相等，则进入下一页
                        Intent intent = new Intent(FirstRegisterActivity.this, FirstRegisterActivity2.class);
                        intent.putExtra("phone", tmpPhone); // 手机号码作为参数传入
                        intent.putExtra("yzm", orignalYzm); // 验证码作为参数传入
                        startActivity(intent);
                    } else {
                        showAlertMsg("手机号与验证码不匹配，请重新获取验证码。");
                    }
                }
            }
        });
        
        screen = (LinearLayout) findViewById(R.id.screen);
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background hides the soft keyboard and the phone field's cursor.
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                edt_phone.setCursorVisible(false);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        
        // init has to run after edt_phone is bound, because it writes the saved number into that
        // field.
        init();
        
        // 创建短信的广播接收器
        shortMsgReceiver = new ShortMsgReceiver();
        // 设置广播接收器的接收短信的监听器
        shortMsgReceiver.setOnReceiveShortMsgListener(new ShortMsgReceiver.OnReceiveShortMsgListener() {
            @Override
            public void onReceiveShortMsg(String yzm) {
                // 获取到短信验证码，并自动填充到验证码输入框中
                if (!TextUtils.isEmpty(yzm) && yzm.equalsIgnoreCase(orignalYzm)) {
                    edt_code.setText(yzm);
                } else {
                    return;
                }
                // 使光标停落在末尾
                CharSequence text = edt_code.getText();
                // EditText text is Editable, which is Spannable, so the cast holds and the cursor
                // can be moved to the end.
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        });
        
    }
    
    /**
     * 初始化数据
     */
    private void init() {
        tv_yzm = (TextView) findViewById(R.id.tv_yzm);
        phone_title = (TextView) findViewById(R.id.phone_title);
        // 自动填充上次输入的手机号
        edt_phone.setText(SharedDataUtil.getRegeistManagerMobile());
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 注册广播接收器
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Registered at the highest priority so this receiver gets the SMS broadcast ahead of
        // lower-priority receivers.
        filter.setPriority(Integer.MAX_VALUE);
        // Must stay paired with the unregisterReceiver call in onPause; every resume registers the
        // same receiver object again.
        registerReceiver(shortMsgReceiver, filter);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // 记住输入的手机号，以后自动填充
        SharedDataUtil.setRegeistManagerMobile(edt_phone.getText().toString());
        // 解除广播
        unregisterReceiver(shortMsgReceiver);
    }
    
    // 添加红色*
    private void addStar(TextView view) {
        // Appends a star and colours only that last character red; for 'Phone' the text becomes
        // 'Phone*' with the span covering index 5 to 6.
        String str = view.getText().toString() + "*";
        SpannableString ss1 = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        ss1.setSpan(span, str.length() - 1, str.length(), 18);
        view.setText(ss1);
    }
    
    /**
     * The space-stripped number from the latest getYzm, copied into orignalPhone only when the
     * server confirms the send.
     */
    private String phone;
    
    /**
     * 重新获取验证码
     */
    private void getYzm() {
        // What 0 disables btn_next until dealGetYZM sends what 1, so the user cannot proceed while
        // a send is pending.
        nextButtonHandler.sendEmptyMessage(0);
        phone = edt_phone.getText().toString();
        phone = phone.replace(" ", "");
        // 生成验证码
        String verifycode = Utils.createNumber();
        // Stored before sending; a status '99' reply later replaces it with the code the server
        // returns.
        orignalYzm = verifycode;
        HashMap<String, String> dataParams = new HashMap<String, String>();
        dataParams.put("op", "SendVerifyCode");
        dataParams.put("phone", phone);
        dataParams.put("isregist", "1");
        dataParams.put("verifycode", verifycode);
        dataParams.put("codetype", "1");
        
        sendData(dataParams, "SendVerifyCode", "get");
    }
    
    /**
     * 显示消息
     */
    private void showAlertMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The splitter line is shown and hidden together with the alert text so the layout
                // stays consistent.
                view_spliter.setVisibility(View.VISIBLE);
                tv_alertMsg.setVisibility(View.VISIBLE);
                tv_alertMsg.setText(msg);
            }
        });
    }
    
    /**
     * 隐藏消息
     */
    private void hideAlertMsg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view_spliter.setVisibility(View.GONE);
                tv_alertMsg.setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * 解析发送验证码的结果并显示提示
     */
    private void jsonDecode(String jsonContent) {
        
        // Prints the whole reply to standard output before parsing it.
        System.out.println(jsonContent + "+jsonContent");
        try {
            String status = new JSONObject(jsonContent).getString("status");
            if (status.equals("0")) {
                showAlertMsg("验证码已发送到你的手机上，5分钟内输入有效");
            } else if ("-1".equals(status)) {
                showAlertMsg("发送频率过高，请一分钟后重试~");
            } else {
                showAlertMsg("验证码发送失败");
            }
        } catch (Exception e) {
            Logs.p(e.getMessage());
            // Any parse failure, including a missing status key, shows a generic send-failed
            // message.
            showAlertMsg("发送失败");
        }
    }
    
    /**
     * 自定义的计时器
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onFinish() {
            btn_get.setText("获取验证码");
            btn_get.setClickable(true);
            btn_get.setBackgroundResource(R.drawable.shape_find_pass_get);
            get = 1;
            // Hiding the alert here clears the code-sent notice at the moment a new code can be
            // requested.
            hideAlertMsg();
        }
        
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 12800 ms remaining shows '12S'.
            btn_get.setText(millisUntilFinished / 1000 + "S");
            btn_get.setClickable(false);
            btn_get.setBackgroundResource(R.drawable.shape_find_pass_on_get);
            get = 0;
        }
    }
    
    private void dealGetYZM(String data) {
        try {
            // Re-enabling comes first so the next button recovers on every reply path, including
            // the error ones.
            nextButtonHandler.sendEmptyMessage(1);
            // An empty reply body is reported as a weak network rather than parsed.
            if (TextUtils.isEmpty(data)) {
                showAlertMsg("网络不给力呀~");
            } else {
                JSONObject jsonObject = new JSONObject(data);
                String resStatus = jsonObject.getString("status");
                if (TextUtils.isEmpty(resStatus)) {
                    showAlertMsg("没有网络连接");
                } else {
                    if ("0".equals(resStatus)) {
                        // 0表示发送成功
                        SharedDataUtil.clearRegeistTmpData();
                        String jsonString = jsonObject.toString();
                        // 设置原始的phone
                        orignalPhone = phone;
                        // jsonDecode parses the same status again to choose the notice, so both
                        // methods must treat '0' the same way.
                        jsonDecode(jsonString);
                    } else if ("99".equals(resStatus)) {
                        // 状态99时直接使用返回的验证码
                        orignalPhone = phone;
                        String defaultRes = Utils.getValue(jsonObject, "result");
                        orignalYzm = defaultRes;
                        edt_code.setText(defaultRes);
                    } else {
                        // Any other status shows the server's result text as the alert message.
                        String res = jsonObject.getString("result");
                        showAlertMsg(res);
                    }
                }
            }
        } catch (Exception e) {
            Logs.p(e);
            showAlertMsg("发送失败");
        }
    }
    
    // 获取验证码期间禁用下一步按钮
    private Handler nextButtonHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The message's what is compared as text: 0 disables btn_next and every other value
            // enables it.
            String flag = msg.what + "";
            if ("0".equals(flag)) {
                btn_next.setEnabled(false);
            } else {
                btn_next.setEnabled(true);
            }
            
        }
    };
    
    /**
     * Only SendVerifyCode replies are handled; other method names are ignored, and true is
     * returned either way.
     */
    public boolean onRecvData(String jsonStr, String method) {
        if ("SendVerifyCode".equalsIgnoreCase(method)) {
            // 发送验证码
            dealGetYZM(jsonStr);
        }
        return true;
    }
}
