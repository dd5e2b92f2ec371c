/*
 * Draws a full rim circle and a 270-degree arc that advances with elapsed time. Each onDraw adds
 * spinSpeed turns per second times the milliseconds since the previous frame, then posts the next
 * frame while the view is visible. Sizes and colours come from XML attributes over dp defaults and
 * are copied into the paints once in the constructor. onSizeChanged fits the square bounds that
 * onDraw strokes.
 */
package com.bribetia.guanlibao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bribetia.guanlibao.R;

/**
 * 转圈的进度提示：一圈底色的圆环上，一段弧不停地旋转。
 * XML 里可用 matProg_barColor、matProg_rimColor、matProg_barWidth、matProg_rimWidth、
 * matProg_circleRadius、matProg_spinSpeed（每秒转过的圈数）。
 */
public class ProgressWheel extends View {
	/**
	 * Sweep of the moving bar in degrees; the remaining 90 degrees show only the rim.
	 */
	private static final float ARC_LENGTH = 270f;

	private int barColor = 0xAA000000;
	private int rimColor = 0x00FFFFFF;
	private int barWidth;
	private int rimWidth;
	private int circleRadius;
	/**
	 * Measured in turns per second; the default is about 0.64 turns, or 230 degrees, per second.
	 */
	private float spinSpeed = 230f / 360f;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	private float angle = 0f;
	/**
	 * Zero means no frame has been drawn yet, so the first frame after showing draws without
	 * advancing.
	 */
	private long lastDrawTime = 0;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		barWidth = dp(4);
		rimWidth = dp(4);
		circleRadius = dp(28);
		if (attrs != null) {
			// Each attribute falls back to the default above when absent, and the TypedArray is
			// recycled once read.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
			barColor = a.getColor(R.styleable.ProgressWheel_matProg_barColor, barColor);
			rimColor = a.getColor(R.styleable.ProgressWheel_matProg_rimColor, rimColor);
			barWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_matProg_barWidth, barWidth);
			rimWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_matProg_rimWidth, rimWidth);
			circleRadius = a.getDimensionPixelSize(R.styleable.ProgressWheel_matProg_circleRadius, circleRadius);
			spinSpeed = a.getFloat(R.styleable.ProgressWheel_matProg_spinSpeed, spinSpeed);
			a.recycle();
		}
		setupPaints();
	}

	private int dp(float value) {
		// Converts dp to pixels and truncates; e.g. 28 dp at density 3 gives 84 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void setupPaints() {
		barPaint.setColor(barColor);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		rimPaint.setColor(rimColor);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wanted size is the diameter plus the thicker stroke plus horizontal padding, used for
		// both sides; e.g. radius 84 with 12 px strokes gives 180 plus padding.
		int size = circleRadius * 2 + Math.max(barWidth, rimWidth) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int stroke = Math.max(barWidth, rimWidth);
		// The diameter is the smallest of the padded width, padded height and twice the radius,
		// minus the thicker stroke so the stroke stays inside the view; e.g. 180×180, no padding,
		// radius 84 and stroke 12 give 168 − 12 = 156.
		int diameter = Math.min(Math.min(w - getPaddingLeft() - getPaddingRight(),
				h - getPaddingTop() - getPaddingBottom()), circleRadius * 2) - stroke;
		// Centres the circle within the padded area on both axes.
		float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - diameter) / 2f;
		float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - diameter) / 2f;
		bounds.set(left, top, left + diameter, top + diameter);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A start angle of 360 equals 0, and the 360-degree sweep draws the whole rim.
		canvas.drawArc(bounds, 360, 360, false, rimPaint);
		long now = SystemClock.uptimeMillis();
		if (lastDrawTime != 0) {
			// The advance is ms × turns per second × 360 / 1000 degrees; e.g. 16 ms at the default
			// adds about 3.7 degrees. The modulo keeps the angle in [0, 360).
			angle = (angle + (now - lastDrawTime) * spinSpeed * 360f / 1000f) % 360f;
		}
		lastDrawTime = now;
		// Subtracting 90 makes angle 0 start the arc at the top of the circle.
		canvas.drawArc(bounds, angle - 90, ARC_LENGTH, false, barPaint);
		if (getVisibility() == VISIBLE) {
			// Posting the next frame keeps the spin going; once hidden, the chain stops until
			// onVisibilityChanged starts it again.
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == VISIBLE) {
			// Resetting the clock keeps the time spent hidden from jumping the arc forward.
			lastDrawTime = 0;
			invalidate();
		}
	}
}
