package com.common.qiniu;

import java.util.ArrayList;

public class QiNiuUpLoadTaskManager {
    private QiNiuUpLoadTask sockObj = null;

    public void startAsyncTask(QinNiuFileUtils.OnFileOperatorCompleteListener oLsner, ArrayList<String> filePaths, String token) {
        if (sockObj != null) {
            sockObj.cancelAsyncTask(true);
        }
        sockObj = new QiNiuUpLoadTask();
        sockObj.startAsyncTask(oLsner, filePaths, token);
    }

    public void cancelAsyncTask() {
        if (sockObj != null) {
            sockObj.cancelAsyncTask(true);
            sockObj = null;
        }
    }

    public boolean isRunning() {
        if (sockObj != null) {
            return sockObj.isRunning();
        } else {
            return false;
        }
    }
}
