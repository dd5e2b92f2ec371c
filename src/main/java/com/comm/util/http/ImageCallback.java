/*
 * Callback interface that receives a bitmap together with an ImageView, a String array and an int
 * array.
 */
package com.comm.util.http;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageCallback {
	public void run(ImageView img, Bitmap bitmap, String[] sourceArr,
			int[] indexArr);
}
