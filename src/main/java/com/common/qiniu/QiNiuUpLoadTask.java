/*
 * Runs one batch upload of local files on its own thread. It hands the paths, token and listener
 * to QinNiuFileUtils and clears its state when that call returns. startAsyncTask stores the inputs
 * and then starts the thread, so each instance carries one batch. cancelAsyncTask raises the
 * shared cancel flag and drops the listener under the same lock that onUpLoadComplete uses.
 */
package com.common.qiniu;

import com.solravio.global.LogGlobal;
import com.solravio.sync.LockAction;

import java.util.ArrayList;

//七牛上传队列
public class QiNiuUpLoadTask extends Thread {
    private QinNiuFileUtils.OnFileOperatorCompleteListener oLsner = null;
    private ArrayList<String> upLoadFilePaths;
    private String token;
    private boolean bRunning = false;
    private LockAction la = new LockAction();

    @Override
    public void run() {
        // Set on the worker thread, so isRunning reports false between start() and this line.
        bRunning = true;
        QinNiuFileUtils.uploadMultiFiles(upLoadFilePaths, oLsner, token);
        onUpLoadComplete();
    }

    protected void onUpLoadComplete() {
        LogGlobal.logClass("onUpLoadComplete");
        try {
            la.lock();
            if (oLsner != null) {
                oLsner = null;
            }
            la.unlock();
            bRunning = false;
        } catch (Exception e) {
            LogGlobal.logClass(e.getMessage());
        }
    }

    public void startAsyncTask(QinNiuFileUtils.OnFileOperatorCompleteListener oLsner, ArrayList<String> filePaths, String token) {
        LogGlobal.logClass("startAsyncTask");
        this.oLsner = oLsner;
        upLoadFilePaths = filePaths;
        this.token = token;
        start();
    }

    public void cancelAsyncTask(boolean force) {
        LogGlobal.logClass("cancelAsyncTask");
        la.lock();
        oLsner = null;
        QinNiuFileUtils.cancleUpload();
        bRunning = false;
        la.unlock();
    }

    public boolean isRunning() {
        return bRunning;
    }
}
