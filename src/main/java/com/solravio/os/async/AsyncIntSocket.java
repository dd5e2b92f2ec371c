/*
 * Sends one string over a socket to a configured host and port on an AsyncTask worker thread,
 * reads one string back, and passes a status, the reply and the request code to a listener on the
 * UI thread. setServer and optionally setTimeOut must run before startAsyncTask, because
 * doInBackground reads those fields. iStatus records how far the last attempt got: 0 not
 * connected, 1 connected but the send failed, 2 sent but nothing received, 3 reply received.
 */
package com.solravio.os.async;

import android.os.AsyncTask;

import com.solravio.global.LogGlobal;
import com.solravio.socket.IntSocketAction;
import com.solravio.string.StringAction;

public class AsyncIntSocket extends AsyncTask<String, Void, String> {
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

    public AsyncIntSocket() {
    }

    public AsyncIntSocket(String ip, int port) {
        this.setServer(ip, port);
    }

    /**
     * The timeout is given in seconds and stored in milliseconds, so 30 becomes 30000; iRetry
     * counts the attempts after the first.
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

        LogGlobal.log("AsyncIntSocket:Send:" + strSend);

        // The same value serves as both timeout arguments.
        sockObj.setTimeOut(iSendRecvTimeOut, iSendRecvTimeOut);

        do {
            // Reset on each pass, so the reported status describes only the final attempt.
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

            // With iRetry at 3 there are four attempts in all; the loop breaks when the counter is
            // already 0 after the fourth pass.
            if (iRetry-- <= 0) {
                break;
            }
        } while (true);

        if (iStatus == 3) {
            LogGlobal.log("AsyncIntSocket:Recv:" + strRecv);
        } else {
            LogGlobal.log("AsyncIntSocket:RecvErr:" + iStatus);
        }

        return strRecv;
    }

    @Override
    protected void onPostExecute(String result) {

        try {
            synchronized (this) {
                if (oDRLsner != null) {
                    // iStatus was set on the worker thread and is read here after doInBackground
                    // has returned; result is null unless the status is 3.
                    oDRLsner.onDataRecv(iStatus, result, iRequestCode);

                    // 用完即释放
                    oDRLsner = null;
                }
            }
        } catch (Exception e) {
            LogGlobal.log("AsyncIntSocket:onPostExecute:" + StringAction.trim(e.getMessage()));
        }
    }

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
