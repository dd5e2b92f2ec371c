package com.bribetia.guanlibao.view.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter base for DynamicGridView. It works on the caller's own list, so a reorder made by
 * dragging is seen by the caller too; subclasses only build the cell views.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {

	private Context mContext;
	private List<Object> mItems;
	private int mColumnCount;

	@SuppressWarnings("unchecked")
	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		this.mContext = context;
		this.mItems = (List<Object>) items;
		this.mColumnCount = columnCount;
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean canReorder(int position) {
		return position >= 0 && position < mItems.size();
	}

	/**
	 * Moves the item at originalPosition to newPosition; the items between shift by one.
	 */
	@Override
	public void reorderItems(int originalPosition, int newPosition) {
		if (canReorder(originalPosition) && canReorder(newPosition)) {
			mItems.add(newPosition, mItems.remove(originalPosition));
			notifyDataSetChanged();
		}
	}

	@Override
	public int getColumnCount() {
		return mColumnCount;
	}
}
