/*
 * AsyncTask that decodes a local image file off the main thread, downscaled by a power of two to
 * fit width x height. It then caches the bitmap in ImageCache under the given path and shows it;
 * the optional progress bar is visible while the work runs.
 */
package com.easemob.chatuidemo.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.easemob.chatuidemo.utils.ImageCache;

/**
 * 后台解码一张本地大图（缩到 width x height 以内），放进 ImageCache 后显示到 ImageView，
 * 加载期间显示进度条。
 */
public class MyLoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {
	private final String path;
	private final ImageView photoView;
	private final ProgressBar pb;
	private final int width;
	private final int height;

	public MyLoadLocalBigImgTask(Context context, String path, ImageView photoView,
			ProgressBar pb, int width, int height) {
		this.path = path;
		this.photoView = photoView;
		this.pb = pb;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (pb != null) {
			pb.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		String file = path;
		// A file: URI is turned into a plain file path; other strings are used as they are.
		if (file.startsWith("file:")) {
			file = Uri.parse(path).getPath();
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// A bounds-only decode reads the size without allocating pixels. A non-positive size means
		// the file could not be read as an image.
		BitmapFactory.decodeFile(file, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles until both sides fit. For example, 3000x2000 into 1080x1920 gives 1500 at 2,
		// still over 1080, then 750x500 at 4, so sample is 4.
		while (opts.outWidth / sample > width || opts.outHeight / sample > height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(file, opts);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (pb != null) {
			pb.setVisibility(View.GONE);
		}
		if (result != null) {
			// Cached under the original path string, including any file: prefix.
			ImageCache.getInstance().put(path, result);
			if (photoView != null) {
				photoView.setImageBitmap(result);
			}
		}
	}
}
