/*
 * Downloads one URL into a local file on an AsyncTask worker thread and reports progress and a
 * final status to a listener on the UI thread. If the file already exists, no request is made.
 * startAsyncTask stores the listener, request code and path before calling execute. doInBackground
 * then runs getFile. onProgressUpdate and onPostExecute forward results while holding the task's
 * own lock, the same lock cancelAsyncTask takes to clear the listener. A status of 3 means the
 * file is complete and 0 means it failed.
 */
package com.solravio.os.async;

import android.os.AsyncTask;

import com.solravio.file.FileGlobal;
import com.solravio.global.LogGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class AsyncFileDownload extends AsyncTask<String, Integer, Integer> {
    /**
     * onFileDownload receives the final status (3 complete, 0 failed), the target path and the
     * caller's request code; onProgressUpdate receives the number of bytes written so far, not a
     * percentage.
     */
    public interface onFileDownloadListener {
        void onFileDownload(int iStatus, String sFile, int iRequestCode);

        void onProgressUpdate(int iStatus);
    }

    private onFileDownloadListener oFDL = null;

    /**
     * Used for both the connection timeout and the read timeout, in milliseconds (15 seconds).
     */
    private int iSocketTimeOut = 15000;
    private int iRequestCode = 0;
    private String sFileLoctioan = null;

    // Http下载文件大文件支持断点续传
    private int getFile(String apkURL, String apkFilePath) {
        int iStatus = 0;
        FileOutputStream fileOutputStream = null;
        InputStream is = null;

        try {
            // 从上次下载的位置继续下载
            int startPosition = 0; // 当前下载的位置
            // Stays -1 when no response reported a length; the retry loop and the final check both
            // treat -1 as an unknown length.
            long apkLen = -1;
            boolean bReceived = false;

            File file = new File(apkFilePath);
            File path = new File(file.getParentFile().getPath());

            if (!path.exists()) {
                // 不存在，创建
                path.mkdirs();
            }

            // The stream is opened without append, so any earlier partial file is emptied.
            // Resuming only happens across retries inside this call, where startPosition counts
            // the bytes written through this stream.
            fileOutputStream = new FileOutputStream(file);

            BasicHttpParams httpParameters = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(httpParameters, iSocketTimeOut);
            HttpConnectionParams.setSoTimeout(httpParameters, iSocketTimeOut);

            // 如果下载不完整，继续下载
            int iRetry = 3;

            // At most four requests are made, the first plus three retries, and a retry only
            // happens while a known length has not been reached; with apkLen at -1, startPosition
            // < apkLen is false and the loop ends after one pass.
            do {
                HttpClient client = new DefaultHttpClient(httpParameters);
                HttpGet get = new HttpGet(apkURL);

                if (startPosition > 0) {
                    // For example, after 4096 bytes have been written the header becomes
                    // "bytes=4096-".
                    String start = "bytes=" + (startPosition) + "-";

                    // 断点续传
                    get.addHeader("Range", start);
                }

                HttpResponse response = client.execute(get);

                // Any other status writes nothing in this pass, though an earlier pass may already
                // have set bReceived.
                if (response.getStatusLine().getStatusCode() == 200 || response.getStatusLine().getStatusCode() == 206) {

                    HttpEntity entity = response.getEntity();

                    if (entity != null) {
                        bReceived = true;
                        apkLen = entity.getContentLength();

                        // 200 returns the whole file, so start writing again from the beginning
                        if (response.getStatusLine().getStatusCode() == 200 && startPosition > 0) {
                            // Truncating to 0 also moves the channel position back to 0, so the
                            // following writes start at the beginning of the file.
                            fileOutputStream.getChannel().truncate(0);
                            startPosition = 0;
                        }

                        // 206 returns only the remaining bytes, so add what is already written
                        if (response.getStatusLine().getStatusCode() == 206 && apkLen >= 0) {
                            // For example, resuming at 4096 with a Content-Length of 6000 gives a
                            // total of 10096.
                            apkLen += startPosition;
                        }

                        is = entity.getContent();

                        if (is != null) {
                            byte[] buf = new byte[1024];
                            int ch = -1;

                            // Stops once the known total is reached, or at end of stream when no
                            // length is known.
                            while ((apkLen < 0 || startPosition < apkLen) && ((ch = is.read(buf)) > 0)) {
                                startPosition += ch;
                                fileOutputStream.write(buf, 0, ch);

                                // Each chunk of up to 1024 bytes publishes the running total,
                                // which AsyncTask delivers on the UI thread through
                                // onProgressUpdate.
                                publishProgress(startPosition);
                            }

                            is.close();
                        }
                    }
                }

            } while (iRetry-- > 0 && startPosition < apkLen);

            fileOutputStream.flush();

            if (fileOutputStream != null) {
                fileOutputStream.close();
            }

            // A length of -1 means the server sent no length, and that still counts as success once
            // a response body was received.
            if (bReceived && (startPosition == apkLen || apkLen == -1)) {
                // For example, 10096 bytes written against a total of 10096 gives 3, while a
                // shorter count after the retries leaves 0.
                iStatus = 3;
            }

        } catch (Exception e) {
            // Any exception, such as a timeout or an I/O error, ends the whole download with
            // status 0 and no further retries.
            LogGlobal.logClass(e.getMessage());
            iStatus = 0;
        } finally {
            // Closing again here releases the streams on the exception path too; errors from
            // closing are only logged.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                LogGlobal.logClass(e.getMessage());
            }

            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                LogGlobal.logClass(e.getMessage());
            }
        }

        return iStatus;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Defaults to 3, so an existing file reports success without any request.
        int hz = 3;
        String strURL = params[0];

        LogGlobal.log("doInBackground File Start " + strURL + ":" + sFileLoctioan);

        // An existing file is not downloaded again and reports 3, the same as a finished download.
        // A download that did not finish leaves no file, so a later call fetches it again.
        if (FileGlobal.isExists(sFileLoctioan) == false) {
            hz = getFile(strURL, sFileLoctioan);
            if (hz != 3) {
                new File(sFileLoctioan).delete();
            }
        } else {
            LogGlobal.log("doInBackground File Exists");
        }

        return hz;
    }


    /**
     * Runs on the UI thread; the lock keeps the null check and the call from interleaving with
     * cancelAsyncTask clearing the listener.
     */
    protected void onProgressUpdate(Integer... progress) {
        synchronized (this) {
            if (oFDL != null) {
                oFDL.onProgressUpdate(progress[0]);
            }
        }
    }

    /**
     * The listener is not cleared after this call, so it stays referenced as long as the task
     * does.
     */
    protected void onPostExecute(Integer result) {
        synchronized (this) {
            if (oFDL != null) {
                oFDL.onFileDownload(result, sFileLoctioan, iRequestCode);
            }
        }
    }

    /**
     * If the URL, path or listener is null, nothing starts and no callback is made. An AsyncTask
     * instance can be executed only once, so each download needs a new instance.
     */
    public void startAsyncTask(String sURL, String sFile, onFileDownloadListener fd, int iCode) {
        if (sURL != null && sFile != null && fd != null) {
            oFDL = fd;
            iRequestCode = iCode;
            sFileLoctioan = sFile;

            execute(sURL);
        }
    }

    /**
     * The listener is cleared before cancelling, so no further progress or result reaches the
     * caller; the flag is passed to AsyncTask.cancel and decides whether the running thread is
     * interrupted.
     */
    public void cancelAsyncTask(boolean b) {
        synchronized (this) {
            oFDL = null;
        }

        super.cancel(b);
    }

}
