/*
 * Draws a ring chart whose segments follow one another clockwise from the top, each spanning value
 * divided by maxValue of a full turn. shownAngle caps how much of the ring is drawn.
 * setChartItemsList resets it to 0, and each onDraw advances it and schedules another frame until
 * it reaches 360, so the ring animates filling in.
 */
package com.bribetia.guanlibao.view.magnificentchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 环形图：每一段按 value / maxValue 占一圈的比例，从顶端顺时针依次画出；
 * 设置新数据后从 0 转到整圈，每帧前进 animationSpeed 度。
 */
public class MagnificentChart extends View {

	/**
	 * The caller's list is stored as given; a null list becomes an empty one.
	 */
	private List<MagnificentChartItem> chartItemsList = new ArrayList<MagnificentChartItem>();
	private int maxValue = 100;
	private int animationSpeed = 10;
	/** 已画出的角度，0 到 360。 */
	private float shownAngle = 360;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public MagnificentChart(Context context) {
		super(context);
	}

	public MagnificentChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MagnificentChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setChartItemsList(List<MagnificentChartItem> chartItemsList) {
		this.chartItemsList = chartItemsList == null ? new ArrayList<MagnificentChartItem>() : chartItemsList;
		// New data restarts the fill animation from an empty ring.
		shownAngle = 0;
		invalidate();
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	public void setAnimationSpeed(int animationSpeed) {
		this.animationSpeed = animationSpeed;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred size is 120dp square, used when the spec does not fix the size.
		int def = (int) (120 * getResources().getDisplayMetrics().density);
		int w = resolveSize(def, widthMeasureSpec);
		int h = resolveSize(def, heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0 || maxValue <= 0) {
			return;
		}
		// The stroke is a sixth of the square, and the oval is inset by half the stroke so the
		// thick arc stays inside the square. For example, size 120 gives a stroke of 20 and an
		// inset of 10.
		float stroke = size / 6f;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
		oval.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);

		float start = -90;
		float drawn = 0;
		for (MagnificentChartItem item : chartItemsList) {
			// For example, value 25 with maxValue 100 gives 90 degrees.
			float sweep = 360f * item.value / maxValue;
			// The segment that reaches the animation limit is cut short. For example, shownAngle
			// 100 after 90 degrees drawn leaves 10 degrees for a 90-degree item.
			if (drawn + sweep > shownAngle) {
				sweep = shownAngle - drawn;
			}
			// Drawing stops once the shown angle is used up, and also at the first item whose
			// sweep is zero or negative.
			if (sweep <= 0) {
				break;
			}
			paint.setColor(item.color);
			canvas.drawArc(oval, start, sweep, false, paint);
			start += sweep;
			drawn += sweep;
		}
		if (shownAngle < 360) {
			// The step is at least 1 degree, so a zero or negative speed still ends at a full
			// ring.
			shownAngle = Math.min(360, shownAngle + Math.max(1, animationSpeed));
			postInvalidateOnAnimation();
		}
	}
}
