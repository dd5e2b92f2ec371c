/*
 * Gets a business-card photo from the camera or the gallery. It shows a downsampled preview and
 * uploads the file with sendData ("BCR_VCF2", mode "qnw"). The reply is parsed as a vCard, and its
 * fields are handed as extras to AddClientActivity, after which this screen closes. The camera
 * target path is the one piece of state that has to outlive a round trip to another app. It is
 * therefore saved and restored with the instance state.
 */
package com.bribetia.guanlibao.crm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.CameraUtils;
import com.bribetia.guanlibao.common.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 扫描名片：拍一张或从相册选一张名片照片，交给名片识别服务（"qnw" 方式上传），
 * 把识别出的 vCard（姓名、手机、电话、邮箱、职务、地址、公司）带到新增客户页。
 */
public class AddIdCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the gallery pick; camera results are matched against
	 * CameraUtils.TAKE_PICTURE instead.
	 */
	private static final int PHOTO_PICK = 5;
	/**
	 * File the camera writes to. It is chosen before the camera starts and read back in
	 * onActivityResult, so it must be saved across recreation of this activity.
	 */
	private String cameraPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_idcard);
		// Restores the camera path if the activity was recreated while the camera was open;
		// without it, the result would find a null path.
		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString("cameraPath");
		}
		((TextView) findViewById(R.id.tv_title)).setText("名片扫描");
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraPath", cameraPath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_take_photo:
			// Uses a new file name for each shot, so the file checked afterwards belongs to this
			// picture.
			cameraPath = CameraUtils.getPicFileName();
			CameraUtils.takePicture(this, cameraPath);
			break;
		case R.id.btn_pick_photo:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTO_PICK);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the user cancels or the pick fails, nothing is changed and no toast is shown.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == CameraUtils.TAKE_PICTURE) {
			path = cameraPath;
		} else if (requestCode == PHOTO_PICK && data != null && data.getData() != null) {
			path = copyToCache(data.getData());
		}
		// Both sources meet here. A null path, or a path that is not an existing file, stops with
		// a toast before any upload.
		if (path == null || !new File(path).isFile()) {
			Tools.showToast("没有取到名片图片", this);
			return;
		}
		ImageView iv_card = (ImageView) findViewById(R.id.iv_card);
		// The preview is set first, then the same full-size file is sent for recognition.
		iv_card.setImageBitmap(decodeSampled(path));
		recognise(path);
	}

	/**
	 * Decodes in two passes. The first reads only the bounds; then the sample size doubles while
	 * half the current size still reaches the larger screen side. A 4000×3000 photo on a
	 * 1920-pixel screen: 4000/2 = 2000 ≥ 1920, so the sample becomes 2; 4000/4 = 1000 < 1920 stops
	 * the loop, and the image decodes at 2000×1500.
	 */
	private android.graphics.Bitmap decodeSampled(String path) {
		android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeFile(path, opts);
		int max = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= max || opts.outHeight / (sample * 2) >= max) {
			sample *= 2;
		}
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = false;
		return android.graphics.BitmapFactory.decodeFile(path, opts);
	}

	/** 相册里选的图片复制成本地文件，上传要用文件路径。 */
	private String copyToCache(Uri uri) {
		// Timestamped name in the cache dir, so successive picks do not overwrite each other.
		File out = new File(getCacheDir(), "card_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream os = null;
		try {
			in = getContentResolver().openInputStream(uri);
			// A resolver that cannot open the Uri returns null here, which leads to the "no image"
			// toast.
			if (in == null) {
				return null;
			}
			os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				os.write(buf, 0, n);
			}
			return out.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Both streams are closed whatever happened; errors while closing are ignored.
			try {
				if (in != null) in.close();
				if (os != null) os.close();
			} catch (Exception e) {
			}
		}
	}

	private void recognise(String path) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The local file path travels under the key "file"; the "qnw" mode passed to sendData
		// decides how it is sent.
		params.put("file", path);
		sendData(params, "BCR_VCF2", "qnw");
	}

	@Override
	public boolean onRecvData(String recvData, String method) {
		// Only the recognition reply is handled; the method name is compared case-insensitively.
		if ("BCR_VCF2".equalsIgnoreCase(method)) {
			dealVcard(recvData);
		}
		return true;
	}

	/** 读出 vCard 的各项，打开新增客户页，带上 AddClientActivity 读的附加值。 */
	private void dealVcard(String vcard) {
		HashMap<String, String> card = parseVcard(vcard);
		// An empty result still opens the client form, with a toast asking the user to fill it in
		// by hand.
		if (card.isEmpty()) {
			Tools.showToast("未能识别名片内容，请手动填写", this);
		}
		Intent intent = new Intent(this, AddClientActivity.class);
		intent.putExtra("name", card.get("FN"));
		// Prefers the mobile number and falls back to an untyped TEL. A work-only number goes only
		// to "workphone".
		intent.putExtra("phone", card.get("TEL_CELL") != null ? card.get("TEL_CELL") : card.get("TEL"));
		intent.putExtra("workphone", card.get("TEL_WORK"));
		intent.putExtra("email", card.get("EMAIL"));
		intent.putExtra("zhiwu", card.get("TITLE"));
		intent.putExtra("address", card.get("ADR"));
		intent.putExtra("gongshi", card.get("ORG"));
		startActivity(intent);
		// Finishes so that Back from the client form does not return to the scanner.
		finish();
	}

	/**
	 * "TEL;TYPE=CELL:138..." 记作 TEL_CELL，"TEL;WORK:..." 记作 TEL_WORK，其余记作名称本身；
	 * 分号分隔的结构值（ADR、ORG、N）去掉空的部分后用空格连起来。每个名称只取第一次出现的值。
	 */
	static HashMap<String, String> parseVcard(String vcard) {
		HashMap<String, String> out = new HashMap<String, String>();
		if (vcard == null) {
			return out;
		}
		// 折行：以空格或制表符开头的行接在上一行后面
		String[] lines = vcard.replace("\r\n ", "").replace("\r\n\t", "").replace("\n ", "").split("\r?\n");
		for (String line : lines) {
			int colon = line.indexOf(':');
			// Lines with no colon, or with nothing before it, carry no property name and are
			// skipped.
			if (colon <= 0) {
				continue;
			}
			// Only the name and its parameters are upper-cased, so matching ignores case while
			// values keep their own case.
			String head = line.substring(0, colon).toUpperCase();
			String value = line.substring(colon + 1).trim();
			String[] parts = head.split(";");
			String name = parts[0];
			// Drops a group prefix, so "item1.TEL" is treated as "TEL".
			if (name.contains(".")) {
				name = name.substring(name.indexOf('.') + 1);
			}
			if ("BEGIN".equals(name) || "END".equals(name) || "VERSION".equals(name)) {
				continue;
			}
			if ("TEL".equals(name)) {
				// The check looks at the whole head, so both "TEL;TYPE=CELL" and "TEL;CELL" match.
				// If CELL and WORK are both present, CELL wins.
				if (head.contains("CELL")) {
					name = "TEL_CELL";
				} else if (head.contains("WORK")) {
					name = "TEL_WORK";
				}
			}
			StringBuilder sb = new StringBuilder();
			// "ADR:;;12 Main St;Springfield;;" splits into empty and non-empty parts; only the
			// non-empty ones are kept, giving "12 Main St Springfield".
			for (String p : value.split(";")) {
				if (p.trim().length() > 0) {
					if (sb.length() > 0) {
						sb.append(' ');
					}
					sb.append(p.trim());
				}
			}
			// Keeps the first non-empty value for each name. An empty value does not claim the
			// name, so a later filled one can still be stored.
			if (sb.length() > 0 && !out.containsKey(name)) {
				out.put(name, sb.toString());
			}
		}
		// Without FN, the joined N is used instead; "N:Zhang;San;;;" gives "Zhang San".
		if (!out.containsKey("FN") && !TextUtils.isEmpty(out.get("N"))) {
			out.put("FN", out.get("N"));
		}
		return out;
	}
}
