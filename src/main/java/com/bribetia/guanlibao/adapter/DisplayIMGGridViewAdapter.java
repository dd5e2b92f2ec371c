/*
 * Fills a grid with images that ImageLoader loads from the thumbnail list, whose size sets the
 * cell count. Tapping a thumbnail opens ImagePagerActivity. The intent carries every path from the
 * second list, mlist, wrapped in ImageBean objects under "uris", plus the tapped index under
 * "position". The two lists are therefore expected to hold the same images in the same order.
 */
package com.bribetia.guanlibao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chatuidemo.activity.ImagePagerActivity;
import com.easemob.chatuidemo.domain.ImageBean;
import com.bribetia.guanlibao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：图片显示
 */
public class DisplayIMGGridViewAdapter extends BaseAdapter {
	private Context ct;
	private List<String> mThumbList = new ArrayList<String>();
	/**
	 * The paths handed to the pager. The list is read only when a thumbnail is tapped, so it may
	 * be set after the thumbnails.
	 */
	private List<String> mlist=new ArrayList<String>();
	public DisplayIMGGridViewAdapter(Context ct) {
		this.ct = ct;
	}
	public List<String> getMlist() {
		return mlist;
	}

	public void setMList(List<String> mlist) {
		this.mlist = mlist;
	}
	
	public List<String> getThumblist() {
		return mThumbList;
	}

	public void setThumblist(List<String> mThumbList) {
		this.mThumbList = mThumbList;
	}
	@Override
	public int getCount() {
		return mThumbList.size();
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
		// A new cell is inflated on every call, and convertView is never reused.
		View picView = LayoutInflater.from(ct).inflate(
				R.layout.gv_img_display_item, null);
		// The cell itself is turned off for clicks, pressed state and enabling, which leaves taps
		// to the ImageView's own listener.
		picView.setClickable(false);
		picView.setPressed(false);
		picView.setEnabled(false);

		ImageView picIBtn = (ImageView) picView.findViewById(R.id.pic);
		ImageLoader.getInstance().displayImage(mThumbList.get(position), picIBtn);
		picIBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent is built at tap time, and starting it casts ct to Activity, so the
				// adapter needs an Activity context.
				Intent intent = new Intent(ct, ImagePagerActivity.class);
                ArrayList<ImageBean> uris =new ArrayList<ImageBean>();
                for(int i=0;i<mlist.size();i++){
                	ImageBean imgb =new ImageBean();
                	String imagePath = mlist.get(i); 
                	imgb.setImagePath(imagePath);
                	uris.add(imgb);
                }
                intent.putExtra("uris", uris);
                intent.putExtra("position", position);
                ((Activity)ct).startActivity(intent);
			}
		});
		return picView;
	}
}
