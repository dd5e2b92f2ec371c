/*
 * Wraps one content view between two hint TextViews and turns vertical drags at the content's
 * edges into refresh requests. onInterceptTouchEvent watches moves and takes over the gesture once
 * startPull picks a direction. onTouchEvent then sizes the hint to half the finger travel. On a
 * release past the threshold it sets mRefreshing to lock out further gestures and calls the
 * listener. The caller must then call the matching Complete method to unlock the view.
 */
package com.bribetia.guanlibao.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;

/**
 * 下拉刷新、上拉加载的容器：竖直的 LinearLayout，装着列表（或 ScrollView）。列表在顶部时往下拉，
 * 在底部时往上拉，拉过 THRESHOLD_DP 松手就回调对应的监听器；页面收到数据后调用
 * onHeaderRefreshComplete / onFooterRefreshComplete 收起提示。setfooterhidden 关掉上拉加载。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Pull distance in dp that arms a refresh; init converts it to pixels, e.g. 60 dp at density 2
	 * gives 120 px.
	 */
	private static final int THRESHOLD_DP = 60;
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private TextView mHeaderView;
	private TextView mFooterView;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private boolean mFooterEnabled = true;
	/**
	 * True from a triggered refresh until a Complete call; while set, every touch passes through
	 * and no new pull starts.
	 */
	private boolean mRefreshing = false;
	/**
	 * Direction of the gesture in progress; reset on each ACTION_DOWN and on release.
	 */
	private int mPullState = PULL_NONE;
	/**
	 * Y of the last ACTION_DOWN, the origin for measuring drag distance.
	 */
	private float mDownY;
	private int mTouchSlop;
	private int mThreshold;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mThreshold = (int) (THRESHOLD_DP * getResources().getDisplayMetrics().density);
		mHeaderView = makeHint();
		mFooterView = makeHint();
		// Header goes in at index 0, before any XML children exist, so it sits above the content.
		addView(mHeaderView, 0);
	}

	private TextView makeHint() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setVisibility(View.GONE);
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added once the XML children are in, so the footer ends up after the content.
		addView(mFooterView);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** 允许上拉加载更多。 */
	public void setfootervisible() {
		mFooterEnabled = true;
	}

	/** 不再上拉加载（没有更多数据了）。 */
	public void setfooterhidden() {
		mFooterEnabled = false;
		// A footer in mid-drag is left alone; its own release then hides it or uses it.
		if (mPullState != PULL_UP) {
			mFooterView.setVisibility(View.GONE);
		}
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		mFooterView.setVisibility(View.GONE);
	}

	/** 列表之类的内容视图：除提示行以外的第一个子视图，没有时为 null。 */
	private View content() {
		// Hints are skipped by identity, so the content is found whatever order the children have.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				return child;
			}
		}
		return null;
	}

	private boolean atTop() {
		View v = content();
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			// An empty list counts as at top; otherwise row 0 must be showing with its top not
			// above the padding, so a partly scrolled first row doesn't count.
			return list.getChildCount() == 0
					|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		if (v instanceof ScrollView) {
			return v.getScrollY() <= 0;
		}
		return true;
	}

	private boolean atBottom() {
		View v = content();
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			int n = list.getChildCount();
			// The last visible row must be the last item, with its bottom inside the padding; an
			// empty list counts as at bottom.
			return n == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(n - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		if (v instanceof ScrollView) {
			ScrollView sv = (ScrollView) v;
			// A ScrollView is at bottom once scrollY plus its height reaches its child's height,
			// e.g. 400 + 800 >= 1200.
			return sv.getChildCount() == 0 || sv.getScrollY() + sv.getHeight() >= sv.getChildAt(0).getHeight();
		}
		// Any other content counts as being at both edges, so both pull directions are allowed.
		return true;
	}

	/** 按移动的方向和内容的位置决定是下拉还是上拉，返回是否开始拉动。 */
	private boolean startPull(float dy) {
		// dy must pass the touch slop first. A down-drag needs a header listener and content at
		// top; an up-drag needs the footer enabled, its listener and content at bottom.
		if (dy > mTouchSlop && mOnHeaderRefreshListener != null && atTop()) {
			mPullState = PULL_DOWN;
		} else if (dy < -mTouchSlop && mFooterEnabled && mOnFooterRefreshListener != null && atBottom()) {
			mPullState = PULL_UP;
		}
		// Once a direction is set it holds until ACTION_DOWN or release, so later calls return
		// true without checking again.
		return mPullState != PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (mRefreshing) {
			return false;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			// Each new gesture starts with no direction.
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture away from the child, which receives
			// ACTION_CANCEL.
			return startPull(e.getY() - mDownY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mRefreshing) {
			return false;
		}
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// 没有子视图接住按下时（例如内容为空），由这里接着收移动事件
			mDownY = e.getY();
			mPullState = PULL_NONE;
			// Claiming DOWN is what makes the following MOVE events arrive here; with no listeners
			// the touch is left unclaimed.
			return mOnHeaderRefreshListener != null || mOnFooterRefreshListener != null;
		}
		// Until a direction is chosen, events are consumed without effect; a MOVE that starts the
		// pull falls through and is drawn at once.
		if (mPullState == PULL_NONE && !(e.getAction() == MotionEvent.ACTION_MOVE && startPull(e.getY() - mDownY))) {
			return true;
		}
		// Only half the finger travel is shown: a 300 px drag gives a 150 px hint, which passes a
		// 120 px threshold.
		float dist = Math.abs(e.getY() - mDownY) / 2;
		boolean far = dist >= mThreshold;
		boolean down = mPullState == PULL_DOWN;
		TextView hint = down ? mHeaderView : mFooterView;
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			hint.setVisibility(View.VISIBLE);
			// Capped at twice the threshold, so a long drag can't stretch the hint without limit.
			hint.setHeight((int) Math.min(dist, mThreshold * 2));
			hint.setText(down ? (far ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label)
					: (far ? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPullState = PULL_NONE;
			// Cancel never refreshes, even past the threshold.
			if (!far || e.getAction() == MotionEvent.ACTION_CANCEL) {
				hint.setVisibility(View.GONE);
				return true;
			}
			// Set before the listener runs, so a listener that finishes at once and calls Complete
			// leaves the view unlocked.
			mRefreshing = true;
			hint.setVisibility(View.VISIBLE);
			// The hint stays at threshold height while the listener loads, until a Complete call
			// hides it.
			hint.setHeight(mThreshold);
			if (down) {
				hint.setText(R.string.pull_to_refresh_refreshing_label);
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else {
				hint.setText(R.string.pull_to_refresh_footer_refreshing_label);
				mOnFooterRefreshListener.onFooterRefresh(this);
			}
			return true;
		}
		return true;
	}
}
