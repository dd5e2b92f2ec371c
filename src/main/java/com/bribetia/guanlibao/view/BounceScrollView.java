/*
 * A ScrollView that lets a touch drag go past the top or bottom by up to 60 dp, then springs back.
 * Each scroll change is reported to an optional listener.
 */
package com.bribetia.guanlibao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.bribetia.guanlibao.work.OnScrollListener;

/**
 * 可回弹的 ScrollView：拉到顶或底后还能多拉出一段（MAX_BOUNCE_DP），松手弹回。
 * 每次滚动位置变化都回调 OnScrollListener.onScroll()。
 */
public class BounceScrollView extends ScrollView {

	private static final int MAX_BOUNCE_DP = 60;

	private OnScrollListener onScrollListener;
	private final int maxBounce;

	public BounceScrollView(Context context) {
		this(context, null);
	}

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts 60 dp to pixels; for example, it gives 120 at density 2.0.
		maxBounce = (int) (MAX_BOUNCE_DP * getResources().getDisplayMetrics().density);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// The wider limit applies only to touch drags. Flings keep the limit the framework passed
		// in.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				isTouchEvent ? maxBounce : maxOverScrollY, isTouchEvent);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll();
		}
	}
}
