/*
 * Drives the password-recovery screen: the user enters a phone number, requests an SMS
 * verification code, types it in, and is sent on to a screen that sets a new password. getYzm
 * makes the code on the device, stores it with the phone it was sent to, and sends both to the
 * server. The submit button compares the typed code and current phone with those stored values
 * before getCompanys asks the server which companies the phone belongs to. Replies arrive through
 * onRecvData, which dispatches by method name to dealGetYZM or dealGetCompanyList, while a
 * 60-second MyCount timer toggles get to block repeat requests.
 */
package com.bribetia.guanlibao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Utils;
import com.bribetia.guanlibao.bean.CompanyBean;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The method strings passed to sendData are the same ones onRecvData matches on, so the two must
 * be changed together.
 */
public class FindPassWordActivity extends BaseActivity {
    
    EditText edt_phone, edt_code;
    Button btn_get;
    RelativeLayout rel_fanhui;
    /**
     * Request gate for btn_get: 1 lets a new code be requested, each MyCount tick sets it to 0,
     * and onFinish sets it back to 1.
     */
    int get;
    private TextView tv_alertMsg;
    
    private Context context = this;
    
    private String tel;
    private String orignalYzm = ""; // 用于记录生成的验证码
    private String yzmPhone = ""; // 用于记录接收验证码的手机号

    // 找回密码
    String from = "";

