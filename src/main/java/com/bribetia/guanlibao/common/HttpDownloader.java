/*
 * Fetches URL content with HttpURLConnection, either into a string or into a file through
 * FileUtils. Errors are printed, not thrown: download returns whatever text it read, downFile
 * returns a status code, and getInputStreamFromURL returns an open stream or null.
 */
package com.bribetia.guanlibao.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader
{
    /**
     * Overwritten by each call, so it holds the last URL any method parsed.
     */
    private URL url = null;

    //从指定的url下载文件内容到字符串中。
    public String download(String urlStr)
    {
        // Lines are joined with no separator, so "a\nb" becomes "ab"; on failure the text read so
        // far is returned, possibly "".
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader buffer = null;
        try
        {
            // 创建URL对象
            url = new URL(urlStr);
            // 请求服务器并连接
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            // 取得输入流，并进行缓冲操作
            buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            // 逐行读取输入流中的数据
            while ((line = buffer.readLine()) != null)
            {
                // 将读取的内容存放到sb对象中
                sb.append(line);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (buffer != null)
            {
                try
                {
                    buffer.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    //将指定的url对应的内容下载到指定路径的文件中。
    public int downFile(String urlStr, String path, String fileName)
    {
        // Status codes: -1 failure, 0 downloaded now, 1 already present with no network access.
        int isSucceed = -1;
        InputStream inputStream = null;
        try
        {
            FileUtils fileUtils = new FileUtils();
            //如果制定路径中的文件不存在，则下载
            if (!fileUtils.isFileExist(path + fileName))
            {
                // A null stream after a failed connection makes the read inside write2SDFromInput
                // throw; that method deletes the file and returns null, so -1 is returned.
                inputStream = getInputStreamFromURL(urlStr);
                File resultFile = fileUtils.write2SDFromInput(path, fileName, inputStream);
                if (resultFile == null)
                {
                    return isSucceed;
                }
            }
            else
            {
                //指定路径中的文件存在，已经下载，返回1
                isSucceed = 1;
                return isSucceed;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return isSucceed;
        }
        finally
        {
            // Runs on the early returns as well, closing the stream in every case.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        //下载成功，返回0
        isSucceed = 0;
        // Reached only after the file was written, giving 0.
        return isSucceed;
    }

    //根据图片下载地址下载图片流。
    public InputStream getInputStreamFromURL(String urlStr)
    {
        HttpURLConnection urlConn = null;
        InputStream inputStream = null;
        try
        {
            url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();//取得连接
            // Only the stream is returned, and the caller must close it; a malformed URL or an IO
            // error returns null.
            inputStream = urlConn.getInputStream();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return inputStream;
    }

}
