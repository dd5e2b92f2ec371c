/*
 * Process-wide bitmap cache with an LRU limit measured in bytes; getInstance creates it on first
 * use.
 */
package com.easemob.chatuidemo.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 解码过的大图的内存缓存（按字节数的 LRU），键为图片地址。
 */
public class ImageCache {
	private static ImageCache imageCache;
	private final LruCache<String, Bitmap> cache;

	private ImageCache() {
		// One eighth of the heap limit, capped at 32 MB; a 128 MB heap gives 16 MB.
		int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32 * 1024 * 1024);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Bytes per row times rows, e.g. a 1000x800 ARGB_8888 bitmap is 4000 x 800 =
				// 3,200,000 bytes.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ImageCache getInstance() {
		if (imageCache == null) {
			imageCache = new ImageCache();
		}
		return imageCache;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public Bitmap put(String key, Bitmap value) {
		return cache.put(key, value);
	}
}
