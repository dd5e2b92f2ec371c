/*
 * Decodes a local image in two passes. The first reads only its size, and the second decodes with
 * a power-of-two sample size chosen against maxSide.
 */
package com.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按屏幕大小缩小解码本地图片，用于图片格子里的缩略图。
 */
public class CreateBmpFactory {
	private final int maxSide;

	public CreateBmpFactory(Activity activity) {
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		// 格子一行放几张，缩略图不必超过屏宽的一半
		maxSide = Math.max(w / 2, 100);
	}

	/**
	 * 按缩小比例解码 path 的图片；文件不存在或不是图片时返回 null。
	 */
	public Bitmap getBitmapByOpt(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the sample while the halved longer side still reaches maxSide. A 4000-pixel side
		// with maxSide 540 stops at 4, since 4000/8 = 500.
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, opts);
	}
}
