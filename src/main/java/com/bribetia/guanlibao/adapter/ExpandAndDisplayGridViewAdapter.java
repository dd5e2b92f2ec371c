/*
 * Shows the chosen pictures in a grid followed by one trailing add cell, from which pictures can
 * be added from the album or the camera, previewed full-screen, or deleted. Two parallel lists are
 * kept: mThumbList supplies what each cell displays, and mlist supplies the paths used for the
 * limit check and the preview, so the two must stay aligned index by index. The context must be an
 * Activity, because it is cast to start the picker and preview screens. A deletion is reported to
 * the OnDeletePicListener before both lists are shortened.
 */
package com.bribetia.guanlibao.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ImagePagerActivity;
import com.easemob.chatuidemo.domain.ImageBean;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.CameraUtils;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.bribetia.guanlibao.manage.pickimgs.NewPicActivity;
import com.bribetia.guanlibao.work.OnDeletePicListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示已选图片并可添加、删除图片的adapter
 */
public class ExpandAndDisplayGridViewAdapter extends BaseAdapter {

	private Context ct;
	/**
	 * Request codes; the album picker below is started with PHOTOH.
	 */
	public static final int PHOTOH = 5; // 相册
	public static final int PHOTOH_CAPTURE = 6; // 拍照
	private List<String> mlist = new ArrayList<String>();

	private List<String> mThumbList = new ArrayList<String>();
	private OnDeletePicListener onDeletePicListener;
	/**
	 * Maximum number of pictures. It starts at 0, so until setImgCount is given a positive value,
	 * every add attempt shows the limit toast.
	 */
	private int imgCount;

	public ExpandAndDisplayGridViewAdapter(Context ct,
			OnDeletePicListener onDeletePicListener) {
		this.ct = ct;
		this.onDeletePicListener = onDeletePicListener;
	}

	/**
	 * Stores the caller's list reference rather than a copy, so deletions made here also shorten
	 * the caller's list.
	 */
	public void setMlist(List<String> list) {
		this.mlist = list;
	}

	public int getImgCount() {
		return imgCount;
	}

	public void setImgCount(int imgCount) {
		this.imgCount = imgCount;
	}

	public List<String> getmThumbList() {
		return mThumbList;
	}

	public void setmThumbList(List<String> mThumbList) {
		this.mThumbList = mThumbList;
	}

	@Override
	public int getCount() {
		// One more than the thumbnail count, to make room for the add cell; with a null thumbnail
		// list only the add cell is shown. For example, two thumbnails give a count of 3:
		// positions 0 and 1 are pictures and position 2 is the add cell.
		return mThumbList == null ? 1 : mThumbList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return mThumbList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(ct);
		View picView;
		// 最后一项为添加按钮
		if (position == getCount() - 1) {
			picView = inflater.inflate(R.layout.gv_item_add, null);
			picView.findViewById(R.id.add).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Adding is refused once mlist holds imgCount or more paths.
							if (mlist.size() >= imgCount) {
								Toast.makeText(ct,
										"最多只能上传" + imgCount + "张图片", Toast.LENGTH_SHORT)
										.show();
							} else {
								// The chooser dialog offers cancel, album and camera, and each
								// choice closes the dialog after acting.
								final MyAlertDialog builder = new MyAlertDialog(
										ct, R.style.MyDialogStyle);
								View textEntryView = LayoutInflater.from(ct)
										.inflate(R.layout.change_photo, null);
								builder.setContentView(textEntryView);
								builder.show();
								builder.setCanceledOnTouchOutside(true);
								Button btn_cancle = (Button) textEntryView
										.findViewById(R.id.btn_cancle);
								btn_cancle.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										builder.cancel();
									}
								});
								Button sendPic = (Button) textEntryView
										.findViewById(R.id.btn_select_photo);
								sendPic.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Intent intent = new Intent(ct,NewPicActivity.class);
										
										intent.putExtra("imgCount", imgCount);// 最多选取照片数
										intent.putExtra("alreadyHave", mlist.size());// 已经有的照片数
										((Activity) ct).startActivityForResult(
												intent, PHOTOH);
										
										
										builder.cancel();
									}
								});
								Button btn_take_photo = (Button) textEntryView
										.findViewById(R.id.btn_take_photo);
								btn_take_photo
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												// 拍照
												BaseActivity.localTempImageFileName = CameraUtils
														.getPicFileName();
												// The generated file name is put in the static
												// BaseActivity field before the capture starts, so
												// it is state shared outside this adapter.
												CameraUtils
														.takePicture(
																ct,
																BaseActivity.localTempImageFileName);

												builder.cancel();
											}
										});
							}

						}
					});

		} else {
			picView = inflater.inflate(R.layout.gv_item_pic, null);
			ImageView picIBtn = (ImageView) picView.findViewById(R.id.pic);
			// Entries containing "?" are loaded through Universal Image Loader; any other entry is
			// treated as a local file path and decoded directly with BitmapFactory.
			if (mThumbList.get(position).contains("?")) {
				ImageLoader.getInstance().displayImage(
						mThumbList.get(position), picIBtn);
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				// RGB_565 uses two bytes per pixel instead of the four used by ARGB_8888, which
				// halves bitmap memory but drops alpha; dithering softens the reduced colour
				// depth.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inDither = true;
				picIBtn.setImageBitmap(BitmapFactory.decodeFile(
						mThumbList.get(position), options));
			}

			picIBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The preview receives every path in mlist plus this cell's index as the start
					// position, which relies on the mlist index matching the thumbnail index.
					Intent intent = new Intent(ct, ImagePagerActivity.class);
					ArrayList<ImageBean> uris = new ArrayList<ImageBean>();
					for (int i = 0; i < mlist.size(); i++) {
						ImageBean bean = new ImageBean();
						String imagePath = mlist.get(i);
						bean.setImagePath(imagePath);
						uris.add(bean);
					}
					intent.putExtra("uris", uris);
					intent.putExtra("position", position);
					((Activity) ct).startActivity(intent);
				}
			});
			picView.findViewById(R.id.iv_delete).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ct);
							builder.setTitle("提示");
							builder.setMessage("是否删除该图片？");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The thumbnail entry is read and reported before
											// removal, so the listener still sees the unchanged
											// lists. The same index is then removed from both
											// lists to keep them aligned, and the grid is
											// refreshed.
											String imgPath = mThumbList
													.get(position);

											if (onDeletePicListener != null) {
												onDeletePicListener.onDeletePic(
														imgPath, position);
											}
											
											mlist.remove(position);
											mThumbList.remove(position);
											ExpandAndDisplayGridViewAdapter.this
													.notifyDataSetChanged();
										}
									});
							// The empty handler is enough to close the dialog, because AlertDialog
							// buttons dismiss it after their callback.
							builder.setNeutralButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
										}
									});
							builder.create().show();
						}
					});

		}

		return picView;
	}

}
