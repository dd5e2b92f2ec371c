/*
 * Gives fragments the same request and upload pipeline as the activity base. The send methods
 * check the network and call httpMngObj asynchronously, sort the reply by HTTP status, and hand a
 * 200 body to onRecvData, whose return value decides whether the progress dialog closes. Dialog
 * helpers come from two places: onCreate builds showDlgAction and processObj from the host
 * activity, and initResource builds showDlgObj, and processObj if still null, from onStart and
 * each network check. The fragment registers with the default event bus in onCreate and
 * unregisters in onDestroy.
 */
package com.bribetia.guanlibao;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.common.http.HttpTaskManager;
import com.common.http.OkHttpClientManager;
import com.common.qiniu.QiNiuUpLoadTaskManager;
import com.common.qiniu.QinNiuFileUtils;
import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.bean.NetResult;
import com.bribetia.guanlibao.common.NewShowDlgAction;
import com.bribetia.guanlibao.view.NewProcessDlgAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.simple.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    
    private static final String sMsgSending = "正在请求数据，请等待......";
    
    private static final String sImgUploading = "正在上传图片，请等待......";
    
    private static final String sMsgClientErr = "请求错误";//客户端错误
    
    private static final String sMsgSerErr = "服务器错误";//服务器错误
    
    private static final String sMsgRecvErr = "接收数据失败";//接收数据失败
    
    public HttpTaskManager httpMngObj = new HttpTaskManager(getActivity());
    
    public QiNiuUpLoadTaskManager qiNiuTaskManager = new QiNiuUpLoadTaskManager();
    
    public String upLoadToken;
    
    public HashMap<String, String> uploadHashs = new HashMap<String, String>();
    
    
    public EventBus mEventBus;
    
    public NewShowDlgAction showDlgAction;
    
    /**
     * initResource runs before the superclass onStart; since onCreate has already set processObj,
     * the first start only creates showDlgObj.
     */
    @Override
    public void onStart() {
        initResource(getActivity());
        super.onStart();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDlgAction = new NewShowDlgAction(
                getActivity());
        processObj = new NewProcessDlgAction(getActivity());
        uploadHashs.clear();
        this.upLoadToken = "";
        this.mEventBus = EventBus.getDefault();
        EventBus.getDefault().register(this);
    }
    
    /**
     * Reports a missing connection through the showDlgObj alert rather than a toast. If anything
     * in the check throws, it returns true and the request goes ahead.
     */
    private boolean checkNetwork() {
        try {
            initResource(getActivity());
            if (!Utils.isNetWorkConnect(getActivity())) {
                // 如果网络不可用
                String sError = getString(R.string.network_unavailable);
                showDlgObj.showAlertDialog(sError);
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Created lazily by initResource and used for the no-network alert; request errors are shown
     * through showDlgAction instead.
     */
    protected NewShowDlgAction showDlgObj = null;
    
    protected NewProcessDlgAction processObj = null;
    
    private NewProcessDlgAction.onProcessDialogListener oPDLsner = new NewProcessDlgAction.onProcessDialogListener() {

        @Override
        public void onCancelled() {
            httpMngObj.cancelAll();
        }

    };

    /**
     * Creates each helper only while it is null, so repeated calls keep the existing dialogs.
     */
    public void initResource(Context ct) {
        if (null == processObj) {
            processObj = new NewProcessDlgAction(ct);
        }
        if (null == showDlgObj) {
            showDlgObj = new NewShowDlgAction(ct);
        }
    }
    
    private void showReqLogs(HashMap<String, String> params){
        Iterator iterator = params.keySet().iterator();
        StringBuffer paramBuf = new StringBuffer();
        while(iterator.hasNext()){
            String key = (String) iterator.next();
            String value =  params.get(key);
            paramBuf.append(key+"="+value);
            paramBuf.append("\n");
        }
        Logs.p(paramBuf.toString());
    }
    
    private void showRespLogs(String res) {
        Logs.p(res);
    }

    /**
     * Shows the progress dialog, whose cancel aborts all requests on httpMngObj, logs the
     * parameters, then sends. A null map returns after the network check, and method is echoed
     * back to onRecvData.
     */
    protected void sendData(HashMap<String, String> params, final String method, final String way) {
        if (!checkNetwork())
            return;
        if(params==null)return;
        processObj.showDialog(sMsgSending, oPDLsner);
        showReqLogs(params);
        httpMngObj.doAsyncRequest(params, new OkHttpClientManager.ResponseCallback() {
            @Override
            public void onError(Request request, Exception e) {
                dismissProcessObj();
                if (e instanceof IOException) {
                    // cancelAll makes the request fail with the message "Canceled"; such a request
                    // only closes the dialog, with no alert.
                    if (!"Canceled".equals(e.getMessage())) {// 用户取消进度框(cancelAll)时不提示
                        onFailure(sMsgRecvErr);
                    }
                } else {
                    onFailure(sMsgRecvErr);
                }
            }

            @Override
            public void onResponse(Response response, NetResult nr) {
                // First-digit checks: 401 shows the client-error alert, 500 the server-error
                // alert, exactly 200 goes to onSuccess, and anything else, such as 304, only
                // closes the dialog.
                String code = response.code()+"";
                if (code.startsWith("4")) {
                    onFailure(sMsgClientErr);
                } else if (code.startsWith("5")) {
                    onFailure(sMsgSerErr);
                } else if ("200".equals(code)) {
                    onSuccess(response, nr, way, method);
                } else {
                    dismissProcessObj();
                }
                // The response is closed in every branch, so its connection is released.
                response.close();
            }

        }, method, way);
    }
    
    private void dismissProcessObj() {
        if (processObj != null && processObj.isShowing()) {
            try {
                processObj.dismiss();
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Sends without a progress dialog or parameter log; statuses other than 4xx, 5xx and 200 are
     * dropped silently.
     */
    protected void sendDataNoBlock(HashMap<String, String> params, final String method, final String way) {
        if (!checkNetwork())
            return;
        if(params==null)return;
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
                String code = response.code()+"";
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
     * Closes any progress dialog, then shows msg through showDlgAction; an exception from the
     * dialog is printed instead of thrown.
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
        // The session id is taken only for CheckVersionForAndroid while none is stored. A
        // "set-cookie" value "JSESSIONID=ab12; Path=/" splits into "JSESSIONID=ab12" and "
        // Path=/", and the text after "=" in the first, "ab12", is saved.
        if(TextUtils.isEmpty(sid)&&"CheckVersionForAndroid".equalsIgnoreCase(method)){
                // 从响应头的 cookie 中取出 SESSIONID 并保存
                Headers headers = response.headers();
                Set<String> names = headers.names();
                Iterator<String> iterator = names.iterator();
                while(iterator.hasNext()){
                    String headerName = iterator.next();
                    headerName = headerName.toLowerCase();
                    if(headerName.contains("cookie")){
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
                // A false return from the subclass keeps the progress dialog up; true, or an empty
                // body, closes it.
                bDismissProcess = onRecvData(strRecv,method);
            } else {
                bDismissProcess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception from onRecvData closes the dialog and shows the receive-failure alert.
            onFailure(sMsgRecvErr);
        }
        if (bDismissProcess) {
            dismissProcessObj();
        }
    }

    /**
     * Receives a 200 response body and the method name it was requested under; returning true
     * closes the progress dialog.
     */
    public abstract boolean onRecvData(String recvData,String method);

    protected boolean onError(String sMsg, int iRequestCode) {
        return true;
    }
    
    /**
     * Shows a short toast centred on the screen, using the host activity as context.
     */
    protected void showToast(String msg){
        Toast toast=Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);      
        toast.setGravity(Gravity.CENTER, 0, 0);      
        toast.show();
    }
    
    /**
     * Shows the upload dialog without a cancel listener and starts the upload; listener gets one
     * callback per file.
     */
    public void qiNiuUpLoadFiles(ArrayList<String> paths,String token,QinNiuFileUtils.OnFileOperatorCompleteListener listener) {
        processObj.showDialog(sImgUploading, null);
        this.qiNiuTaskManager.startAsyncTask(listener, paths, token);
    }
    
    /**
     * Sends a token request on every call, whether or not upLoadToken already holds a value; the
     * reply reaches onRecvData as "GetQiniuUploadToken".
     */
    public void getUploadToken(String buckteName) {
        HashMap<String, String> dataParams = new HashMap<String, String>();
        dataParams.put("op", "GetQiniuUploadToken");
        dataParams.put("type",Utils.getBuckteId(buckteName));
        dataParams.put("userid", MyApplication.getInstance().getUserid());
        dataParams.put("companycode", MyApplication.getInstance().getCompanycode());
        sendData(dataParams, "GetQiniuUploadToken", "get");
    }
    
    /**
     * Requests a download URL for the file with the given hash; the reply reaches onRecvData as
     * "GetQiniuDownloadUrl".
     */
    public void getQiniuDownloadUrl(String hash,String buckteName) {
        HashMap<String, String> dataParams = new HashMap<String, String>();
        dataParams.put("op", "GetQiniuDownloadUrl");
        dataParams.put("type",Utils.getBuckteId(buckteName));
        dataParams.put("userid", MyApplication.getInstance().getUserid());
        dataParams.put("companycode", MyApplication.getInstance().getCompanycode());
        dataParams.put("filename", hash);
        sendData(dataParams, "GetQiniuDownloadUrl", "get");
    }
    
    
    
    
    @Override
    public void onDestroyView (){
        super.onDestroyView();
    }
    
    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate, on the same default bus instance.
        mEventBus.unregister(this);
        super.onDestroy();
    }
    
    
}
