/*
 * Crops the image named by the path extra to its centred square and saves it as a JPEG for the
 * caller. onCreate decodes the file, cuts out the square, scales it down to 300 px when it is
 * larger, and shows it. The OK button calls save(), which writes the square into the cache
 * directory and returns the new file's path with RESULT_OK.
 */
package com.bribetia.guanlibao.set;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bribetia.guanlibao.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像裁剪：显示 extra "path" 指向的图片，预览取其居中的正方形；点“确定”把正方形缩到
 * 至多 AVATAR_SIZE 像素、存成 JPEG，以 extra "path" 返回新文件的路径；点“取消”不返回数据。
 */
public class CropImageActivity extends Activity {

	private static final int AVATAR_SIZE = 300;
	private Bitmap square;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		ImageView iv = (ImageView) findViewById(R.id.iv_crop);
		String path = getIntent().getStringExtra("path");
		// A missing extra or a file that cannot be decoded closes the screen at once, with no
		// result set.
		Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
		if (source == null) {
			Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		int side = Math.min(source.getWidth(), source.getHeight());
		// The offsets centre the square. For example, an 800x600 image gives a side of 600 and a
		// crop that starts at x=100, y=0.
		square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
				(source.getHeight() - side) / 2, side, side);
		// Images already 300 px or smaller keep their size and are never enlarged.
		if (side > AVATAR_SIZE) {
			square = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
		}
		iv.setImageBitmap(square);
		findViewById(R.id.btn_crop_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setResult(RESULT_CANCELED);
						finish();
					}
				});
		findViewById(R.id.btn_crop_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						save();
					}
				});
	}

	private void save() {
		// The timestamp gives every save a new file name, so a path returned earlier is not
		// overwritten.
		File out = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
			// On failure the screen stays open, so the user can press OK again or cancel.
			return;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Intent data = new Intent();
		data.putExtra("path", out.getAbsolutePath());
		setResult(RESULT_OK, data);
		finish();
	}
}
