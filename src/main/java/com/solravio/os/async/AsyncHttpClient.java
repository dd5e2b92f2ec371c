/*
 * Runs one HttpRequest on an AsyncTask worker thread, retrying while no response comes back, and
 * hands the response with the caller's request code to a listener on the UI thread at most once.
 * The listener is cleared after delivery or on cancel, both under lockObj, so a cancelled task
 * delivers nothing afterwards.
 */
package com.solravio.os.async;

import android.os.AsyncTask;
import android.util.Log;

import com.solravio.global.LogGlobal;
import com.solravio.http.HttpClient;
import com.solravio.http.HttpRequest;
import com.solravio.http.HttpResponse;
import com.solravio.sync.LockAction;

/**
 <pre>
 Description: UI线程异步处理主体
 </pre>
 */
public class AsyncHttpClient extends AsyncTask<HttpRequest, Void, HttpResponse> {
    public interface onDataRecvListener {
        void onDataRecv(HttpResponse hr, int iRequestCode);
    }

    private onDataRecvListener oLsner = null;
    private int iRequestCode = 0;
    private int iSendRecvRetry = 3;
    private LockAction lockObj = new LockAction();

    @Override
    protected HttpResponse doInBackground(
            HttpRequest... params) {
        HttpRequest httpRequest = params[0];
        // With the default of 3, the request is tried at most three times; a null result from the
        // last try is passed to the listener as it is.
        int iRetry = iSendRecvRetry;
        HttpClient hc = new HttpClient();
        HttpResponse hr = null;

        do {
            hr = hc.execute(httpRequest);
            if (hr != null) {
                break;
            }
        } while (--iRetry > 0);

        return hr;
    }

    @Override
    protected void onPostExecute(HttpResponse result) {
        LogGlobal.logClass("onPostExecute");

        try {
            lockObj.lock();


            if (oLsner != null) {
                oLsner.onDataRecv(result, iRequestCode);

                // 防止内存遗留
                oLsner = null;
            }

            lockObj.unlock();
        } catch (Exception e) {
            Log.e("AsyncHttpClient", "onPostExecute failed", e);
        }
    }

    public void startAsyncTask(HttpRequest httpRequest, onDataRecvListener lsner, int iCode) {
        LogGlobal.logClass("startAsyncTask");

        // Call at most once per instance, since an AsyncTask can be executed only once.
        oLsner = lsner;
        iRequestCode = iCode;

        execute(httpRequest);
    }

    public void cancelAsyncTask(boolean b) {
        LogGlobal.logClass("cancelAsyncTask");

        lockObj.lock();
        oLsner = null;
        lockObj.unlock();

        super.cancel(b);
    }
}
