/*
 * Keeps at most one upload task: starting a new batch first cancels the current one, and
 * cancelling drops the reference so isRunning then reports false.
 */
package com.common.qiniu;

import java.util.ArrayList;

public class QiNiuUpLoadTaskManager {
    private QiNiuUpLoadTask uploadTask = null;

    public void startAsyncTask(QinNiuFileUtils.OnFileOperatorCompleteListener oLsner, ArrayList<String> filePaths, String token) {
        if (uploadTask != null) {
            uploadTask.cancelAsyncTask(true);
        }
        // A fresh task is built each time because a thread instance can be started only once.
        uploadTask = new QiNiuUpLoadTask();
        uploadTask.startAsyncTask(oLsner, filePaths, token);
    }

    public void cancelAsyncTask() {
        if (uploadTask != null) {
            uploadTask.cancelAsyncTask(true);
            uploadTask = null;
        }
    }

    public boolean isRunning() {
        if (uploadTask != null) {
            return uploadTask.isRunning();
        } else {
            return false;
        }
    }
}
