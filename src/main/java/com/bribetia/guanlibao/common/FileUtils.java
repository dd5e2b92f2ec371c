/*
 * Provides helpers that work on paths relative to the external storage root captured at
 * construction: creating files and folders, checking existence, appending UTF-8 text and copying a
 * stream to a file. HttpDownloader.downFile calls isFileExist and then write2SDFromInput.
 */
package com.bribetia.guanlibao.common;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FileUtils
{
    private String SDPATH;

    /**
     * Copy buffer size, 4096 bytes.
     */
    private int FILESIZE = 4 * 1024;

    public String getSDPATH()
    {
        return SDPATH;
    }

    /**
     * The root ends with '/', so names are appended directly, e.g. root + "dl/" + "a.txt".
     */
    public FileUtils()
    {
        //得到当前外部存储设备的目录
        SDPATH = Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * 在SD卡上创建文件
     * 
     * @throws IOException
     */
    public File createSDFile(String fileName) throws IOException
    {
        File file = new File(SDPATH + fileName);
        // createNewFile returns false without error when the file exists, so the existing file is
        // returned; a missing parent makes it throw IOException.
        file.createNewFile();
        return file;
    }

    /**
     * 在SD卡上创建目录
     * 
     * @param dirName
     */
    public File createSDDir(String dirName)
    {
        File dir = new File(SDPATH + dirName);
        // mkdir creates only the last level, and its result is ignored, so an existing folder is
        // accepted.
        dir.mkdir();
        return dir;
    }

    /**
     * 判断SD卡上的文件夹是否存在
     */
    public boolean isFileExist(String fileName)
    {
        File file = new File(SDPATH + fileName);
        return file.exists();
    }

    /**
     * 将字符串追加写在文件里
     * 
     * @param fileName
     * @param content
     */
    public void appendStr2File(String fileName, String content)
    {
        // Mode "rw" creates the file if absent, and the seek to its length makes each call append.
        try
        {
            // 设置存储到文件属性为(读写)
            RandomAccessFile randomFile = new RandomAccessFile(SDPATH + fileName, "rw");
            // 获得文件内容的长度
            long fileLength = randomFile.length();
            // 将写文件指针移到文件尾。
            randomFile.seek(fileLength);
            // 获得内容的字节流(UTF-8编码)
            byte[] buffer = content.getBytes("utf-8");
            // 写入文件
            randomFile.write(buffer, 0, buffer.length);
            randomFile.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */
    public File write2SDFromInput(String path, String fileName, InputStream input)
    {
        // A non-null return means the copy finished. On any failure the partly written file is
        // removed and null is returned.
        File file = null;
        OutputStream output = null;
        // path must end with a separator because the file path is path + fileName, e.g. "dl/" and
        // "x.txt".
        try
        {
            // 创建目录
            createSDDir(path);
            // 创建文件
            file = createSDFile(path + fileName);

            output = new FileOutputStream(file);
            byte buffer[] = new byte[FILESIZE];
            int length;
            // 每次最多存FILESIZE个字节
            while ((length = input.read(buffer)) > 0)
            {
                output.write(buffer, 0, length);
            }
            output.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (file != null)
            {
                file.delete();
                file = null;
            }
        }
        finally
        {
            if (output != null)
            {
                try
                {
                    output.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }
}
