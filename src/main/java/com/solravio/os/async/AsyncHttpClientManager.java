/*
 * Keeps at most one AsyncHttpClient running. Each startPost or startGet cancels the previous task,
 * which drops its listener, and then builds a fresh task, because an AsyncTask runs only once.
 * cancelAsyncTask stops the current task and forgets it.
 */
package com.solravio.os.async;

import com.solravio.http.HttpGet;
import com.solravio.http.HttpPost;
import com.solravio.http.HttpRequest;

/**
 <pre>
 Description: 对AsyncHttpClient进行封装
 </pre>
 */
public class AsyncHttpClientManager {
    private AsyncHttpClient asyncClient = null;

    public void startPost(String sUrl, String sBody, AsyncHttpClient.onDataRecvListener oDRLsner, int iCode) {
        if (asyncClient != null) {
            asyncClient.cancelAsyncTask(true);
        }

        asyncClient = new AsyncHttpClient();

        HttpRequest httpRequest = new HttpPost(sUrl);

        httpRequest.setBody(sBody, null, "utf-8");
        asyncClient.startAsyncTask(httpRequest, oDRLsner, iCode);
    }

    public void startGet(String sUrl, String sBody, AsyncHttpClient.onDataRecvListener oDRLsner, int iCode) {
        if (asyncClient != null) {
            asyncClient.cancelAsyncTask(true);
        }

        asyncClient = new AsyncHttpClient();

        HttpRequest httpRequest = new HttpGet(sUrl);

        // A GET body is attached only when one is given, while startPost always sets its body with
        // a utf-8 charset.
        if (sBody != null) {
            httpRequest.setBody(sBody, null, "utf-8");
        }

        asyncClient.startAsyncTask(httpRequest, oDRLsner, iCode);
    }

    public void cancelAsyncTask() {
        if (asyncClient != null) {
            asyncClient.cancelAsyncTask(true);
            asyncClient = null;
        }
    }
}
