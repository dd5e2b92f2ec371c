/*
 * Clips every draw of the ImageView to a rounded rectangle that covers the whole view. The path
 * and rect fields are reused across draws, so onDraw allocates nothing.
 */
package com.bribetia.guanlibao.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角的头像：画图片前把画布裁成圆角矩形，圆角半径为较短边的一半（正方形时为圆形）。
 */
public class RoundCornerImageView extends ImageView {

	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundCornerImageView(Context context) {
		super(context);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the shorter side: a 100x60 view gets radius 30, which turns its short ends into
		// full semicircles.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// save and restore limit the clip to the image drawing done in super.onDraw.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
