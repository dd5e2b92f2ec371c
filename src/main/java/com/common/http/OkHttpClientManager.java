/*
 * Wraps one shared OkHttp client with timeouts and sends GET, form POST and multipart upload
 * requests asynchronously. Each public static method gets the lazily created instance, builds a
 * request tagged with the caller's string, and passes it to deliveryResult, which enqueues the
 * call. Results are posted to a main-thread Handler, so ResponseCallback methods run on the UI
 * thread. Successful responses are read fully into a NetResult before delivery. GET and form POST
 * requests carry session, company, user, project and app version headers, read when each request
 * is built.
 */
package com.common.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.bean.NetResult;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientManager {
    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Handler bound to the main looper; every callback is posted through it.
     */
    private Handler mDelivery;
    static MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    private OkHttpClientManager() {
        // Connecting may take up to 20 seconds, and each write or read up to 10 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpClientManager getInstance() {
        // Double-checked locking: the outer check avoids locking once the instance exists, and the
        // inner one stops two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    private void _getAsyn(String url, final ResponseCallback callback, String tag) {
        final Request request = buildGetRequest(url, tag);
        deliveryResult(callback, request);
    }

    /**
     * Same as the URL variant, except that the URL is first built from the map by
     * Utils.buildHttpUrl.
     */
    private void _getAsyn(HashMap<String, String> paramMap, final ResponseCallback callback, String tag) {
        String url = Utils.buildHttpUrl(paramMap);
        final Request request = buildGetRequest(url, tag);
        deliveryResult(callback, request);
    }

    private void _postAsyn(String url, final ResponseCallback callback, String tag, Param... params) {
        final Request request = buildPostRequest(url, tag, params);
        deliveryResult(callback, request);
    }

    private void _postQuanNengWangAsyn(final String url, final ResponseCallback callback, String tag, Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        StringBuffer sf = new StringBuffer();
        sf.append(url);
        int index = 0;
        for (String key : params.keySet()) {
            String value = params.get(key);
            // A key equal to "file", in any case, is read as a local path and attached as a PNG
            // part named upfile; it is kept out of the query string.
            if ("file".equalsIgnoreCase(key)) {
                builder.addFormDataPart("upfile", "upfile",
                        RequestBody.create(MEDIA_TYPE_PNG, new File(value)));
                continue;
            }

            // index counts only query entries, so the first gets ? and later ones get &; for
            // example {a=1, file=x, b=2} gives url?a=1&b=2, in the map's iteration order.
            if (index == 0) {
                sf.append("?").append( Uri.encode(key) + "=" + Uri.encode(value));
            }else {
                sf.append("&").append( Uri.encode(key) + "=" + Uri.encode(value));
            }
            index ++;
        }
        RequestBody requestBody = builder.build();
        final Request request = new Request.Builder()
                .url(sf.toString())
                .tag(tag)
                .post(requestBody)
                .build();
        deliveryResult(callback, request);
    }

    /**
     * Converts the map to Param entries and sends them as a URL-encoded form.
     */
    private void _postAsyn(String url, final ResponseCallback callback, String tag, Map<String, String> params) {
        Param[] paramsArr = map2Params(params);
        final Request request = buildPostRequest(url, tag, paramsArr);
        deliveryResult(callback, request);
    }

    /**
     * get
     * @param url
     * @param callback
     * @param tag
     */
    public static void getAsyn(String url, ResponseCallback callback, String tag) {
        getInstance()._getAsyn(url, callback, tag);
    }

    public static void getAsyn(HashMap<String, String> paramMap, ResponseCallback callback, String tag){
        getInstance()._getAsyn(paramMap, callback, tag);
    }

    /**
     * post
     * @param url
     * @param callback
     * @param tag
     * @param params
     */
    public static void postAsyn(String url, ResponseCallback callback, String tag, Param... params) {
        getInstance()._postAsyn(url, callback, tag, params);

    }

    /**
     * post
     * @param url
     * @param callback
     * @param params
     * @param tag
     */
    public static void postAsyn(String url, ResponseCallback callback, Map<String, String> params, String tag) {
        getInstance()._postAsyn(url, callback, tag, params);

    }

    /**
     * 上传文件
     * @param url
     * @param callback
     * @param params
     * @param tag
     */
    public static void postQuanNengWangFile(String url, ResponseCallback callback, Map<String, String> params, String tag) {
        getInstance()._postQuanNengWangAsyn(url, callback, tag, params);
    }

    /**
     * A null map gives an empty array; otherwise there is one Param per entry in iteration order,
     * so {a=1, b=2} gives two Params.
     */
    private Param[] map2Params(Map<String, String> params) {
        if (params == null)
            return new Param[0];
        int size = params.size();
        Param[] res = new Param[size];
        Set<Map.Entry<String, String>> entries = params.entrySet();
        int i = 0;
        for (Map.Entry<String, String> entry : entries) {
            res[i++] = new Param(entry.getKey(), entry.getValue());
        }
        return res;
    }

    private void deliveryResult(final ResponseCallback callback, final Request request) {
        // enqueue runs the call on OkHttp's dispatcher threads, so both methods below run off the
        // main thread and must hand results to mDelivery.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailedStringCallback(call.request(), e, callback);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                sendSuccessResponseCallback(response, callback);
            }

        });
    }

    /**
     * A null callback is allowed, and the failure is then dropped.
     */
    private void sendFailedStringCallback(final Request request, final Exception e, final ResponseCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(request, e);
            }
        });
    }

    private void sendSuccessResponseCallback(final Response response, final ResponseCallback callback) {

        try{
            final NetResult nr = new NetResult();

            // The body is read here on the network thread because string() consumes it and can
            // throw; read errors go to onError instead. Non-2xx statuses still reach onResponse,
            // so callers must check nr.code.
            nr.res = response.body().string();
            nr.code = response.code();
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onResponse(response, nr);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            sendFailedStringCallback(response.request(), e, callback);
        }

    }

    private Request buildGetRequest(String url, String tag) {
        // header replaces any User-Agent value. Each custom header falls back to an empty string
        // when its stored value is null or empty, because OkHttp rejects null header values.
        Request.Builder requestBuilder = new Request.Builder().get().tag(tag).url(url)
                .header("User-Agent", "Android")
                .addHeader("sid", TextUtils.isEmpty(SharedDataUtil.getAppSessionId()) ? "" : SharedDataUtil.getAppSessionId())
                .addHeader("cid", TextUtils.isEmpty(MyApplication.getInstance().getCompanycode()) ? "" : MyApplication.getInstance().getCompanycode())
                .addHeader("uid", TextUtils.isEmpty(MyApplication.getInstance().getUserid()) ? "" : MyApplication.getInstance().getUserid())
                .addHeader("pid", TextUtils.isEmpty(SharedDataUtil.getSingleProjectId()) ? "" : SharedDataUtil.getSingleProjectId())
                .addHeader("appversion", TextUtils.isEmpty(SharedDataUtil.getAppVersion()) ? "" : SharedDataUtil.getAppVersion());

        return requestBuilder.build();
    }

    private Request buildPostRequest(String url, String tag, Param[] params) {
        // A null array is treated as no fields, which gives an empty form body.
        if (params == null) {
            params = new Param[0];
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param : params) {
            // A null value is replaced with an empty string inside the Param object itself,
            // because the form builder rejects null.
            if (param.value == null) param.value = "";
            builder.add(param.key, param.value);
        }
        RequestBody formBody = builder.build();
        // Same headers as buildGetRequest, read again on each call.
        Request.Builder requestBuilder = new Request.Builder()
                .tag(tag)
                .url(url)
                .header("User-Agent", "Android")
                .addHeader("sid", TextUtils.isEmpty(SharedDataUtil.getAppSessionId()) ? "" : SharedDataUtil.getAppSessionId())
                .addHeader("cid", TextUtils.isEmpty(MyApplication.getInstance().getCompanycode()) ? "" : MyApplication.getInstance().getCompanycode())
                .addHeader("uid", TextUtils.isEmpty(MyApplication.getInstance().getUserid()) ? "" : MyApplication.getInstance().getUserid())
                .addHeader("pid", TextUtils.isEmpty(SharedDataUtil.getSingleProjectId()) ? "" : SharedDataUtil.getSingleProjectId())
                .addHeader("appversion", TextUtils.isEmpty(SharedDataUtil.getAppVersion()) ? "" : SharedDataUtil.getAppVersion())
                .post(formBody);
        return requestBuilder.build();
    }

    public void cancleAllRequest() {
        // Cancels queued and running calls of every tag; cancelled calls reach onFailure and
        // therefore onError.
        mOkHttpClient.dispatcher().cancelAll();

    }

    /**
     * Both methods are called on the main thread through mDelivery.
     */
    public static abstract class ResponseCallback {

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(Response response, NetResult result);

    }

    /**
     * Mutable key/value pair; buildPostRequest may overwrite a null value with an empty string.
     */
    public static class Param {

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        String key;
        String value;
    }
}
