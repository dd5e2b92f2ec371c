package com.bribetia.guanlibao.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.comm.util.IConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照与图片压缩：拍照的文件名、调起相机（结果码 4）、把图片压成较小的 JPEG 副本。
 */
public class CameraUtils {
	/** 拍照返回时的请求码，各页面的 PHOTOHRAPH */
	public static final int TAKE_PICTURE = 4;
	/** 压缩后图片最长边 */
	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 80;

	/**
	 * 新照片的完整路径（图片目录下按时间命名的 .jpg）。
	 */
	public static String getPicFileName() {
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
		return IConstants.SDCARD_FILE_PATH_IMAGE + "IMG_" + name + ".jpg";
	}

	/**
	 * 调起相机，照片存到 path；结果以请求码 4 回到 context（须是 Activity）。
	 */
	public static void takePicture(Context context, String path) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		((Activity) context).startActivityForResult(intent, TAKE_PICTURE);
	}

	/**
	 * 把 path 的图片缩到最长边不超过 1280、以 JPEG 写到图片目录下的副本并返回它。
	 * 原图不存在或无法解码时返回的文件不存在。
	 */
	public static File compressImgFile(String path) {
		File src = new File(path == null ? "" : path);
		File dir = new File(IConstants.SDCARD_FILE_PATH_IMAGE);
		File out = new File(dir, "cmp_" + Integer.toHexString(src.getAbsolutePath().hashCode())
				+ "_" + src.getName());
		if (!src.isFile()) {
			return out;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return out;
		}
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
		if (bitmap == null) {
			return out;
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos)) {
				out.delete();
			}
		} catch (IOException e) {
			out.delete();
		} finally {
			bitmap.recycle();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return out;
	}
}