    MyApplication application;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pass);
        application = (MyApplication) getApplication();

        // The launching Intent must carry extras, and 'from' must be non-null because getYzm calls
        // from.equals; 'tel' prefills the phone field at the end of onCreate.
        from = getIntent().getExtras().getString("from");
        tel = getIntent().getExtras().getString("tel");
        get = 1;
        rel_fanhui = (RelativeLayout) findViewById(R.id.rel_fanhui);
        rel_fanhui.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.anim_old, R.anim.anim_outtotop);
            }
        });
        
        // 显示错误消息的textview
        tv_alertMsg = (TextView) findViewById(R.id.tv_alertMsg);
        tv_alertMsg.setVisibility(View.GONE);
        
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        
        btn_get = (Button) findViewById(R.id.btn_get);
        btn_get.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Spaces are stripped, so a number typed as '138 0000 0000' is validated and sent
                // as '13800000000'.
                String phone = edt_phone.getText().toString().replace(" ", "");
                if ("".equals(phone)) {
                    Tools.showToast("请输入您的手机号", context);
                    return;
                }
                // While the countdown runs get is 0, so another tap only shows a toast and
                // requests no new code.
                if (get == 1) {
                    if (Utils.isMobileNO(phone)) {
                        getYzm();
                        // 60000 ms in total with 1000 ms ticks gives roughly sixty one-second
                        // label updates before onFinish re-enables the button.
                        MyCount count = new MyCount(60000, 1000); // 启动倒计时
                        count.start();
                    } else {
                        Tools.showToast("请输入正确的手机号", context);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "正在验证码！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        edt_code = (EditText) findViewById(R.id.edt_code);
        
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The code comparison ignores case, and the phone comparison strips spaces the
                // same way getYzm did when it stored yzmPhone, so editing the phone after
                // requesting a code counts as a mismatch.
                if (edt_phone.getText().toString().equals("")) {
                    Tools.showToast("请输入手机号", context);
                } else if (TextUtils.isEmpty(orignalYzm) || !orignalYzm.equalsIgnoreCase(edt_code.getText().toString())
                        || !yzmPhone.equals(edt_phone.getText().toString().replace(" ", ""))) {
                    Tools.showToast("输入验证码有误", context);
                } else if ("".equals(edt_code.getText().toString())) {
                    Tools.showToast("请输入验证码", context);
                } else {
                    // Reached only when the code and phone match the last request; the company
                    // list in the reply then decides which screen opens.
                    getCompanys();
                }
            }
        });
        
        edt_phone.setText(tel);
        
    }
    
    /**
     * 手机号对应的公司列表
     */
    private void getCompanys() {
        try {
            HashMap<String, String> dataParams = new HashMap<String, String>();
            dataParams.put("op", "GetCompanyList");
            // Unlike yzmPhone, this value is the raw field text, with any spaces still in it.
            dataParams.put("phone", edt_phone.getText().toString());
            // 找回密码
            sendData(dataParams, "GetCompanyList", "get");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 重新获取验证码
     */
    private void getYzm() {
        String codetype = "";
        // The 'from' extra selects the codetype sent to the server: '0' gives '2', any other value
        // gives '1'.
        if (from.equals("0")) {
            codetype = "2";
        } else {
            codetype = "1";
        }
        String phone = edt_phone.getText().toString().replace(" ", "");
        // 生成验证码
        String verifycode = Utils.createNumber();
        // Code and phone are stored before the request goes out, so the submit check uses this
        // request's values even before the server replies.
        orignalYzm = verifycode;
        yzmPhone = phone;
        
        // 找回密码
        HashMap<String, String> dataParams = new HashMap<String, String>();
        dataParams.put("op", "SendVerifyCode");
        dataParams.put("phone", phone);
        dataParams.put("isregist", "0");
        dataParams.put("verifycode", verifycode);
        dataParams.put("codetype", codetype);
        
        sendData(dataParams, "SendVerifyCode", "get");
    }
    
    /**
     * 显示消息
     */
    private void showAlertMsg(final String msg) {
        // runOnUiThread lets the reply handlers call this from whichever thread delivers the
        // server response.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_alertMsg.setVisibility(View.VISIBLE);
                tv_alertMsg.setText(msg);
            }
        });
    }
    
    private void dealGetYZM(String data) {
        try {
            // Status '0' shows the code-sent notice (valid for five minutes), '-1' a too-frequent
            // notice asking for a retry after a minute, and any other status, or a parse error,
            // shows send-failed.
            String resStatus = new JSONObject(data).getString("status");
            if (resStatus.equals("0")) {
                showAlertMsg("验证码已发送到你的手机上，5分钟内输入有效");
            } else if ("-1".equals(resStatus)) {
                showAlertMsg("发送频率过高，请一分钟后重试~");
            } else {
                showAlertMsg("验证码发送失败~");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showAlertMsg("验证码发送失败~");
        }
    }
    
    // 公司列表
    private void dealGetCompanyList(String jsonStr) {
        
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Only status '0' is processed; any other status leaves the screen unchanged and shows
            // no message.
            if (Utils.getValue(jsonObject, "status").equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // More than one company opens the selection list, exactly one goes straight to
                // NewPassActivity with its companyCode, and an empty array opens nothing.
                if (jsonArray.length() > 1) {
                    // 如果有多个公司
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CompanyBean bean = new CompanyBean();
                        JSONObject company = jsonArray.getJSONObject(i);
                        String companyCode = Utils.getValue(company, "companyCode");
                        String companyName = Utils.getValue(company, "companyName");
                        String provinceName = Utils.getValue(company, "provinceName");
                        String cityName = Utils.getValue(company, "cityName");
                        String boss = Utils.getValue(company, "boss");
                        bean.setCompanyCode(companyCode);
                        bean.setCompanyName(companyName);
                        bean.setCityName(cityName);
                        bean.setProvinceName(provinceName);
                        bean.setBoss(boss);
                        // companys is cleared in onRecvData before this method runs, so each reply
                        // rebuilds the list from scratch.
                        companys.add(bean);
                    }
                    // The forwarded phone is yzmPhone, the space-stripped number the code was sent
                    // to, passed along with the code itself.
                    phone = yzmPhone;
                    Intent i = new Intent(this, CompanyListAvtivity.class);
                    i.putParcelableArrayListExtra("companys", companys);
                    // 找回密码
                    i.putExtra("flag", "fetchPass");
                    i.putExtra("from", from);
                    i.putExtra("phone", phone);
                    i.putExtra("yzm", orignalYzm);
                    startActivity(i);
                    
                } else if (jsonArray.length() == 1) {
                    // 只有1个公司
                    String code = Utils.getValue(jsonArray.getJSONObject(0), "companyCode");
                    phone = yzmPhone;
                    // 找回密码
                    Intent i = new Intent(this, NewPassActivity.class);
                    i.putExtra("code", code);
                    i.putExtra("phone", phone);
                    i.putExtra("yzm", orignalYzm);
                    i.putExtra("from", from);
                    startActivity(i);
                }
                
            }
        } catch (Exception e) {
            e.printStackTrace();
            showAlertMsg("获取公司列表失败~");
        }
    }
    
    /**
     * Holds the phone forwarded to the next screen; it is set from yzmPhone only after the company
     * list arrives.
     */
    private String phone;
    /**
     * Reused across submits and passed to CompanyListAvtivity as a Parcelable list extra.
     */
    private ArrayList<CompanyBean> companys = new ArrayList<CompanyBean>();
    
    @Override
    public boolean onRecvData(String jsonStr, String method) {
        if ("SendVerifyCode".equalsIgnoreCase(method)) {
            dealGetYZM(jsonStr);
        } else if ("GetCompanyList".equalsIgnoreCase(method)) {
            // Clearing first stops companies from an earlier submit from appearing twice.
            companys.clear();
            dealGetCompanyList(jsonStr);
        }
        // Returns true for every method name, including names that match neither branch.
        return true;
    }
    
    /**
     * 自定义的计时器
     */
    public class MyCount extends CountDownTimer {
        /**
         * An inner class, so the callbacks can reach btn_get and get directly; each code request
         * creates a new instance.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onFinish() {
            btn_get.setText("获取验证码");
            btn_get.setClickable(true);
            btn_get.setBackgroundResource(R.drawable.shape_find_pass_get);
            get = 1;
        }
        
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45300 ms remaining shows '45S'.
            btn_get.setText(millisUntilFinished / 1000 + "S");
            btn_get.setClickable(false);
            btn_get.setBackgroundResource(R.drawable.shape_find_pass_on_get);
            get = 0;
        }
    }
}
