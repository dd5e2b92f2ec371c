/*
 * Shows an employee's profile and lets the user edit name, email, QQ, default superior and avatar.
 * The profile is loaded by the "userid" intent extra, but edits and uploads are sent for
 * application.getUserid(). Every request goes through sendData with a method string, and
 * onRecvData routes each reply by that string to one deal* handler. The avatar takes this path:
 * gallery or camera, then onActivityResult, then CropImageActivity, then a Qiniu upload using
 * upLoadToken (requested after the profile loads), then EmpUploadLogo, and finally jsonDecodep
 * refreshes the image. Successful text edits and superior changes re-run GetEmpInfo so the fields
 * and prefill values stay current.
 */
package com.bribetia.guanlibao.set;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.qiniu.QinNiuFileUtils;
import com.common.util.Logs;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.StaffList;
import com.bribetia.guanlibao.common.AsyncImageLoader;
import com.bribetia.guanlibao.common.CameraUtils;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.bribetia.guanlibao.common.RoundCornerImageView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.manage.staff.ImageScaleActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class EmployeeInforActivity extends BaseActivity {

	MyApplication application;
	private Context context = this;

	/**
	 * name, qq and email hold the last loaded profile values and prefill the edit dialogs;
	 * personid is set from the superior picker result.
	 */
	String personid = "", name = "", qq = "", email = "";
	TextView sup_name;
	private ShowNameDig show;
	private TextView edit_button;
	/**
	 * Path of the pending camera capture. It is saved in onSaveInstanceState so the PHOTOHRAPH
	 * branch of onActivityResult can still find the file if the activity is recreated while the
	 * camera is open.
	 */
	private String localTempImageFileName = "";
	String userid = "";
	@ViewInject(R.id.rel_submemebers)
	private RelativeLayout rel_submemebers;

	@ViewInject(R.id.tv_sub_names)
	private TextView tv_sub_names;

	/**
	 * Bound through the xUtils annotation, so it only fires after ViewUtils.inject has run in
	 * onCreate.
	 */
	@OnClick(R.id.rel_submemebers)
	public void onRelSubMemners(View v) {
		Intent i = new Intent(this, MySubMemberActivity.class);
		startActivity(i);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employeeinfor);
		// Must come before any use of the @ViewInject fields, e.g. tv_sub_names in dealGetEmpInfo.
		ViewUtils.inject(this);

		// 恢复拍照时使用的临时文件名
		if (savedInstanceState != null) {
			localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
		}
		show = new ShowNameDig(EmployeeInforActivity.this);
		application = (MyApplication) this.getApplication();
		findViewById(R.id.connect_returnbutton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		// getExtras() returns null when the intent has no extras, so launching without the "logo"
		// and "userid" extras throws NullPointerException here or in GetEmpInfo.
		logo = getIntent().getExtras().getString("logo");
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_employId = (TextView) findViewById(R.id.tv_employId);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_position = (TextView) findViewById(R.id.tv_position);
		sup_name = (TextView) findViewById(R.id.sup_name);
		rel_editPass = (RelativeLayout) findViewById(R.id.rel_editPass);
		rel_editPass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(EmployeeInforActivity.this,
						PassWordChangeActivity.class);
				startActivity(i);
			}
		});
		circle1 = (RoundCornerImageView) findViewById(R.id.circle1);
		// Shows the logo passed in by the caller until the server reply replaces it.
		ImageLoader.getInstance().displayImage(logo, circle1);
		tv_logo = (TextView) findViewById(R.id.tv_logo);
		tv_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final MyAlertDialog builder = new MyAlertDialog(
						EmployeeInforActivity.this, R.style.MyDialogStyle);
				View textEntryView = LayoutInflater.from(context).inflate(
						R.layout.change_mine_photo, null);
				builder.setContentView(textEntryView);
				builder.show();
				builder.setCanceledOnTouchOutside(true);
				Button btn_cancle = (Button) textEntryView
						.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						builder.cancel();
					}
				});
				// 选择头像
				Button btn_select_photo = (Button) textEntryView
						.findViewById(R.id.btn_select_photo);
				btn_select_photo.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_PICK);
						intent.setType("image/*");
						// The chosen image comes back under PHOTO_PICK and is resolved to a file
						// path in onActivityResult.
						startActivityForResult(intent, PHOTO_PICK);
						builder.cancel();
					}
				});

				Button btn_take_photo = (Button) textEntryView
						.findViewById(R.id.btn_take_photo);
				btn_take_photo.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// 拍照
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							localTempImageFileName = CameraUtils
									.getPicFileName();
							CameraUtils.takePicture(
									EmployeeInforActivity.this,
									localTempImageFileName);
						}
						builder.cancel();
					}
				});
			}
		});

		rel_name = (RelativeLayout) findViewById(R.id.rel_name);
		rel_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// ShowNameDlg.onClick reads et_1, so the dialog must hand over its EditText
				// through setEt_1 before the confirm button fires.
				showDlgAction.shownameInfoDialog(new ShowNameDlg("name"), name);
			}
		});
		rl_email = (RelativeLayout) findViewById(R.id.rl_email);
		rl_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDlgAction.shownameInfoDialog(new ShowNameDlg("email"),
						email);
			}
		});
		rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
		rl_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDlgAction.shownameInfoDialog(new ShowNameDlg("qq"), qq);
			}
		});
		rel_sel = (RelativeLayout) findViewById(R.id.rel_sel);
		rel_sel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						StaffContactsActivity.class);
				Bundle b = new Bundle();
				b.putString("from", "people");
				intent.putExtras(b);
				// 1 * 1028 is 1028; the result branch needs both the request and the result code
				// to equal 1028.
				startActivityForResult(intent, 1 * 1028);
			}
		});
		edit_button = (TextView) findViewById(R.id.edit_button);
		edit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		GetEmpInfo();
	}

	/**
	 * Posts only the new default superior; the reply goes to dealEditCmpEmployee, which reloads
	 * the profile.
	 */
	private void UploadEmpBoss(String defaultBoss) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "EditCmpEmployee");
		params.put("employeeid", application.getUserid());
		params.put("defaultboss", defaultBoss);

		sendData(params, "EditCmpEmployee", "post");

	}

	/**
	 * Mutates the caller's map by adding op and employeeid, so the map should not be reused.
	 */
	private void UploadEmpInfo(HashMap<String, String> params) {
		params.put("op", "editProfile");
		params.put("employeeid", application.getUserid());
		sendData(params, "editProfile", "post");

	}

	/**
	 * Fetches by the intent's "userid" extra, not the application user id; the reply is handled in
	 * dealGetEmpInfo.
	 */
	private void GetEmpInfo() {
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("op", "GetEmpInfo");
		mHashMap.put("userid", getIntent().getExtras().getString("userid"));
		mHashMap.put("name", "");
		sendData(mHashMap, "GetEmpInfo", "get");
	}

	/**
	 * Request codes that onActivityResult branches on: PHOTO_PICK for the gallery, PHOTOHRAPH for
	 * the camera, PHOTORESOULT for the crop screen.
	 */
	public static final int REQUEST_CODE = 1;
	public static final int RESULT_CODE = 1;
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 4;// 调用照相
	public static final int PHOTOZOOM = 2; // 剪裁
	public static final int PHOTORESOULT = 3;// 结果
	public static final int PHOTO_PICK = 11;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path;
		if (requestCode == PHOTO_PICK && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			Uri photoUri = data.getData();

			// A URI with an authority (a content URI) is turned into a file path through the
			// MediaStore DATA column; a URI without one is used as a plain path via getPath().
			if (!TextUtils.isEmpty(photoUri.getAuthority())) {
				Cursor cursor = getContentResolver().query(photoUri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);

				if (cursor == null) {
					Toast.makeText(context, "图片没找到", Toast.LENGTH_SHORT).show();
					return;
				}
				// An empty cursor or a missing DATA column means no usable file path, so the
				// cursor is closed and a toast is shown.
				if (!cursor.moveToFirst()
						|| cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
					cursor.close();
					Toast.makeText(context, "图片没找到", Toast.LENGTH_SHORT).show();
					return;
				}

				path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();

				Intent intent = new Intent(EmployeeInforActivity.this,
						CropImageActivity.class);
				intent.putExtra("path", path);
				startActivityForResult(intent, PHOTORESOULT);

			} else {
				Intent intent = new Intent(EmployeeInforActivity.this,
						CropImageActivity.class);
				intent.putExtra("path", photoUri.getPath());
				startActivityForResult(intent, PHOTORESOULT);
			}
		} else if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {

			// A missing or zero-length file after compression means no picture was saved, so
			// nothing is cropped.
			File f = CameraUtils.compressImgFile(localTempImageFileName);

			if (!f.exists() || f.length() <= 0) {
				return;
			}
			Intent intent = new Intent(EmployeeInforActivity.this,
					CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, PHOTORESOULT);
		} else if (requestCode == PHOTORESOULT) {

			// No resultCode check here; a cancelled crop is expected to return null data and so
			// stop here. The path then goes to the Qiniu upload with whatever upLoadToken holds at
			// that moment.
			if (data == null) {
				return;
			}

			path = data.getStringExtra("path");
			tmpLocalImgUrl = path;
			ArrayList<String> paths = new ArrayList<String>();
			paths.add(tmpLocalImgUrl);
			qiNiuUloadLogo(paths, upLoadToken);// 请求七牛上传logo
		} else if (requestCode == 1 * 1028 && resultCode == 1 * 1028) {
			String personname = data.getExtras().getString("employeename");
			sup_name.setText(personname);
			personid = data.getExtras().getString("employeeid");
			tv_employId.setText(personid);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("defaultboss", personid);
			params.put("defaultbossname", personname);
			UploadEmpBoss(personid);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uploads the cropped file to Qiniu with the given token; the profile update waits until a
	 * file reports success.
	 */
	@SuppressWarnings("unchecked")
	private void qiNiuUloadLogo(ArrayList<String> paths, String token) {

		// The callback runs once per file. A hash is kept only when flag is "1", and uploadLogo
		// runs only after such a callback with whatever hashes uploadHashs holds by then.
		qiNiuTaskManager.startAsyncTask(
				new QinNiuFileUtils.OnFileOperatorCompleteListener() {
					@Override
					public void onFileOperatorComplete(String filePath,
							String hash, double process, String flag) {
						Logs.p("filePath:" + filePath + "----hash:" + hash
								+ "  -------  flag:" + flag + "-------progress:"
								+ process);
						if ("1".equalsIgnoreCase(flag)) {
							uploadHashs.put(filePath, hash);
							uploadLogo();
						}
					}
				}, paths, token);
	}

	/**
	 * Joins the hashes collected in uploadHashs through Utils.getQiNiuUpLoadedHashes into the
	 * "file" parameter; the reply goes to dealEmpUploadLogo.
	 */
	private void uploadLogo() {
		String pic = Utils.getQiNiuUpLoadedHashes(uploadHashs);
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("op", "EmpUploadLogo");
		dataParams.put("userid", application.getUserid());
		dataParams.put("file", pic);
		sendData(dataParams, "EmpUploadLogo", "get");
	}

	TextView tv_name, tv_phone, tv_employId, tv_email, tv_qq, tv_position,
			tv_logo;
	RoundCornerImageView circle1;
	String logo;
	RelativeLayout rel_name, rl_email, rl_qq, rel_editPass, rel_sel;

	/**
	 * Receives the whole EmpUploadLogo reply; "result" is taken as the new logo address. It is
	 * stored in the application, and isUpdateLogo makes the avatar click open it. Both ImageLoader
	 * caches are cleared so the image is fetched again rather than served from cache. Any parse
	 * error is only printed.
	 */
	private void jsonDecodep(String jsonContent) {
		try {
			JSONObject json = new JSONObject(jsonContent);

			String result = json.getString("result");
			MyApplication.getInstance().setUserLogo(
					MyApplication.getInstance().getUserName(), result);

			System.out.println("result:" + result);
			tmpLocalImgUrl = result;
			isUpdateLogo = true;
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().displayImage(result, circle1);
			circle1.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the cropped local path before upload and the server address afterwards; the avatar
	 * click reads it only once isUpdateLogo is true.
	 */
	private String tmpLocalImgUrl = ""; // 临时保存的logo图片地址
	private boolean isUpdateLogo = false; // 标志是否更新了头像

	/**
	 * A status of "0" means success; the "result" object fills the views and the name, qq and
	 * email prefill values.
	 */
	private void dealGetEmpInfo(String res) {
		try {
			JSONObject jsonObject = new JSONObject(res);
			String status = Utils.getValue(jsonObject, "status");
			if ("0".equals(status)) {
				JSONObject jsonObject2 = Utils
						.getObjectValue(jsonObject, "result");
				final StaffList staff = new StaffList();
				staff.setEmployeeid(Utils.getValue(jsonObject2, "employeeid"));
				staff.setEmployeename(Utils.getValue(jsonObject2,
						"employeename"));
				staff.setPhone(Utils.getValue(jsonObject2, "phone"));
				staff.setLoginpwd(Utils.getValue(jsonObject2, "loginpwd"));
				staff.setNickname(Utils.getValue(jsonObject2, "nickname"));
				staff.setLogo(Utils.getValue(jsonObject2, "logo"));
				staff.setBigLogo(Utils.getValue(jsonObject2, "biglogo"));
				staff.setRoleid(Utils.getValue(jsonObject2, "role"));
				staff.setRolename(Utils.getValue(jsonObject2, "rolename"));
				staff.setDeptid(Utils.getValue(jsonObject2, "deptid"));
				staff.setDeptname(Utils.getValue(jsonObject2, "deptname"));
				staff.setEmail(Utils.getValue(jsonObject2, "email"));
				staff.setQq(Utils.getValue(jsonObject2, "qq"));
				staff.setCreatetime(Utils.getValue(jsonObject2, "createtime"));
				staff.setDefaultbossname(Utils.getValue(jsonObject2,
						"defaultbossname"));
				String subs = Utils.getValue(jsonObject2, "subs");
				if(!TextUtils.isEmpty(subs)){
					// Strips JSON array punctuation for display, e.g. ["a","b"] becomes a,b.
					subs = subs.replace("[", "").replace("]", "").replace("\"", "");
				}
				tv_sub_names.setText(subs);
				// 加载数据
				tv_name.setText(staff.getEmployeename());
				tv_phone.setText(staff.getPhone());
				tv_employId.setText(staff.getEmployeeid());
				tv_email.setText(staff.getEmail());
				tv_qq.setText(staff.getQq());
				tv_position.setText(staff.getRolename());
				sup_name.setText(staff.getDefaultbossname());
				name = staff.getEmployeename();
				qq = staff.getQq();
				email = staff.getEmail();
				// Logos containing "noface_" get the employee's name drawn on them, and the avatar
				// is disabled so it cannot be enlarged. A drawable returned at once is drawn now;
				// otherwise the callback draws it when loading finishes.
				if (!TextUtils.isEmpty(staff.getLogo()) && staff.getLogo().contains("noface_")) {
					// 默认头像上绘制员工姓名
					Drawable drawable = Utils.asynLoadImage(context,
							staff.getLogo(), new AsyncImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(Drawable imageDrawable,
										String image) {
									circle1.setImageBitmap(Utils
											.DrawTxtToBitmapCenter(Utils
													.drawableToBitmap(imageDrawable),staff.getEmployeename()));
								}
							});
					if (drawable != null) {
						circle1.setImageBitmap(Utils
								.DrawTxtToBitmapCenter(Utils
										.drawableToBitmap(drawable),staff.getEmployeename()));
					}
					circle1.setEnabled(false);
				} else {
					ImageLoader.getInstance().displayImage(staff.getLogo(),
							circle1);
					circle1.setEnabled(true);
				}
				// 修改完新的头像，要重新检查图片获取，变成放大新的头像图片域名
				circle1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							 Intent intent = new Intent(EmployeeInforActivity.this,ImageScaleActivity.class);
							 String imgUrl = staff.getBigLogo();
							 // After an upload in this session, the new server address replaces
							 // the stale biglogo from the last load.
							 if(isUpdateLogo){
							 // 如果修改了头像 得点击跳转回来显示最新的头像
								 imgUrl = tmpLocalImgUrl;
							 }
							 intent.putExtra("url", imgUrl);
							 startActivityForResult(intent, 1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),
						Utils.getValue(jsonObject, "result"), Toast.LENGTH_SHORT)
						.show();
				// A non-zero status returns here, so no upload token is requested.
				return;
			}
		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
		// Reached after success or after an exception. The reply fills upLoadToken, which must
		// arrive before an avatar upload can use it.
		getUploadToken("public");
	}

	/**
	 * Status "0" passes the whole reply to jsonDecodep; otherwise the server's "result" text is
	 * shown.
	 */
	private void dealEmpUploadLogo(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if ("0".equals(status)) {
				jsonDecodep(jsonObject.toString());
			} else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),
						jsonObject.getString("result"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void dealGetToken(String token) {
		// The raw reply string is stored unparsed as the Qiniu upload token.
		this.upLoadToken = token;
	}

	/**
	 * On success: show the server message, close the edit dialog, and reload so the views and
	 * prefill values show the saved data.
	 */
	private void dealEditProfile(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if ("0".equals(status)) {
				String res = jsonObject.getString("result");
				Tools.showToast(res, context);
				showDlgAction.dismiss();
				GetEmpInfo();
			} else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),
						jsonObject.getString("result"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the EditCmpEmployee reply sent by UploadEmpBoss; on success it shows the message and
	 * reloads the profile.
	 */
	private void dealEditCmpEmployee(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if ("0".equals(status)) {
				String res = jsonObject.getString("result");
				Tools.showToast(res, context);
				GetEmpInfo();
			} else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),
						jsonObject.getString("result"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("GetEmpInfo".equals(method)) {
			dealGetEmpInfo(jsonStr);
		} else if ("EmpUploadLogo".equalsIgnoreCase(method)) {
			dealEmpUploadLogo(jsonStr);
		} else if ("GetQiniuUploadToken".equalsIgnoreCase(method)) {
			dealGetToken(jsonStr);
		} else if ("editProfile".equalsIgnoreCase(method)) {
			dealEditProfile(jsonStr);
		} else if ("EditCmpEmployee".equalsIgnoreCase(method)) {
			dealEditCmpEmployee(jsonStr);
		}
		return true;
	}

	/**
	 * One instance per editable field. On confirm it sends all three fields: the edited one from
	 * et_1 and the others from their current TextViews. For example, type "qq" sends the typed qq
	 * plus the displayed name and email unchanged.
	 */
	public class ShowNameDlg implements View.OnClickListener {
		private EditText et_1;
		private String type = "";

		public ShowNameDlg(String type) {
			super();
			this.type = type;
		}

		public EditText getEt_1() {
			return et_1;
		}

		public void setEt_1(EditText et_1) {
			this.et_1 = et_1;
		}

		@Override
		public void onClick(View arg0) {
			String txt = et_1.getText().toString();
			HashMap<String, String> params = new HashMap<String, String>();
			if ("name".equalsIgnoreCase(type)) {
				params.put("employeename", txt);
			} else {
				params.put("employeename", tv_name.getText().toString());
			}
			if ("qq".equalsIgnoreCase(type)) {
				params.put("qq", txt);
			} else {
				params.put("qq", tv_qq.getText().toString());
			}
			if ("email".equalsIgnoreCase(type)) {
				params.put("email", txt);
			} else {
				params.put("email", tv_email.getText().toString());
			}

			UploadEmpInfo(params);
		}
	}

}
