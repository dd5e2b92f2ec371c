/*
 * Touch listener that paints a pressed color on DOWN and puts back the saved background on UP or
 * CANCEL. It never consumes events.
 */
package com.bribetia.guanlibao.common;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时把整行（如 LinearLayout）的背景换成浅灰，松开或取消时恢复原来的背景。返回 false，点击事件照常触发。
 */
public class TouchChanForLin implements View.OnTouchListener {
	private static final int PRESSED_COLOR = 0xFFE0E0E0;

	/**
	 * Guards the saved background, so a second DOWN before release doesn't overwrite it with the
	 * gray.
	 */
	private boolean pressed = false;
	private Drawable normalBackground = null;

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!pressed) {
				normalBackground = v.getBackground();
				pressed = true;
			}
			v.setBackgroundColor(PRESSED_COLOR);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pressed) {
				v.setBackgroundDrawable(normalBackground);
				// Cleared so the listener holds no drawable between presses.
				normalBackground = null;
				pressed = false;
			}
			break;
		default:
			break;
		}
		return false;
	}
}
