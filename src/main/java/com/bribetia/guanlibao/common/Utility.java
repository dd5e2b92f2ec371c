/*
 * Sizes a ListView to the full height of all its rows, so it can sit inside a scrolling parent and
 * show every row. It measures each adapter view with no size limit and adds the dividers between
 * rows. It must run after the adapter is set; with no adapter it changes nothing.
 */
package com.bribetia.guanlibao.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：按各行的高度加分隔线设定列表的高度，让它整个显示出来。
 */
public class Utility {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// With 3 rows of 40 px and a 2 px divider the height is 120 + 2 × 2 = 124. The max() keeps
		// an empty list at zero instead of counting −1 dividers.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
