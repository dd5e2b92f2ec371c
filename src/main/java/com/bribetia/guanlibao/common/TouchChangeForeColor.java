/*
 * Touch listener for TextViews that sets a gray text color while pressed and restores the saved
 * ColorStateList on UP or CANCEL. Other views are ignored.
 */
package com.bribetia.guanlibao.common;

import android.content.res.ColorStateList;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 按下时改变文字颜色，松开或取消时恢复原来的颜色。返回 false，点击事件照常触发。
 */
public class TouchChangeForeColor implements View.OnTouchListener {
	private static final int PRESSED_COLOR = 0xFF999999;

	private ColorStateList normalColors = null;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!(v instanceof TextView)) {
			return false;
		}
		TextView tv = (TextView) v;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Saved only if nothing is held yet, so a repeated DOWN keeps the original colors
			// rather than the gray.
			if (normalColors == null) {
				normalColors = tv.getTextColors();
			}
			tv.setTextColor(PRESSED_COLOR);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (normalColors != null) {
				// Restoring the whole ColorStateList keeps the view's state-dependent colors, not
				// just a single color.
				tv.setTextColor(normalColors);
				normalColors = null;
			}
			break;
		default:
			break;
		}
		return false;
	}
}
