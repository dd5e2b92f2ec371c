/*
 * Builds one equal-width tab for each title, each a vertical stack of a label and a thin colored
 * line. One tab at a time is highlighted by coloring its label and showing only its line. Clicking
 * a tab highlights it and sends a Message whose arg1 is the tab index to the Handler given to
 * setupLayout.
 */
package com.bribetia.guanlibao.view.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排标签标题，选中的标签下有一条指示线；点击标签时把它的序号（msg.arg1）发给 setupLayout 传入的 Handler。
 */
public class ViewPagerIndicatorView extends LinearLayout {
	private static final int SELECTED_COLOR = Color.rgb(0x4D, 0xB6, 0xF2);
	private static final int NORMAL_COLOR = Color.DKGRAY;

	/**
	 * Parallel lists indexed by tab position; select walks them together, so both must always have
	 * the same length.
	 */
	private List<TextView> titleViews = new ArrayList<TextView>();
	private List<View> lineViews = new ArrayList<View>();
	private Handler handler;
	private int currentIndex = 0;

	public ViewPagerIndicatorView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setupLayout(List<String> titles, Handler handler) {
		this.handler = handler;
		// Calling setupLayout again discards the old tabs and rebuilds them all.
		removeAllViews();
		titleViews.clear();
		lineViews.clear();
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < titles.size(); i++) {
			LinearLayout tab = new LinearLayout(getContext());
			tab.setOrientation(VERTICAL);
			TextView tv = new TextView(getContext());
			tv.setText(titles.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, pad, 0, pad);
			tab.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			View line = new View(getContext());
			line.setBackgroundColor(SELECTED_COLOR);
			tab.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, pad / 4));
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
					// With no handler, a click only changes the highlight.
					if (ViewPagerIndicatorView.this.handler != null) {
						Message msg = ViewPagerIndicatorView.this.handler.obtainMessage();
						msg.arg1 = index;
						ViewPagerIndicatorView.this.handler.sendMessage(msg);
					}
				}
			});
			// Zero width with weight 1 splits the row equally among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			titleViews.add(tv);
			lineViews.add(line);
		}
		// Keeps the earlier selection if it is still a valid index, otherwise falls back to the
		// first tab; with no titles, nothing is highlighted.
		select(currentIndex < titles.size() ? currentIndex : 0);
	}

	/**
	 * Only changes the highlight; the Handler is told only on a tab click.
	 */
	private void select(int index) {
		currentIndex = index;
		for (int i = 0; i < titleViews.size(); i++) {
			titleViews.get(i).setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
			lineViews.get(i).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
