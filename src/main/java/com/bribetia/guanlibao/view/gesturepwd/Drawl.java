/*
 * Fits the centres of a 3×3 grid into the largest centred square and records the points a finger
 * touches, in order. On lift it turns them into a digit string, which goes to the finish listener
 * when one is set and is otherwise compared with passWord. Each touch event stores the finger
 * position and redraws. onDraw colours picked points, joins them in order, and while drawing adds
 * a line to the finger.
 */
package com.bribetia.guanlibao.view.gesturepwd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的画板：3x3 个点，手指划过的点按顺序连线，抬起时把点的序号（1-9）连成的串作为密码。
 * 有 OnDrawPasswordFinishListener 时把画出的串交给它（设置密码）；否则与 passWord 比较，
 * 相同回调 checkedSuccess，不同回调 checkedFail。
 */
public class Drawl extends View {

	public interface GestureCallBack {
		void checkedSuccess(String password);

		void checkedFail();
	}

	public interface OnDrawPasswordFinishListener {
		void onDrawFinish(String password);
	}

	private String passWord;
	private GestureCallBack callBack;
	private OnDrawPasswordFinishListener finishListener;

	/** centres of the nine points: x, y */
	private float[][] centers = new float[9][2];
	/**
	 * A quarter of a cell; hits count within 1.5 times this.
	 */
	private float radius;
	/**
	 * Point indexes 0-8 in the order touched, with no repeats.
	 */
	private List<Integer> selected = new ArrayList<Integer>();
	private float moveX, moveY;
	private boolean drawing;
	private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Drawl(Context context, String passWord, GestureCallBack callBack,
			OnDrawPasswordFinishListener finishListener) {
		super(context);
		this.passWord = passWord;
		this.callBack = callBack;
		this.finishListener = finishListener;
		pointPaint.setStyle(Paint.Style.STROKE);
		pointPaint.setStrokeWidth(4);
		pointPaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(8);
		linePaint.setColor(Color.rgb(0x4D, 0xB6, 0xF2));
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float side = Math.min(w, h);
		// Centres the square; e.g. 1080×1200 gives side 1080, top 60, cell 360, radius 90 and a
		// first centre of (180, 240).
		float left = (w - side) / 2, top = (h - side) / 2;
		float cell = side / 3;
		radius = cell / 4;
		for (int i = 0; i < 9; i++) {
			// Row-major order: index 0 is top-left, 2 is top-right and 8 is bottom-right.
			centers[i][0] = left + cell * (i % 3) + cell / 2;
			centers[i][1] = top + cell * (i / 3) + cell / 2;
		}
	}

	/** index (0-8) of the point under x, y, or -1 */
	private int pointAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - centers[i][0], dy = y - centers[i][1];
			// Compares squared distances, and 2.25 is 1.5 squared, so a touch within 1.5 radii
			// counts; e.g. 135 px for radius 90.
			if (dx * dx + dy * dy <= radius * radius * 2.25f) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every new touch restarts the pattern from scratch.
			selected.clear();
			drawing = true;
			addPoint(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			addPoint(x, y);
			break;
		case MotionEvent.ACTION_UP:
			// The point under the lifting finger still counts before the pattern is read.
			addPoint(x, y);
			drawing = false;
			finishDraw();
			break;
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			selected.clear();
			break;
		}
		// Stored for every action, so the trailing line follows the latest finger position.
		moveX = x;
		moveY = y;
		invalidate();
		return true;
	}

	private void addPoint(float x, float y) {
		int i = pointAt(x, y);
		// A point already picked is skipped, so each digit appears at most once; points lying
		// between two picked ones are not added.
		if (i >= 0 && !selected.contains(i)) {
			selected.add(i);
		}
	}

	private void finishDraw() {
		// A gesture that touched no point ends with no callback.
		if (selected.isEmpty()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (Integer i : selected) {
			// Indexes become digits 1-9; e.g. picks 0, 4, 8 give "159".
			sb.append(i + 1);
		}
		String drawn = sb.toString();
		// Cleared before the callbacks, so the pattern disappears on the redraw after lift.
		selected.clear();
		if (finishListener != null) {
			finishListener.onDrawFinish(drawn);
		} else if (callBack != null) {
			// drawn is never null, so a null passWord never matches, and every check then fails.
			if (drawn.equals(passWord)) {
				callBack.checkedSuccess(drawn);
			} else {
				callBack.checkedFail();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < 9; i++) {
			// Picked points take the line colour and the rest are grey.
			pointPaint.setColor(selected.contains(i) ? linePaint.getColor() : Color.GRAY);
			canvas.drawCircle(centers[i][0], centers[i][1], radius, pointPaint);
		}
		for (int k = 1; k < selected.size(); k++) {
			float[] a = centers[selected.get(k - 1)], b = centers[selected.get(k)];
			canvas.drawLine(a[0], a[1], b[0], b[1], linePaint);
		}
		// The line to the finger shows only mid-gesture, since UP and CANCEL clear drawing.
		if (drawing && !selected.isEmpty()) {
			float[] a = centers[selected.get(selected.size() - 1)];
			canvas.drawLine(a[0], a[1], moveX, moveY, linePaint);
		}
	}
}
