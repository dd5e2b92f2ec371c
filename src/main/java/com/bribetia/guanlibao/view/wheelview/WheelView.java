/*
 * Draws a vertical wheel of adapter texts centered on currentItem and turns vertical drags into
 * changes of that index. During a drag, scrollingOffset shifts the drawn texts. Each time it
 * passes a whole itemHeight, the index moves one item per row and the offset keeps the remainder.
 * On release, a leftover of more than half a row moves one more step. Every index change goes
 * through setCurrentItem, which wraps or clamps the index and notifies listeners only when it
 * actually changes.
 */
package com.bribetia.guanlibao.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖着显示 visibleItems 项，中间一项是当前项。上下拖动每过一项的高度就换一项，
 * cyclic 时首尾相接。当前项变化时回调 OnWheelChangedListener.onChanged(wheel, 旧, 新)。
 */
public class WheelView extends View {

	/** 当前项变化的监听器（与包里的 OnWheelChangedListener 相同）。 */
	public interface OnWheelChangedListener extends com.bribetia.guanlibao.view.wheelview.OnWheelChangedListener {
	}

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int TEXT_COLOR = 0xFF999999;
	private static final int CURRENT_TEXT_COLOR = 0xFF333333;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	private final List<com.bribetia.guanlibao.view.wheelview.OnWheelChangedListener> changingListeners =
			new ArrayList<com.bribetia.guanlibao.view.wheelview.OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 36dp per row, used both for drawing and for counting drag steps.
	 */
	private final int itemHeight;
	private float lastY;
	/**
	 * Pixels the texts are drawn below their resting place; positive while the finger has moved
	 * down.
	 */
	private float scrollingOffset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		paint.setTextSize(18 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (36 * density);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = itemsCount();
		// A smaller adapter pulls the index back to its last item, or to 0 when empty, without
		// notifying listeners.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(com.bribetia.guanlibao.view.wheelview.OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (isCyclic) {
			// The double modulo keeps negative indexes in range. With 12 items, -1 becomes 11 and
			// 13 becomes 1.
			index = ((index % count) + count) % count;
		} else {
			// A non-cyclic wheel clamps instead, so -3 becomes 0.
			index = Math.max(0, Math.min(index, count - 1));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (com.bribetia.guanlibao.view.wheelview.OnWheelChangedListener listener : changingListeners) {
				// Listeners get the wheel, the old index and the new index, in the order they were
				// added.
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	/** 第 index 项的文字；没有这一项时为 null。 */
	public String getTextItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return null;
		}
		if (isCyclic) {
			// Wraps the same way as setCurrentItem, so a cyclic wheel shows the last items above
			// the first.
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItem(index);
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width allows for at least two characters plus two more, each the width of "0". A longest
		// text of 4 gives 6 widths.
		int maxLength = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
		int width = (int) (paint.measureText("0") * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
		// For example, 5 visible rows of 36dp give 180dp plus padding.
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemsCount() == 0) {
			return;
		}
		float centerY = getHeight() / 2f + scrollingOffset;
		float x = getWidth() / 2f;
		// One extra row above and below the visible ones, so texts sliding in during a drag are
		// drawn. Five visible rows draw offsets -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getTextItem(currentItem + i);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? CURRENT_TEXT_COLOR : TEXT_COLOR);
			// Subtracting half of ascent plus descent centers the glyphs on the row's midline.
			float y = centerY + i * itemHeight - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, x, y, paint);
		}
		paint.setColor(TEXT_COLOR);
		// The two lines bracket the current item's row at the middle of the view.
		float top = getHeight() / 2f - itemHeight / 2f;
		canvas.drawLine(0, top, getWidth(), top, paint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			scrollingOffset = 0;
			if (getParent() != null) {
				// Stops scrolling parents from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += event.getY() - lastY;
			lastY = event.getY();
			// A downward drag gives positive steps and moves to earlier items. For example, offset
			// 80 with rows of 36 gives 2 steps, the index drops by 2, and 8 px remains.
			int steps = (int) (scrollingOffset / itemHeight);
			if (steps != 0) {
				int before = currentItem;
				setCurrentItem(currentItem - steps);
				// If the index could not move, as at the end of a non-cyclic wheel, the offset is
				// dropped rather than building up.
				scrollingOffset = currentItem == before ? 0 : scrollingOffset - steps * itemHeight;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A leftover beyond half a row counts as one more step in the drag direction. For
			// example, -20 with rows of 36 moves to the next item.
			if (Math.abs(scrollingOffset) > itemHeight / 2f) {
				setCurrentItem(currentItem - (scrollingOffset > 0 ? 1 : -1));
			}
			scrollingOffset = 0;
			invalidate();
			return true;
		}
		return true;
	}
}
