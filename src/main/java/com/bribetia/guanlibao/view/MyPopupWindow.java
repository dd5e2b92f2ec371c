/*
 * Sizes and shows a popup around a caller-supplied view. The constructor only stores the context,
 * view and height mode, and init must then be called with a parent view to measure the screen, set
 * size and touch behaviour, and display the popup. Width is three fifths of the screen width, and
 * height is a fifth of the screen height or a fixed 180 px. The popup sits centred horizontally at
 * the bottom, raised by the personal_image_width dimension.
 */
package com.bribetia.guanlibao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bribetia.guanlibao.R;

public class MyPopupWindow extends PopupWindow {

	private Context context = null;
	private View contentView = null;
	/**
	 * true 时高度为屏幕高度的五分之一，false 时高度固定为 180
	 */
	private boolean flag = false;

	public MyPopupWindow(Context context, View view, boolean flag) {
		this.context = context;
		this.contentView = view;
		this.flag = flag;
	}

	@SuppressLint("NewApi")
	public void init(View parentView) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();

		wm.getDefaultDisplay().getSize(point);

		int winWidth = point.x;
		int winHeight = point.y;

		// Integer math multiplies before dividing, so a 1080 x 1920 screen gives w = 648 and h =
		// 384.
		int w = winWidth * 3 / 5;
		int h = winHeight * 1 / 5;

		if (flag) {
			this.setHeight(h);
		} else {
			this.setHeight(180);
		}
		this.setWidth(w);

		setContentView(contentView);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable is set so outside touches reach the interceptor below, which
		// dismisses on ACTION_OUTSIDE and consumes only that event.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		// getDimension returns pixels as a float, and the cast truncates it to the y offset above
		// the bottom edge.
		this.showAtLocation(parentView, Gravity.CENTER_HORIZONTAL
				| Gravity.BOTTOM, 0, (int) context.getResources().getDimension(
				R.dimen.personal_image_width));
	}
}
