/*
 * Draws 27 index labels stacked in equal rows and maps the height of each touch to one row. Every
 * touch goes through dispatchTouchEvent. When the row under the finger changes, it notifies the
 * listener, updates the popup TextView, records the row in choose and redraws, so onDraw paints
 * that label blue. Lifting or cancelling clears choose and hides the popup. Both setters are
 * optional, since each use checks for null.
 */
package com.bribetia.guanlibao.work;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条（A-Z 和 #）。手指按下或滑过某个字母时回调
 * OnTouchingLetterChangedListener，并在 setTextView 给的 TextView 里放大显示该字母，松手后隐藏。
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private static final String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int w = resolveSize((int) (24 * density), widthMeasureSpec);
		// Asks for 24dp of width and 18dp per label, so 27 × 18 = 486dp of height; resolveSize
		// lets the parent's limits win.
		int h = resolveSize((int) (b.length * 18 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float singleHeight = height / (float) b.length;
		for (int i = 0; i < b.length; i++) {
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			// The text is 70% of a row tall and its baseline sits 80% of the way down the row; x
			// centres it by its measured width.
			paint.setTextSize(singleHeight * 0.7f);
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float x = width / 2f - paint.measureText(b[i]) / 2f;
			float y = singleHeight * i + singleHeight * 0.8f;
			canvas.drawText(b[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Row under the finger: on a bar 540 high, y = 105 gives 105/540 × 27 = 5.25, truncated to
		// 5, which is "F". Below the bar c passes 26, and the range check then ignores it.
		final int c = (int) (event.getY() / getHeight() * b.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			// Consuming every event keeps the rest of the gesture coming to this view.
			return true;
		}
		// Because it fires only on a change, sliding across F sends one callback rather than one
		// per move event. Clearing choose on lift lets the same letter fire again on the next
		// press.
		if (c != choose && c >= 0 && c < b.length) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
			invalidate();
		}
		return true;
	}
}
