package com.bribetia.guanlibao.view.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose tiles can be reordered by dragging. Edit mode starts with startEditMode (for
 * example from a long press) when it is enabled; while it lasts, moving the finger over another
 * tile moves the dragged tile there, and lifting the finger reports a drop.
 */
public class DynamicGridView extends GridView {

	/**
	 * Hears the end of a drag.
	 */
	public interface OnDropListener {
		void onActionDrop();
	}

	/**
	 * Hears the start of a drag and each move of the dragged tile.
	 */
	public interface OnDragListener {
		void onDragStarted(int position);

		void onDragPositionsChanged(int oldPosition, int newPosition);
	}

	private boolean mEditModeEnabled = true;
	private boolean mEditMode = false;
	private int mDragPosition = INVALID_POSITION;
	private OnDropListener mDropListener;
	private OnDragListener mDragListener;

	public DynamicGridView(Context context) {
		super(context);
	}

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The column count comes from the adapter.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof DynamicGridAdapterInterface) {
			setNumColumns(((DynamicGridAdapterInterface) adapter).getColumnCount());
		}
	}

	public void setEditModeEnabled(boolean enabled) {
		this.mEditModeEnabled = enabled;
	}

	public boolean isEditMode() {
		return mEditMode;
	}

	public void setOnDropListener(OnDropListener listener) {
		this.mDropListener = listener;
	}

	public void setOnDragListener(OnDragListener listener) {
		this.mDragListener = listener;
	}

	/**
	 * Starts dragging the tile at position. Does nothing while edit mode is disabled or when the
	 * adapter does not let that tile move.
	 */
	public void startEditMode(int position) {
		if (!mEditModeEnabled || !(getAdapter() instanceof DynamicGridAdapterInterface)
				|| !((DynamicGridAdapterInterface) getAdapter()).canReorder(position)) {
			return;
		}
		mEditMode = true;
		mDragPosition = position;
		getParent().requestDisallowInterceptTouchEvent(true);
		if (mDragListener != null) {
			mDragListener.onDragStarted(position);
		}
	}

	public void stopEditMode() {
		mEditMode = false;
		mDragPosition = INVALID_POSITION;
		getParent().requestDisallowInterceptTouchEvent(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mEditMode || mDragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			DynamicGridAdapterInterface adapter = (DynamicGridAdapterInterface) getAdapter();
			if (position != INVALID_POSITION && position != mDragPosition && adapter.canReorder(position)) {
				int oldPosition = mDragPosition;
				adapter.reorderItems(oldPosition, position);
				mDragPosition = position;
				if (mDragListener != null) {
					mDragListener.onDragPositionsChanged(oldPosition, position);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragPosition = INVALID_POSITION;
			if (mDropListener != null) {
				mDropListener.onActionDrop();
			}
			return true;
		default:
			return true;
		}
	}
}
