package com.bribetia.guanlibao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the function screen's banner; the screen's timer turns its pages with animated
 * setCurrentItem calls.
 */
public class SmoothViewPager extends ViewPager {

	public SmoothViewPager(Context context) {
		super(context);
	}

	public SmoothViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
