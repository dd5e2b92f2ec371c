/*
 * Measures the thumbnail grid against a very large AT_MOST height so all rows get full height,
 * which lets the grid sit in a list row or ScrollView without scrolling itself.
 */
package com.bribetia.guanlibao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示图片缩略图的网格，放在列表行或 ScrollView 里：按全部图片的高度测量，不再自己滚动。
 */
public class DisplayIMGGridView extends GridView {

	public DisplayIMGGridView(Context context) {
		super(context);
	}

	public DisplayIMGGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DisplayIMGGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size out of the MeasureSpec mode bits. AT_MOST makes the
		// grid as tall as its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
