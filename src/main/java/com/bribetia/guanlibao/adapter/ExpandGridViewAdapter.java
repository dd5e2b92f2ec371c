/*
 * Feeds a grid of picked image paths followed by one trailing add tile. Tapping the add tile
 * either warns that the limit is reached or hands the limit and current count to
 * Utils.takeOrPickPicture. Tapping a picture opens ImagePagerActivity on the whole path list at
 * that index. The delete badge asks for confirmation, tells the OnDeletePicListener, then removes
 * the path and redraws. The path list and the limit are set from outside through setMlist and
 * setImgCount, and the context passed in must be an Activity.
 */
package com.bribetia.guanlibao.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.util.CreateBmpFactory;
import com.common.util.Utils;
import com.easemob.chatuidemo.activity.ImagePagerActivity;
import com.easemob.chatuidemo.domain.ImageBean;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.work.OnDeletePicListener;

import java.util.ArrayList;
import java.util.List;

public class ExpandGridViewAdapter extends BaseAdapter {

	private Context ct;

	private OnDeletePicListener onDeletePicListener;

	private List<String> mlist = new ArrayList<String>();

	private CreateBmpFactory mCreateBmpFactory;

	public static final int PHOTOH = 5;
	public static final int PHOTOH_CAPTURE = 6;

	/**
	 * Replaces the list reference without notifying the grid, so callers need notifyDataSetChanged
	 * afterwards for the change to show.
	 */
	public void setMlist(List<String> mlist) {
		this.mlist = mlist;
	}

	public int getImgCount() {
		return imgCount;
	}

	public void setImgCount(int imgCount) {
		this.imgCount = imgCount;
	}

	/**
	 * Upper bound checked by the add tile: with imgCount 9 and 9 paths it shows the limit toast
	 * instead of opening the picker.
	 */
	private int imgCount; // 最多能加载几张图片，预留一个位置给添加按钮

	public ExpandGridViewAdapter(Context ct,
			OnDeletePicListener onDeletePicListener) {
		this.ct = ct;
		// The context is cast to Activity here, so passing any other Context throws
		// ClassCastException; the picture click also starts the pager through this cast.
		mCreateBmpFactory = new CreateBmpFactory((Activity) ct);
		this.onDeletePicListener = onDeletePicListener;
	}

	/**
	 * One extra cell holds the add tile: three paths give a count of 4, and a null list still
	 * yields the single add tile.
	 */
	@Override
	public int getCount() {
		if (mlist == null) {
			return 1;
		} else {
			return mlist.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View picView;
		LayoutInflater inflater = LayoutInflater.from(ct);
		// The last cell is always the add tile. Views are inflated fresh on every call and
		// convertView is never reused.
		if (position == getCount() - 1) {
			picView = inflater.inflate(R.layout.gv_item_add, null);
			picView.findViewById(R.id.add).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (mlist.size() >= imgCount) {
								Toast.makeText(ct,
										"最多只能上传" + imgCount + "张图片",
										Toast.LENGTH_SHORT).show();
							} else {
								Utils.takeOrPickPicture(ct, imgCount,
										mlist.size());
							}
						}
					});
		} else {
			picView = inflater.inflate(R.layout.gv_item_pic, null);
			ImageView picIBtn = (ImageView) picView.findViewById(R.id.pic);
			// The bitmap is decoded from the path through CreateBmpFactory on each bind.
			picIBtn.setImageBitmap(mCreateBmpFactory.getBitmapByOpt(mlist
					.get(position)));
			picIBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ct, ImagePagerActivity.class);
					ArrayList<ImageBean> uris = new ArrayList<ImageBean>();
					// Every path is wrapped, not just the tapped one, so the pager gets the full
					// list and the captured position to start from.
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
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Builder builder = new AlertDialog.Builder(ct);
							builder.setTitle("提示");
							builder.setMessage("是否删除该图片？");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											String imgPath = mlist
													.get(position);
											if (onDeletePicListener != null) {
												// The listener is told before removal, so it still
												// sees the path and index as they were in the list.
												onDeletePicListener
														.onDeletePic(imgPath,
																position);
											}
											mlist.remove(position);
											// The redraw rebinds every cell, so the positions
											// captured by the click handlers match the shortened
											// list.
											notifyDataSetChanged();
										}
									});
							builder.setNeutralButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
							builder.create().show();
						}
					});
		}
		return picView;
	}
}
