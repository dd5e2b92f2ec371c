/*
 * Uploads local files to Qiniu storage through one shared UploadManager and reports each file's
 * outcome to a listener. Each batch call stores the listener in a static field, rebuilds the
 * manager with fixed chunking, timeouts and host zone, then issues one put per file. doUpLoad
 * captures the listener and the current cancel flag, so later batches don't change them.
 * Cancelling sets only the flag of the most recent batch, which stops its pending puts and
 * suppresses their callbacks.
 */
package com.common.qiniu;

import com.comm.util.IConstants;
import com.common.util.Utils;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class QinNiuFileUtils {
    private static UploadManager uploadManager;
    private static OnFileOperatorCompleteListener onFileOperatorCompleteListener;
    public interface OnFileOperatorCompleteListener {
        void onFileOperatorComplete(String localFilePath, String qiniuKey, double percent, String result);
    }

    /**
     * Runs at the start of every batch and replaces both the manager and the cancel flag, so a
     * flag raised before this point does not carry into the new batch.
     */
    private static void init() {
        Config.isRecord = false;  // 不记录、不上报上传统计
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(512 * 1024)    // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时，单位秒
                .responseTimeout(60)          // 服务器响应超时，单位秒
                .zone(new FixedZone(new String[]{IConstants.DOMAIN_HOST}))  // 上传到设置的服务器
                .build();
        uploadManager = new UploadManager(config);
        cancelSignal = new AtomicBoolean(false);
    }
    private static volatile AtomicBoolean cancelSignal = new AtomicBoolean(false);

    //取消正在上传文件
    public static void cancleUpload() {
        cancelSignal.set(true);
    }
    //上传多文件
    public static void uploadMultiFiles(List<String> filePaths, OnFileOperatorCompleteListener onFileOperatorCompleteListener,String token) {
        QinNiuFileUtils.onFileOperatorCompleteListener = onFileOperatorCompleteListener;
        init();
        // Each file goes up with a null key, and the value reported back is the hash from the
        // response.
        for (String s : filePaths) {
            doUpLoad(s,token, null);
        }
    }
    //上传单文件
    public static void uploadSingleFile(String filePath,OnFileOperatorCompleteListener onFileOperatorCompleteListener,String token){
        QinNiuFileUtils.onFileOperatorCompleteListener = onFileOperatorCompleteListener;
        init();
        // Here the object key is derived from the file path, unlike the multi-file path.
        String key = Utils.getQiNiuKey(filePath);
        doUpLoad(filePath,token, key);
    }

    private static void  doUpLoad(final String filePath,String token, String key){
        // Copied into finals because a later batch may replace the static fields before this
        // upload's callbacks run.
        final OnFileOperatorCompleteListener listener = onFileOperatorCompleteListener;
        final AtomicBoolean cancelled = cancelSignal;
        uploadManager.put(filePath, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject respons) {
                        String hash = "";
                        String res ;
                        // The result string is "1" with the response's hash on success, or "0"
                        // with an empty hash on failure; percent is reported as 100 either way.
                        if (info.isOK()) {
                            res = "1";
                            hash = Utils.getValue(respons,"hash");
                        }else{
                            res = "0";
                        }
                        // Once the batch is cancelled no callback fires, even for a file that
                        // finished.
                        if (listener != null && !cancelled.get()){
                            listener.onFileOperatorComplete(filePath,hash,100,res);
                        }
                    }
                },
                new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String remoteFileName, double percent) {
                            }
                        }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return cancelled.get();
                    }
                }));
    }
}
