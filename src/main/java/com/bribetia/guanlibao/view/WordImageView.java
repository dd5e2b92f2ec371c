/*
 * Draws the view's content description over its image, shrunk to fit the width. The text is drawn
 * twice, as a black outline and then a white fill.
 */
package com.bribetia.guanlibao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 图标按钮：占位图上写出它的说明文字（android:contentDescription），白字黑边，任何底色上都看得清。
 */
public class WordImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context) {
		super(context);
	}

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WordImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		// With no description, only the image is drawn.
		if (word == null || word.length() == 0) {
			return;
		}
		String text = word.toString();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		// Text wider than the view minus 2 px shrinks in proportion; e.g. 36 px text measuring 120
		// px in a 62 px view, leaving 60 px of room, becomes 18 px.
		float room = getWidth() - 2f;
		float width = paint.measureText(text);
		if (width > room && room > 0) {
			paint.setTextSize(paint.getTextSize() * room / width);
		}
		float x = getWidth() / 2f;
		// Offsetting the baseline by half of ascent plus descent centres the glyphs vertically.
		float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
		// The stroke is drawn before the fill, so the white fill covers the inner half of the
		// black outline.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.BLACK);
		canvas.drawText(text, x, y, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawText(text, x, y, paint);
	}
}
