/*
 * First-run guide showing each drawable in PAGES as a full-screen page in a pager. One button both
 * advances the pager and, on the last page, opens the login screen and closes the guide. Its label
 * follows the selected page through the page-change listener.
 */
package com.bribetia.guanlibao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

/**
 * First-run guide: the guide pictures in a pager. The button turns to the next page and, on the
 * last one, opens the login screen.
 */
public class GuideActivity extends Activity {

	/**
	 * Adding a drawable here adds a page; the button logic reads the count from this array, so the
	 * last index is always the one that opens login.
	 */
	private static final int[] PAGES = { R.drawable.img_guide_1, R.drawable.img_guide_2 };

	private ViewPager viewPager;
	private Button btnStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		btnStart = (Button) findViewById(R.id.btn_start);

		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are built fresh on each instantiateItem and removed in destroyItem, so
				// isViewFromObject can compare the view itself.
				ImageView page = new ImageView(GuideActivity.this);
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(PAGES[position]);
				container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateButton(position);
			}
		});
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int current = viewPager.getCurrentItem();
				if (current < PAGES.length - 1) {
					viewPager.setCurrentItem(current + 1, true);
				} else {
					startActivity(new Intent(GuideActivity.this, LoginAvtivity.class));
					finish();
				}
			}
		});
		// onPageSelected is not called for the initial page, so the label is set here; with two
		// pages, page 0 shows 下一步.
		updateButton(0);
	}

	private void updateButton(int position) {
		btnStart.setText(position < PAGES.length - 1 ? "下一步" : "立即体验");
	}
}
