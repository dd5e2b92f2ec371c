/*
 * Approves one expense claim. It reads the expense id and totalcount from the launching intent,
 * lets the user pick either a cashier or a next approver on a contacts screen, optionally takes a
 * handwritten signature, and sends the approval. checktype and checkperson are the state shared
 * across these steps: totalcount or the toggle sets them, onActivityResult fills checkperson, and
 * ChkEmpExpense reads both. The signature is saved as a PNG and uploaded to Qiniu, and each
 * successful upload adds its hash to uploadHashs, which becomes the img parameter. Server replies
 * come back through onRecvData; on success the screen returns result code 2 and closes.
 */
package com.bribetia.guanlibao.fee;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.qiniu.QinNiuFileUtils;
import com.common.util.Logs;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.handwriting.DialogListener;
import com.bribetia.guanlibao.view.handwriting.WritePadDialog;
import com.zcw.togglebutton.ToggleButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 审批同意
 */
public class AgreeActivity extends BaseActivity {



    /**
     * Id of the expense being approved. It comes from the intent extras and is sent unchanged as
     * the expenseid parameter.
     */
    String expenseid = "";
    private Context context = this;
    String checkstatus = "";

    String reason = "";
    /**
     * An empty string means no recipient is chosen yet, and the submit click refuses to send while
     * it is empty.
     */
    String checkperson = "";//下一审批人员
    EditText edt_memo;
    TextView tv_name;
    ArrayList<String> mlist = new ArrayList<String>();
    /**
     * Switched to "1" when totalcount is 2 or more, or when the toggle is turned on.
     */
    String checktype = "2";//1,递交出纳；2，递交下批人
    MyApplication application;
    ToggleButton togglebutton;
    TextView tv;//递交出纳或者下一审批人
    TextView tv_submit;
    /**
     * Static image shown in place of the toggle when totalcount is 2 or more, so the user cannot
     * switch back to the next-approver mode.
     */
    ImageView IMG_togglebutton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agree);
        application = (MyApplication) getApplication();
        // The launching intent must carry expenseid and totalcount extras. Bundle.getInt gives 0
        // for a missing totalcount, which selects the toggle branch below.
        expenseid = getIntent().getExtras().getString("expenseid");
        totalcount = getIntent().getExtras().getInt("totalcount");
        // createFile later passes upLoadToken to the upload. That field is filled when a
        // GetQiniuUploadToken reply reaches onRecvData.
        getUploadToken("fees");

        ivSign = (ImageView) findViewById(R.id.iv_sign);
        ivSign.setOnClickListener(signListener);
        edt_memo = (EditText) findViewById(R.id.edt_memo);

        tv_name = (TextView) findViewById(R.id.tv_name);
        IMG_togglebutton = (ImageView) findViewById(R.id.IMG_togglebutton);
        togglebutton = (ToggleButton) findViewById(R.id.togglebutton);
        // A default boss id other than "0" preselects that person, so submit works without opening
        // the picker. The cashier branch below clears this choice again.
        if (!application.getDefaultboss().equals("0")) {
            tv_name.setText(application.getDefaultbossname());
            checkperson = application.getDefaultboss();
        } else {
            tv_name.setText("");
            checkperson = "";
        }
        tv = (TextView) findViewById(R.id.tv);
        // Two or more (for example totalcount 2) forces the cashier path: the toggle is hidden,
        // checktype becomes "1" and checkperson is cleared, so a cashier must be picked from
        // StaffContactsMoneyActivity.
        if (totalcount >= 2) {
            togglebutton.setVisibility(View.GONE);
            IMG_togglebutton.setVisibility(View.VISIBLE);
            tv.setText("递交出纳付款");
            tv_name.setText("递交出纳人");
            checkperson = "";
            checktype = "1";
            findViewById(R.id.rel_select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("from", "agree");
                    b.putString("select", "1");
                    intent.putExtras(b);
                    intent.setClass(getApplicationContext(), StaffContactsMoneyActivity.class);
                    // All pickers use request code 1, and onActivityResult reads the reply only
                    // when the result code is 3.
                    startActivityForResult(intent, 1);
                }
            });


        } else {
            togglebutton.setVisibility(View.VISIBLE);
            IMG_togglebutton.setVisibility(View.GONE);
            tv_name.setText("选择下一审批人");
            findViewById(R.id.rel_select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reset to "2" on every open, so a picker started in this mode always submits
                    // to a next approver.
                    checktype = "2";
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("from", "agree");
                    b.putString("select", "2");
                    intent.putExtras(b);
                    intent.setClass(getApplicationContext(), StaffContactsActivity.class);
                    startActivityForResult(intent, 1);
                }
            });
            // Each toggle change clears checkperson and replaces the rel_select click listener. A
            // person picked in one mode therefore cannot be submitted under the other mode's
            // checktype.
            togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    if (on) {
                        tv.setText("递交出纳付款");
                        tv_name.setText("递交出纳人");
                        checkperson = "";
                        checktype = "1";//true 选择出纳
                        findViewById(R.id.rel_select).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent();
                                Bundle b = new Bundle();
                                b.putString("from", "agree");
                                b.putString("select", "1");
                                intent.putExtras(b);
                                intent.setClass(getApplicationContext(), StaffContactsMoneyActivity.class);
                                startActivityForResult(intent, 1);
                            }
                        });
                    } else {
                        checktype = "2";
                        checkperson = "";
                        tv.setText("递交下一审批人");
                        tv_name.setText("选择下一审批人");
                        findViewById(R.id.rel_select).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                Bundle b = new Bundle();
                                b.putString("from", "agree");
                                b.putString("select", "2");
                                intent.putExtras(b);
                                intent.setClass(getApplicationContext(), StaffContactsActivity.class);
                                startActivityForResult(intent, 1);
                            }
                        });
                    }
                }
            });
        }


        // Submitting is blocked until onActivityResult or the default boss has set checkperson.
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkperson.equals("")) {
                    Tools.showToast("请选择审批人", context);
                } else {
                    ChkEmpExpense();
                }
            }
        });
    }

    /**
     * Builds the approval request with checkstatus fixed at "1", reason taken from the memo box,
     * and img built by Utils.getQiNiuUpLoadedHashes from uploadHashs. img covers only uploads
     * whose callback has already finished with flag "1".
     */
    void ChkEmpExpense() {


        try {
            String filePaths = Utils.getQiNiuUpLoadedHashes(uploadHashs);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("op", "ChkEmpExpense");
            map.put("companycode", application.getCompanycode());
            map.put("checkstatus", "1");
            map.put("reason", edt_memo.getText().toString());
            map.put("userid", application.getUserid());
            map.put("expenseid", expenseid);
            map.put("checktype", checktype);//checktype ：1.递交出纳；2.下批审批人
            map.put("checkperson", checkperson);
            map.put("img", filePaths);
            // The reply returns through onRecvData under the same method name "ChkEmpExpense".
            sendData(map, "ChkEmpExpense", "get");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A status of "0" counts as success. Any other status shows the server's result text and keeps
     * the screen open. A parse error is only printed, and the screen also stays open.
     */
    private void dealChkEmpExpense(String string) {
        Log.i("ChkEmpExpense", string);
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.getString("status").equals("0")) {
                Tools.showToast("成功", context);
                Intent intent = new Intent();
                // Result code 2 tells the caller the approval was accepted.
                setResult(2, intent);
                finish();

            } else {
                Tools.showToast(jsonObject.getString("result"), context);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap mSignBitmap;
    private ImageView ivSign;
    private String signPath = "";
    /**
     * WritePadDialog hands back the drawn signature as a Bitmap through refreshActivity. The
     * bitmap is saved and uploaded by createFile, then shown in ivSign. signPath keeps the
     * returned path, which is null if saving failed early.
     */
    private View.OnClickListener signListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            WritePadDialog writeTabletDialog = new WritePadDialog(AgreeActivity.this,
                    new DialogListener() {

                        @Override
                        public void refreshActivity(Object object) {

                            mSignBitmap = (Bitmap) object;
                            signPath = createFile();

                            ivSign.setImageBitmap(mSignBitmap);

                        }
                    });
            writeTabletDialog.show();

        }
    };

    /**
     * 将签名图片保存到SD卡根目录并上传
     */
    private String createFile() {

        // Stays null if an exception occurs before the path is built, and null is what the caller
        // then stores.
        String _path = null;
        try {
            String sign_dir = Environment.getExternalStorageDirectory()
                    + File.separator;
            // Files go in the root of external storage and are named by the current time in
            // milliseconds, for example a millisecond value followed by ".png".
            _path = sign_dir + System.currentTimeMillis() + ".png";

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 20 does not reduce the image.
            mSignBitmap.compress(Bitmap.CompressFormat.PNG, 20, baos);
            byte[] photoBytes = baos.toByteArray();
            if (photoBytes != null) {
                FileOutputStream fos = new FileOutputStream(new File(_path));
                try {
                    fos.write(photoBytes);
                } finally {
                    fos.close();
                }
                // mlist keeps only the latest signature path, and the list is passed to the
                // upload.
                mlist.clear();
                // Clearing the hashes as well stops the hash of an earlier signature from being
                // sent with this one.
                uploadHashs.clear();
                mlist.add(_path);

                // The upload runs asynchronously, so the hash only becomes available once the
                // completion callback fires.
                qiNiuUpLoadMeetingPics(mlist, upLoadToken);
            } else {
                Tools.showToast("保存失败", context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _path;
    }

    /**
     * Closes without setting a result, so the caller does not receive result code 2.
     */
    @Override
    public void back(View v) {

        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker replies with request code 1 and result code 3 are used. Leaving the picker
        // any other way keeps the previous selection.
        if (requestCode == 1 && resultCode == 3) {
            tv_name.setText(data.getExtras().getString("employeename"));
            checkperson = data.getExtras().getString("employeeid");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unboxed for the totalcount >= 2 check in onCreate.
     */
    Integer totalcount;

    /**
     * For each completion, the callback dismisses the inherited progress dialog. If the flag is
     * "1", it stores the hash under the local file path, which is where ChkEmpExpense reads it
     * from.
     */
    private void qiNiuUpLoadMeetingPics(ArrayList<String> paths, String token) {
        qiNiuUpLoadFiles(paths, token,
                new QinNiuFileUtils.OnFileOperatorCompleteListener() {

                    @Override
                    public void onFileOperatorComplete(String filePath, String hash,
                                                       double progress, String flag) {
                        processObj.dismiss();
                        if ("1".equalsIgnoreCase(flag)) {
                            uploadHashs.put(filePath, hash);
                        }
                        Logs.p("filePath:" + filePath + "----hash:" + hash
                                + "  -------  flag:" + flag + "-------progress:"
                                + progress);
                    }
                });
    }


    // 返回服务器返回的数据
    public String post(String pathToOurFile, String urlServer) throws Exception {

        // Sends the file at pathToOurFile to urlServer as the multipart part "img" and returns the
        // response body decoded as UTF-8. It returns an empty string when there is no response
        // entity.
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

        HttpPost httppost = new HttpPost(urlServer);

        File file = new File(pathToOurFile);
        // If the file does not exist, the POST goes out with no body at all.
        if (file.exists()) {
            MultipartEntity mpEntity = new MultipartEntity();
            ContentBody cbFile = new FileBody(file);
            mpEntity.addPart("img", cbFile);
            httppost.setEntity(mpEntity);
        }
        HttpResponse response = httpclient.execute(httppost);

        HttpEntity resEntity = response.getEntity();

        String json = "";
        if (resEntity != null) {
            json = EntityUtils.toString(resEntity, "utf-8");
            // This only schedules the local file for deletion when the VM exits; the file is not
            // deleted right away.
            file.deleteOnExit();
        }
        if (resEntity != null) {
            // Consuming the entity frees the connection before the client is shut down.
            resEntity.consumeContent();
        }

        // 关闭连接
        httpclient.getConnectionManager().shutdown();
        return json;
    }

    /**
     * The raw reply text is stored as the token with no JSON parsing.
     */
    private void dealGetToken(String string) {
        upLoadToken = string;

    }

    /**
     * Routes replies by method name, case-insensitively. Other names are ignored, and true is
     * returned in every case.
     */
    @Override
    public boolean onRecvData(String jsonStr, String method) {
        if ("ChkEmpExpense".equalsIgnoreCase(method)) {
            dealChkEmpExpense(jsonStr);
        } else if ("GetQiniuUploadToken".equalsIgnoreCase(method)) {
            dealGetToken(jsonStr);
        }
        return true;
    }
}
