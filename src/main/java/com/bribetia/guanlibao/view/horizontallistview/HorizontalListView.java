/*
 * Lays every adapter item side by side from left to right and scrolls by shifting the child views
 * themselves. mScrollX records how far the content has been pushed left. scrollToX clamps that
 * value and offsets each child, and onLayout places the children starting at paddingLeft minus
 * mScrollX. mDataChanged, set by setAdapter and by the data observer, makes the next measure or
 * layout rebuild every child from the adapter. A GestureDetector sees each touch first, turning
 * drags into scrollToX calls and taps into performItemClick.
 */
package com.bribetia.guanlibao.view.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向的列表：适配器的每一项从左到右排成一行，手指左右拖动来滚动，点某一项回调
 * setOnItemClickListener 的监听器；setSelection 把该项滚到最左边。项数不多，所以不回收行视图，
 * 数据变化时整行重建。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Pixels the content is pushed left; 0 puts the first item at paddingLeft. Its range is 0 up
	 * to the content width minus the view width.
	 */
	private int mScrollX = 0;
	/**
	 * Starts as true so the first measure pass builds the children.
	 */
	private boolean mDataChanged = true;
	private final GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// An invalidated data set is handled the same way as a change: all children are
			// rebuilt.
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is needed, or the detector would not go on to report
				// scrolls and taps.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so dragging the finger left
				// gives a positive value and pushes the content further left.
				scrollToX(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				// Hit rects are in this view's coordinates, which already include the scroll
				// shift. There is one child per adapter item, in order, so the child index is also
				// the adapter position.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter starts again from the left end.
		mScrollX = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// No selection is tracked, so there is never a selected view.
		return null;
	}

	@Override
	public void setSelection(int position) {
		// The position is checked against the current children, so a call made before the first
		// layout does nothing.
		if (position >= 0 && position < getChildCount()) {
			// A child's left edge already has mScrollX subtracted. Adding it back and removing the
			// padding gives that child's offset within the content. For example, padding 10,
			// mScrollX 50 and left 210 give a target of 250, which scrollToX then clamps.
			scrollToX(getChildAt(position).getLeft() + mScrollX - getPaddingLeft());
		}
	}

	private void scrollToX(int x) {
		int contentWidth = 0;
		if (getChildCount() > 0) {
			// The last child's right edge is un-shifted and the right padding added. For example,
			// a right edge of 900 with mScrollX 100 gives 1000, and a view 400 wide then has a
			// maximum scroll of 600.
			contentWidth = getChildAt(getChildCount() - 1).getRight() + mScrollX + getPaddingRight();
		}
		int max = Math.max(0, contentWidth - getWidth());
		x = Math.max(0, Math.min(x, max));
		// dx is how far the children move. Going from 100 to 150 gives -50, shifting every child
		// 50 px left without a relayout.
		int dx = mScrollX - x;
		if (dx != 0) {
			mScrollX = x;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).offsetLeftAndRight(dx);
			}
			invalidate();
		}
	}

	/** 按适配器重建全部子视图，并按给定高度测量它们。 */
	private void fillChildren(int heightMeasureSpec) {
		if (mDataChanged) {
			// Every item view is requested fresh with a null convertView; no views are reused.
			removeAllViewsInLayout();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					// An item view without layout params gets wrap-content width and match-parent
					// height.
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, lp, true);
			}
			mDataChanged = false;
		}
		// Each child is measured as wrap-content in height, whatever its layout params say, within
		// the parent's height less the vertical padding.
		int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getLayoutParams().width;
			// A fixed width in the layout params is used exactly; otherwise the child measures at
			// its natural width.
			int childWidthSpec = w >= 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view's height is the tallest child plus padding; its width comes from the spec
		// alone.
		fillChildren(heightMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		height += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Rebuilds the children with the real height if the data changed after the last measure,
		// so every child has a size before it is placed.
		if (mDataChanged) {
			fillChildren(MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		}
		// Positions are derived from mScrollX, so a relayout keeps the current scroll instead of
		// jumping back to the start.
		int x = getPaddingLeft() - mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
			x += w;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = mGesture.onTouchEvent(ev);
		// Passing the event on to super still lets the children handle their own touches, and the
		// detector sees the full event stream even when a child consumes it.
		return super.dispatchTouchEvent(ev) || handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every event keeps the MOVE and UP events coming to this view, so the detector
		// can finish drags and taps.
		return true;
	}
}
