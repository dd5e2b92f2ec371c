/*
 * Measures the grid against a very large AT_MOST height so every row is laid out at full height,
 * which lets the grid sit inside a scrolling page without scrolling itself.
 */
package com.bribetia.guanlibao.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在滚动页面里的图片格子：按全部内容的高度测量，不自己滚动。
 */
public class AddMeetingGridView extends GridView {

	public AddMeetingGridView(Context context) {
		super(context);
	}

	public AddMeetingGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddMeetingGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two so it stays clear of the two mode bits packed into a
		// MeasureSpec. AT_MOST lets the grid take only the height its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
