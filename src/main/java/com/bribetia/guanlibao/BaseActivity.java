/*
 * Gives every screen built on it a shared request pipeline, dialogs and lifecycle wiring. sendData
 * and sendDataNoBlock check connectivity and hand the parameters to httpMngObj. The response
 * callback sorts the reply by HTTP status, routes errors to an alert, and passes a 200 body to the
 * subclass's onRecvData, whose return value decides whether the progress dialog closes. onCreate
 * must run before any request, because it builds processObj and showDlgAction and registers the
 * event bus, the command receiver and SysApplication; onResume adds an exit receiver, and
 * onDestroy undoes these registrations.
 */
package com.bribetia.guanlibao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.common.http.HttpTaskManager;
import com.common.http.OkHttpClientManager;
import com.common.qiniu.QiNiuUpLoadTaskManager;
import com.common.qiniu.QinNiuFileUtils;
import com.common.util.LinearLayoutContain;
import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.easemob.chat.EMChatManager;
import com.bribetia.guanlibao.bean.NetResult;
import com.bribetia.guanlibao.common.NewShowDlgAction;
import com.bribetia.guanlibao.view.NewProcessDlgAction;
import com.solravio.os.view.ViewAction;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.simple.eventbus.EventBus;

public abstract class BaseActivity extends FragmentActivity {

    private static final String sMsgSending = "正在请求数据，请等待......";

    private static final String sImgUploading = "正在上传图片，请等待......";

    private static final String sMsgClientErr = "请求错误";// 客户端错误

    private static final String sMsgSerErr = "服务器错误";// 服务器错误

    private static final String sMsgRecvErr = "接收数据失败";// 接收数据失败

    /**
     * Cleared to an empty string in onCreate; getUploadToken asks the server for a token only
     * while it is empty.
     */
    public String upLoadToken;

    public QiNiuUpLoadTaskManager qiNiuTaskManager = new QiNiuUpLoadTaskManager();

    public HttpTaskManager httpMngObj = new HttpTaskManager(this);

    /**
     * Maps each local file path to the hash returned by a successful upload in qiNiuUpLoadPics;
     * emptied on each onCreate.
     */
    public HashMap<String, String> uploadHashs = new HashMap<String, String>();
    
    public EventBus mEventBus;

    public NewShowDlgAction showDlgAction;

    /**
     * Static, so one value is shared by every instance of every subclass; it is saved in
     * onSaveInstanceState and read back in onCreate, so it survives the activity being recreated.
     */
    public static String localTempImageFileName="";

