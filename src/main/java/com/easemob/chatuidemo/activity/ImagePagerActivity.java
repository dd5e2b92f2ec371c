/*
 * Full-screen pager over a serialized list of ImageBean, starting at the "position" extra. Each
 * page is a fresh ImageView filled by AsyncImageLoader, either at once from a returned drawable or
 * later through its callback. The indicator text tracks the current page as "n/total".
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.AsyncImageLoader;
import com.easemob.chatuidemo.domain.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：extras "uris"（ImageBean 列表，本地路径或网络地址）逐页显示，从 "position" 那张开始。
 */
public class ImagePagerActivity extends Activity {
	private List<ImageBean> uris;
	private TextView indicator;
	private final AsyncImageLoader imageLoader = new AsyncImageLoader();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		uris = (List<ImageBean>) getIntent().getSerializableExtra("uris");
		// A missing extra becomes an empty list, so the adapter and the indicator work with zero
		// pages.
		if (uris == null) {
			uris = new ArrayList<ImageBean>();
		}
		int position = getIntent().getIntExtra("position", 0);

		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// Out-of-range positions are ignored and the pager stays on the first page; position 0
		// needs no move.
		if (position > 0 && position < uris.size()) {
			pager.setCurrentItem(position);
		}
		// Needed for the starting page when no page change happens. For example, starting at
		// position 2 of 5 shows "3/5".
		showIndicator(pager.getCurrentItem());
	}

	private void showIndicator(int position) {
		// The text is empty when there are no images; otherwise it is 1-based, so page index 0 of
		// 4 reads "1/4".
		indicator.setText(uris.isEmpty() ? "" : (position + 1) + "/" + uris.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return uris.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageBean bean = uris.get(position);
			// The local path wins when it is non-empty; otherwise the remote address is loaded.
			String path = !TextUtils.isEmpty(bean.getImagePath()) ? bean.getImagePath()
					: bean.getRemotePath();
			Drawable d = imageLoader.loadDrawable(ImagePagerActivity.this, path,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							// A null result from the loader leaves the page blank.
							if (imageDrawable != null) {
								imageView.setImageDrawable(imageDrawable);
							}
						}
					});
			// A non-null return means the image was available at once, so it is shown without
			// waiting for the callback.
			if (d != null) {
				imageView.setImageDrawable(d);
			}
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
