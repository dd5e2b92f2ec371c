/*
 * Sends one string to a host and port over a socket from an AsyncTask worker thread, reads a
 * single string reply, and reports a status, the reply and the request code to a listener on the
 * UI thread. The server and timeouts have to be set before startAsyncTask, since doInBackground
 * reads them. Status 0 means no connection, 1 means the send failed, 2 means no reply was read,
 * and 3 means a reply arrived.
 */
package com.solravio.os.async;

import android.os.AsyncTask;

import com.solravio.global.LogGlobal;
import com.solravio.socket.IntSocketAction;
import com.solravio.string.StringAction;

/**
 <pre>
 Description: 简单的异步socket通信
 </pre>
 */
public class AsyncTaskSocket extends AsyncTask<String, Void, String> {
    public interface onDataRecvListener {
        void onDataRecv(int iStatus, String sRecv, int iRequestCode);
    }

    private int iSendRecvTimeOut = 30000;
    private int iSendRecvRetry = 3;
    private String sCharset = "utf-8";
    private String strIP = null;
    private int iPort = 0;
    private onDataRecvListener oDRLsner = null;
    private int iStatus = 0;
    private int iRequestCode = 0;

    public AsyncTaskSocket() {
    }

    public AsyncTaskSocket(String ip, int port) {
        this.setServer(ip, port);
    }

    /**
     * The timeout is taken in seconds and kept in milliseconds, so 30 gives 30000; iRetry is the
     * number of extra attempts after the first.
     */
    public void setTimeOut(int iTimeOut, int iRetry) {
        this.iSendRecvTimeOut = iTimeOut * 1000;
        this.iSendRecvRetry = iRetry;
    }

    public void setServer(String ip, int port) {
        this.strIP = ip;
        this.iPort = port;
    }

    @Override
    protected String doInBackground(
            String... params) {
        String strSend = params[0];
        String strRecv = null;
        int iRetry = iSendRecvRetry;
        IntSocketAction sockObj = new IntSocketAction();

        LogGlobal.log("AsyncTaskSocket:Send:" + strSend);

        // One value is passed for both timeout arguments.
        sockObj.setTimeOut(iSendRecvTimeOut, iSendRecvTimeOut);

        do {
            // Cleared on each pass, so only the last attempt's progress is reported.
            iStatus = 0;

            if (sockObj.connect(strIP, iPort)) {
                iStatus = 1;

                if (sockObj.sendString(strSend, sCharset)) {
                    iStatus = 2;

                    strRecv = sockObj.recvString(sCharset);
                    if (strRecv != null) {
                        iStatus = 3;

                        sockObj.close();
                        break;
                    }
                }

                sockObj.close();
            }

            // The counter is checked before it is decremented, so the default of 3 allows four
            // attempts before this break.
            if (iRetry-- <= 0) {
                break;
            }
        } while (true);

        if (iStatus == 3) {
            LogGlobal.log("AsyncTaskSocket:Recv:" + strRecv);
        } else {
            LogGlobal.log("AsyncTaskSocket:RecvErr:" + iStatus);
        }

        return strRecv;
    }

    @Override
    protected void onPostExecute(String result) {

        try {
            synchronized (this) {
                if (oDRLsner != null) {
                    // Called on the UI thread after doInBackground has returned, so iStatus holds
                    // the final attempt's value; result is null unless the status is 3.
                    oDRLsner.onDataRecv(iStatus, result, iRequestCode);

                    // 用完即释放
                    oDRLsner = null;
                }
            }
        } catch (Exception e) {
            LogGlobal.log("AsyncTaskSocket:onPostExecute:" + StringAction.trim(e.getMessage()));
        }
    }

    /**
     * With a null string or listener nothing starts and no callback is made; an instance can be
     * executed only once.
     */
    public void startAsyncTask(String strSend, onDataRecvListener lsner, int iCode) {
        if (strSend != null && lsner != null) {
            oDRLsner = lsner;
            iRequestCode = iCode;

            execute(strSend);
        }
    }

    public void cancelAsyncTask(boolean b) {
        synchronized (this) {
            // 设置为空
            oDRLsner = null;
        }

        super.cancel(b);
    }
}
