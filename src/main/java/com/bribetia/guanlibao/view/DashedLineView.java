/*
 * Draws a grey dashed line through the middle of the view. The line is horizontal when the view is
 * wider than it is tall, and vertical otherwise.
 */
package com.bribetia.guanlibao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 虚线：宽大于高时画一条横的虚线，否则画竖的（审批进度里节点之间的连线）。
 */
public class DashedLineView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public DashedLineView(Context context) {
		this(context, null);
	}

	public DashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFCCCCCC);
		// The stroke is at least 1 px thick. The dashes are 4 dp drawn and 3 dp blank, scaled by
		// density.
		paint.setStrokeWidth(Math.max(1, density));
		paint.setPathEffect(new DashPathEffect(new float[] { 4 * density, 3 * density }, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The path is reset on each draw so segments from an earlier size do not remain.
		path.reset();
		// A square view counts as vertical; for example, a 20x20 view gets a line down its centre.
		if (getWidth() > getHeight()) {
			path.moveTo(0, getHeight() / 2f);
			path.lineTo(getWidth(), getHeight() / 2f);
		} else {
			path.moveTo(getWidth() / 2f, 0);
			path.lineTo(getWidth() / 2f, getHeight());
		}
		canvas.drawPath(path, paint);
	}
}
