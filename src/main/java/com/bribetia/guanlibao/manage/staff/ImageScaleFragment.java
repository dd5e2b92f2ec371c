/*
 * Shows one image from a url argument full screen, fitted and centred in an ImageView built in
 * code. newInstance stores the url in the fragment's arguments, so it is still there when the
 * fragment is recreated. Tapping the image finishes the host activity.
 */
package com.bribetia.guanlibao.manage.staff;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.util.Utils;

/**
 * 全屏显示一张大头像（url），点击图片关闭所在的页面。
 */
public class ImageScaleFragment extends Fragment {

	private static final String KEY_URL = "url";

	public static ImageScaleFragment newInstance(String url) {
		ImageScaleFragment fragment = new ImageScaleFragment();
		Bundle args = new Bundle();
		args.putString(KEY_URL, url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// With no arguments or an empty url, the view stays blank but can still be tapped to
		// close.
		String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
		if (url != null && url.length() > 0) {
			Utils.loadImage(getActivity(), imageView, url);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
		return imageView;
	}
}