    protected MyApplication application;
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("localTempImageFileName", localTempImageFileName);
        super.onSaveInstanceState(outState);
    }

    // 自定义广播接收器
    ExitBroadcaseReceiver exitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayoutContain.init(this);
        // Paired with the unregister in onDestroy; both use the default bus instance, which
        // mEventBus also points to.
        EventBus.getDefault().register(this);
        mEventBus = EventBus.getDefault();
        showDlgAction = new NewShowDlgAction(this);
        // processObj must exist before sendData or qiNiuUpLoadFiles runs, since both use it
        // without a null check.
        processObj = new NewProcessDlgAction(this);
        uploadHashs.clear();
        this.upLoadToken = "";
        // 注册广播
        IntentFilter intentFilter = new IntentFilter("com.bribetia.guanlibao.cmd.msg");
        // Registered for the whole created lifetime rather than only while resumed, and removed in
        // onDestroy.
        registerReceiver(cmdMsgReceiver, intentFilter);
        SysApplication.getInstance().addActivity(this);
        
        // Only runs when the activity is being recreated; on a fresh start the static field keeps
        // whatever an earlier instance left in it.
        if(savedInstanceState!=null)
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName");

        application = (MyApplication) getApplication();
    }

    /**
     * Handles command messages: type "alert" shows a single-button dialog with the title and
     * content, while "tip" and any other type show nothing.
     */
    private BroadcastReceiver cmdMsgReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, android.content.Intent intent) {
            String action = intent.getAction();
            if ("com.bribetia.guanlibao.cmd.msg".equalsIgnoreCase(action)) {
                String title = intent.getStringExtra("title");
                String type = intent.getStringExtra("type");
                String content = intent.getStringExtra("content");
                if ("tip".equalsIgnoreCase(type)) {
                    // tip 类型的消息不弹窗
                } else if ("alert".equalsIgnoreCase(type)) {
                    showDlgAction.showAlertDialogIKown(title, content);
                }
                // abortBroadcast stops delivery to lower-priority receivers when the broadcast is
                // ordered; it runs for every matching action, whatever the type.
                abortBroadcast();
            }
        }
    };

    /**
     * Returns false and shows a toast when there is no connection, which makes both send methods
     * return before any dialog or request.
     */
    private boolean checkNetwork() {
        if (!Utils.isNetWorkConnect(this)) {
            // 如果网络不可用
            String sError = getString(R.string.network_unavailable);
            ViewAction.showToast(this, sError);
            return false;
        }
        return true;
    }

    private void showReqLogs(HashMap<String, String> params) {
        Iterator iterator = params.keySet().iterator();
        StringBuffer paramBuf = new StringBuffer();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = params.get(key);
            paramBuf.append(key + "=" + value);
            paramBuf.append("\n");
        }
        Logs.p(paramBuf.toString());
    }

    private void showRespLogs(String res) {
        Logs.p(res);
    }

    /**
     * Shows the progress dialog, whose cancel aborts every request on httpMngObj, logs one
     * key=value line per parameter, then sends asynchronously. A null map returns silently after
     * the network check. method names the server operation and is echoed back to onRecvData.
     */
    protected void sendData(HashMap<String, String> params, final String method, final String way) {
        if (!checkNetwork())
            return;
        if (params == null) return;
        processObj.showDialog(sMsgSending, oPDLsner);
        showReqLogs(params);
        httpMngObj.doAsyncRequest(params, new OkHttpClientManager.ResponseCallback() {
            @Override
            public void onError(Request request, Exception e) {
                dismissProcessObj();
                if (e instanceof IOException) {
                    // A request aborted by cancelAll fails with an IOException whose message is
                    // "Canceled"; that case only closes the dialog, and any other error shows the
                    // receive-failure alert.
                    if (!"Canceled".equals(e.getMessage())) {// 用户取消进度框(cancelAll)时不提示
                        onFailure(sMsgRecvErr);
                    }
                } else {
                    onFailure(sMsgRecvErr);
                }
            }

            @Override
            public void onResponse(Response response, NetResult nr) {
                // The status is tested as text by its first digit: 404 shows the client-error
                // alert and 503 the server-error alert. Only exactly 200 reaches onSuccess;
                // anything else, such as 204 or 302, just closes the dialog.
                String code = response.code() + "";
                if (code.startsWith("4")) {
                    onFailure(sMsgClientErr);
                } else if (code.startsWith("5")) {
                    onFailure(sMsgSerErr);
                } else if ("200".equals(code)) {
                    onSuccess(response, nr, way, method);
                } else {
                    dismissProcessObj();
                }
                // Closing the response releases its connection, whichever branch ran.
                response.close();
            }
        }, method, way);
    }

    /**
     * Dismiss failures are swallowed, so a call made after the window has gone does not crash.
     */
    private void dismissProcessObj() {
        if (processObj != null && processObj.isShowing()) {
            try {
                processObj.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same as sendData, but it neither shows the progress dialog nor logs the parameters. Statuses
     * other than 4xx, 5xx and 200 are ignored without any message.
     */
    protected void sendDataNoBlock(HashMap<String, String> params, final String method, final String way) {
        if (!checkNetwork())
            return;
        if (params == null)
            return;
        httpMngObj.doAsyncRequest(params, new OkHttpClientManager.ResponseCallback() {
            @Override
            public void onError(Request request, Exception e) {
                dismissProcessObj();
                if (e instanceof IOException) {
                    if (!"Canceled".equals(e.getMessage())) {// 用户取消进度框(cancelAll)时不提示
                        onFailure(sMsgRecvErr);
                    }
                } else {
                    onFailure(sMsgRecvErr);
                }
            }

            @Override
            public void onResponse(Response response, NetResult nr) {
                String code = response.code() + "";
                if (code.startsWith("4")) {
                    onFailure(sMsgClientErr);
                } else if (code.startsWith("5")) {
                    onFailure(sMsgSerErr);
                } else if ("200".equals(code)) {
                    onSuccess(response, nr, way, method);
                }
                response.close();
            }

        }, method, way);
    }

    /**
     * Closes the progress dialog and shows msg in an alert; an exception from the dialog is
     * printed rather than thrown.
     */
    private void onFailure(String msg) {
        try {
            dismissProcessObj();
            if (this != null) {
                showDlgAction.showAlertDialog(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSuccess(Response response, NetResult nr, String way, String method) {
        boolean bDismissProcess = true;
        String sid = SharedDataUtil.getAppSessionId();
        // The session id is captured only when none is stored yet and the call is
        // CheckVersionForAndroid.
        if (TextUtils.isEmpty(sid) && "CheckVersionForAndroid".equalsIgnoreCase(method)) {
            // 从响应头的 cookie 中取出 SESSIONID 并保存
            Headers headers = response.headers();
            Set<String> names = headers.names();
            Iterator<String> iterator = names.iterator();
            while (iterator.hasNext()) {
                String headerName = iterator.next();
                headerName = headerName.toLowerCase();
                // Matches any header name containing "cookie", such as "set-cookie". For
                // "JSESSIONID=ab12; Path=/", splitting on ";" gives "JSESSIONID=ab12" and "
                // Path=/", and the first piece yields "ab12" as the stored id.
                if (headerName.contains("cookie")) {
                    final String[] split = headers.get(headerName).split(";");
                    for(String v : split){
                        if(v.contains("SESSIONID")){
                            String sessionId = v.split("=")[1];
                            SharedDataUtil.setAppSessionId(sessionId);
                        }
                    }
                }
            }
        }

        try {
            String strRecv = nr.res;
            if (!TextUtils.isEmpty(strRecv)) {
                showRespLogs(strRecv);
                // A false return from the subclass leaves the progress dialog showing; true, or an
                // empty body, closes it.
                bDismissProcess = onRecvData(strRecv, method);
            } else {
                bDismissProcess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown in onRecvData closes the dialog and shows the receive-failure
            // alert.
            onFailure(sMsgRecvErr);
        }
        if (bDismissProcess) {
            dismissProcessObj();
        }
    }

    /**
     * Receives the body of a 200 response together with the method name it was requested under;
     * returning true closes the progress dialog.
     */
    public abstract boolean onRecvData(String recvData, String method);

    protected NewProcessDlgAction processObj = null;

    private NewProcessDlgAction.onProcessDialogListener oPDLsner = new NewProcessDlgAction.onProcessDialogListener() {

        @Override
        public void onCancelled() {
            httpMngObj.cancelAll();
        }

    };

    /**
     * Shows the upload dialog with no cancel listener and starts uploading all paths with the
     * given token; the listener gets one callback per file.
     */
    public void qiNiuUpLoadFiles(ArrayList<String> paths, String token, QinNiuFileUtils.OnFileOperatorCompleteListener listener) {
        processObj.showDialog(sImgUploading, null);
        qiNiuTaskManager.startAsyncTask(listener, paths, token);
    }

    /**
     * Counts per-file callbacks in qiNiuUpLoadPics so the dialog closes after the last one.
     */
    private int upLoadedPicCount = 0;

    public void qiNiuUpLoadPics(final ArrayList<String> paths, String token) {
        if (paths == null || paths.size() <= 0)
            return;
        qiNiuUpLoadFiles(paths, token, new QinNiuFileUtils.OnFileOperatorCompleteListener() {
            @Override
            public void onFileOperatorComplete(String filePath, String hash, double progress, String flag) {
                // Only flag "1" records a hash; callbacks with other flags still count toward
                // completion.
                if ("1".equalsIgnoreCase(flag)) {
                    uploadHashs.put(filePath, hash);
                }

                // With three paths, the counter reads 0 and then 1 on the first two callbacks. On
                // the third it reads 2, which equals size minus 1, so the dialog closes and the
                // counter restarts for the next batch.
                if (upLoadedPicCount == paths.size() - 1) {
                    processObj.dismiss();
                    upLoadedPicCount = 0;
                } else {
                    upLoadedPicCount++;
                }

                Logs.p("filePath:" + filePath + "----hash:" + hash + "  -------  flag:" + flag + "-------progress:"
                        + progress);
            }

        });
    }

    /**
     * The reply arrives in onRecvData under method "GetQiniuUploadToken"; Utils.getBuckteId turns
     * the bucket name into the type parameter.
     */
    public void getUploadToken(String buckteName) {
        if (TextUtils.isEmpty(this.upLoadToken)) {
            HashMap<String, String> dataParams = new HashMap<String, String>();
            dataParams.put("op", "GetQiniuUploadToken");
            dataParams.put("type", Utils.getBuckteId(buckteName));
            dataParams.put("userid", MyApplication.getInstance().getUserid());
            dataParams.put("companycode", MyApplication.getInstance().getCompanycode());
            sendData(dataParams, "GetQiniuUploadToken", "get");
        }
    }

    /**
     * Requests a download URL for an uploaded file given by its hash; the reply comes to
     * onRecvData as "GetQiniuDownloadUrl".
     */
    public void getQiniuDownloadUrl(String hash, String buckteName) {
        HashMap<String, String> dataParams = new HashMap<String, String>();
        dataParams.put("op", "GetQiniuDownloadUrl");
        dataParams.put("type", Utils.getBuckteId(buckteName));
        dataParams.put("userid", MyApplication.getInstance().getUserid());
        dataParams.put("companycode", MyApplication.getInstance().getCompanycode());
        dataParams.put("filename", hash);
        sendData(dataParams, "GetQiniuDownloadUrl", "get");
    }

    /**
     * On the exit broadcast, finishes the activity and unregisters itself, nulling the field so
     * that onResume and onDestroy treat it as gone.
     */
    private class ExitBroadcaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
            if (exitReceiver != null) {
                unregisterReceiver(exitReceiver);
                exitReceiver = null;
            }
        }
    }

    @Override
    protected void onResume() {
        EMChatManager.getInstance().activityResumed();
        // The null check keeps repeated resumes from registering a second receiver.
        if (exitReceiver == null) {
            exitReceiver = new ExitBroadcaseReceiver();
            IntentFilter filter = new IntentFilter("com.wqy.exit");
            registerReceiver(exitReceiver, filter);
        }
        MobclickAgent.onResume(this);
        super.onResume();
    }
    
    
    public void back(View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Each field is nulled after unregistering, because unregistering the same receiver twice
        // throws IllegalArgumentException.
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }

        // 注销广播
        if (cmdMsgReceiver != null) {
            unregisterReceiver(cmdMsgReceiver);
            cmdMsgReceiver = null;
        }

        EventBus.getDefault().unregister(this);
        
        if(mEventBus!=null){
            mEventBus = null;
        }

        super.onDestroy();

    }

    /**
     * 获取当前Activity根视图
     */
    protected View getView() {
        // The first child of the content frame is the root of the layout passed to setContentView.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
