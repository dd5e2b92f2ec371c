/*
 * Image downloader for Universal Image Loader that, for file URIs, also puts the image on the view
 * itself. A bitmap found in ImageCache is set on the target ImageView; otherwise a
 * MyLoadLocalBigImgTask is started with the shared progress bar. Either way, the base downloader's
 * stream is returned. One shared instance is kept, with 5 s connect and read timeouts, and other
 * sources go straight to the base class.
 */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.easemob.chatuidemo.task.MyLoadLocalBigImgTask;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class MyImageLoader extends BaseImageDownloader {
	/**
	 * Created by the first getInstance call; later calls return it and ignore their context and
	 * progress bar.
	 */
	private static MyImageLoader myImageLoader;
	private Context context;
	private ProgressBar progressBar;

	public static MyImageLoader getInstance(Context context, ProgressBar progressBar) {
		if (myImageLoader == null) {
			myImageLoader = new MyImageLoader(context, 5 * 1000, 5 * 1000, progressBar);
		}
		return myImageLoader;
	}

	public MyImageLoader(Context context, int connectTimeout, int readTimeout, ProgressBar progressBar) {
		super(context, connectTimeout, readTimeout);
		this.context = context;
		this.progressBar = progressBar;
	}

	@Override
	public InputStream getStreamFromDrawable(String imageUri, Object extra) {
		return super.getStreamFromDrawable(imageUri, extra);
	}

	@Override
	public InputStream getStreamFromFile(String imageUri, Object extra) throws IOException {
		// extra must be the ImageView being loaded; the cache key is the URI string.
		final ImageView image = (ImageView) extra;
		Uri uri = Uri.parse(imageUri);
		final Bitmap bitmap = ImageCache.getInstance().get(uri.toString());
		if (bitmap == null) {
			final MyLoadLocalBigImgTask task = new MyLoadLocalBigImgTask(context, uri.toString(), image, progressBar, 640, 960);
			// This runs on the loader's worker thread, so the task, whose start shows the progress
			// bar, is started on the view's thread, as the cached bitmap below is set there.
			image.post(new Runnable() {
				@Override
				public void run() {
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					} else {
						task.execute();
					}
				}
			});
		} else {
			image.post(new Runnable() {
				@Override
				public void run() {
					image.setImageBitmap(bitmap);
				}
			});
		}
		// The base class still opens the file, so its stream is returned whichever branch ran
		// above.
		return super.getStreamFromFile(imageUri, image);
	}

	@Override
	public InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
		return super.getStreamFromOtherSource(imageUri, extra);
	}

}
