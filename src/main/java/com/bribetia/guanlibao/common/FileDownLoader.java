/*
 * Downloads files and images over HttpURLConnection on background threads and reports back through
 * OnDownLoaderFinishedListener via Handlers. download copies a URL to a file under
 * FileUtil.CACHE_ROOT_PATH while a Timer reports percent progress every 2 seconds, and cancle
 * stops the copy loop and the timer through the shared isCancle flag. Images go through a
 * DiskLruCache: getImage decodes a cached PNG, or on a miss starts downloadImage, which decodes
 * the image, caches it under the URL's MD5 and delivers the bitmap. The cache and CACHE_ROOT_PATH
 * are both set up only by the Context constructor.
 */
package com.bribetia.guanlibao.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class FileDownLoader {
	private static final String FOLDER = "cache";
	private DiskLruCache diskLruCache;
	/**
	 * Used by download only and replaced on each call, so during overlapping downloads all
	 * progress and finish messages go to the latest listener.
	 */
	private OnDownLoaderFinishedListener listener;
	/**
	 * Volatile because cancle and the failure path write it while the worker's copy loop reads it.
	 */
	public volatile boolean isCancle = false;
	//超时时间
	public  int timeout = 5000;

	
	/**
	 * Created with the object, on the constructing thread; what 0 carries the finished File, 1
	 * carries progress (arg1 percent, arg2 identity), and 2 signals failure.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				File file = (File)msg.obj;
				listener.onAPKDownloaded(file);
				break;
			case 1:
				int progress = msg.arg1;
				int identity = msg.arg2;
				listener.onUpdateProgress(progress,identity);
				break;
			case 2:
				listener.onDownFiled();
				break;
			}
		}
	};
	
	/**
	 * A java.util.Timer cannot schedule again after cancel(), so each download starts a new one.
	 */
	private Timer updateUITimer = new Timer();
	
	/**
	 * Content length of the current download, read by the timer task; when the server sends no
	 * length (<= 0), no progress is reported.
	 */
	private int size = 0;
	
	/**
	 * Bytes copied so far, reset at the start of each download and read by the timer task.
	 */
	private int hasRead = 0;
	
	public FileDownLoader()
	{
		
	}
	
	public FileDownLoader(Context context) throws Exception {
		File cacheFile = FileUtil.getCacheRootPath(context, FOLDER);
		int appVersion = GlobalUtil.getAppVersion(context);
		// One value per entry and a 10*1024*1024-byte size limit.
		diskLruCache = DiskLruCache.open(cacheFile, appVersion, 1, 10*1024*1024);
	}
	//获取图片
	public void downloadImage(final String url,final OnDownLoaderFinishedListener listener){
		
		// Created on the calling thread, so onIMGDownloaded runs there.
		final Handler imgHandler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				Bitmap bitmap = (Bitmap)msg.obj;
				listener.onIMGDownloaded(bitmap, url);
			}
		};
		
		Thread imgThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					URL u = new URL(url);
					HttpURLConnection conn = (HttpURLConnection)u.openConnection();
					// The read timeout is six times timeout, 30000 ms with the default of 5000.
					conn.setReadTimeout(timeout*6);
					InputStream is = conn.getInputStream();
					final Bitmap mBitmap;
					try {
						mBitmap = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
						conn.disconnect();
					}
					// 写入缓存
					writeIntoCache(mBitmap, url);
					Message message = imgHandler.obtainMessage();
					message.obj = mBitmap;
					message.sendToTarget();
				} catch (Exception e) {
					
				}
			}
		});
		imgThread.setName("imgThread");
		imgThread.start();
	}
	
	/**
	 * 下载
	 * */
	public synchronized void download(final int identity,final String url,final String fileName,OnDownLoaderFinishedListener listener){
		this.listener = listener;
		isCancle = false;
		hasRead = 0;
		updateUITimer = new Timer();
		final String suffix = url.substring(url.lastIndexOf("."), url.length());
		Thread apkThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				File file = new File(FileUtil.CACHE_ROOT_PATH+ File.separator+fileName+suffix);
				FileOutputStream fos = null;
				HttpURLConnection conn = null;
				InputStream is = null;
				try {
					conn = (HttpURLConnection)new URL(url).openConnection();
					conn.setReadTimeout(timeout*6);
					size = conn.getContentLength();
					if(size > 0){
						updateUITimer.schedule(new TimerTask() {
							
							@Override
							public void run() {
								// Multiplying by 100L keeps the math in long: 30000000 bytes * 100
								// exceeds int range. For example, 512 of 2048 bytes gives 25.
								int rate = (int)(hasRead*100L/size);
								// At 100 the timer sends a final report and cancels itself.
								if(rate == 100){
									Message message = new Message();
									message.what = 1;
									message.arg1 = 100;
									message.arg2 = identity;
									handler.sendMessage(message);
									updateUITimer.cancel();
								}else{
									Message message = new Message();
									message.what = 1;
									message.arg1 = rate;
									message.arg2 = identity;
									handler.sendMessage(message);
								}
							}
						}, 0, 2000);
					}
					is = conn.getInputStream();
					fos = new FileOutputStream(file);
					byte[] bb = new byte[1024];
					int len;
					// The flag is checked before each read, so a cancel takes effect within one
					// 1024-byte chunk and leaves a partial file.
					while(isCancle == false&&((len = is.read(bb)) != -1)){
						fos.write(bb, 0, len);
						hasRead += len;
					}
					fos.flush();
					// A cancelled download sends neither a finish nor a failure message.
					if(isCancle == false){
						Message message = new Message();
						message.obj = file;
						message.what = 0;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					// Failure marks the download cancelled, stops the timer and sends what 2.
					isCancle = true;
					updateUITimer.cancel();
					Message message = new Message();
					message.what = 2;
					message.arg1 = 100;
					message.arg2 = identity;
					handler.sendMessage(message);
					e.printStackTrace();
				}finally{
					if(is != null){
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(conn != null){
						conn.disconnect();
					}
					if(fos != null){
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		apkThread.setName("apkThread_"+identity);
		apkThread.start();
	}
	
	private void writeIntoCache(Bitmap mBitmap,String url){
		if(mBitmap != null){
			// Uses the same MD5-of-URL key that getImage reads.
			String key = GlobalUtil.getMD5(url);
			try {
				DiskLruCache.Editor editor = diskLruCache.edit(key);
				OutputStream outputStream =  editor.newOutputStream(0);
				if(mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream))
				  editor.commit();
				else
				  editor.abort();
				diskLruCache.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	/**
	 * Returns the cached bitmap at once. On a miss it returns null while downloadImage fetches the
	 * image and later calls onIMGDownloaded; on an IOException it also returns null and starts no
	 * download.
	 */
	public Bitmap getImage(String url,OnDownLoaderFinishedListener listener){
		Bitmap bitmap = null;
		String key = GlobalUtil.getMD5(url);
		try {
			DiskLruCache.Snapshot snapShot = diskLruCache.get(key);
			if(snapShot != null){
				InputStream is = snapShot.getInputStream(0);
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					if(is != null)
						is.close();
				}
			}else{
				downloadImage(url,listener);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	
	
	/**
	 * Goes through getCacheRootPath, so it also resets CACHE_ROOT_PATH.
	 */
	public void removeAll(Context context){
		try {
			DiskLruCache.deleteContents(FileUtil.getCacheRootPath(context, FOLDER));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 取消下载
	 * */
	public void cancle(){
		// The flag ends the copy loop, and cancelling the timer stops progress reports.
		isCancle = true;
		updateUITimer.cancel();
	}
	
	public interface OnDownLoaderFinishedListener{
		public void onUpdateProgress(int progress,int identity);
		public void onAPKDownloaded(File file);
		public void onIMGDownloaded(Bitmap bitmap,String url);
		public void onDownFiled();
	}
}
