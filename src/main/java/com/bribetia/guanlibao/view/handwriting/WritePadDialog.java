/*
 * Shows a dialog holding a finger-drawing pad on a white background. A PaintView previews the
 * stroke in progress as a Path and paints each finished stroke into an offscreen Bitmap the same
 * size as the view. The confirm button hands that Bitmap to the DialogListener, but only after at
 * least one stroke has been finished. The clear button repaints the pad white, and cancel closes
 * the dialog.
 */
package com.bribetia.guanlibao.view.handwriting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;

/**
 * 手写签名框：在白底画板上用手指写字，"确定"把写好的图（Bitmap）交给 DialogListener，
 * "重写"清空画板，"取消"关掉。
 */
public class WritePadDialog extends Dialog {

	/**
	 * Receives the pad's own Bitmap field object, the same instance the pad has been drawing into.
	 */
	private final DialogListener dialogListener;
	private PaintView paintView;

	public WritePadDialog(Context context, DialogListener dialogListener) {
		super(context);
		this.dialogListener = dialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.write_pad);
		// The dialog window spans the full width and takes its height from the layout's content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		FrameLayout tablet_view = (FrameLayout) findViewById(R.id.tablet_view);
		// The pad is created in code and fills the tablet_view frame; its bitmap is only allocated
		// once onSizeChanged reports a real size.
		paintView = new PaintView(getContext());
		tablet_view.addView(paintView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		findViewById(R.id.tablet_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hasStroke is false until a stroke ends and again after clear or a resize, so a
				// blank white pad is never passed on.
				if (!paintView.hasStroke()) {
					Tools.showToast("请先签名", getContext());
					return;
				}
				dialogListener.refreshActivity(paintView.getBitmap());
				dismiss();
			}
		});
		findViewById(R.id.tablet_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paintView.clear();
			}
		});
		findViewById(R.id.tablet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	/** 画板：笔画画进一张与自身同大的白底 Bitmap。 */
	static class PaintView extends View {
		/**
		 * The same paint draws the live preview and the committed stroke, so a stroke looks the
		 * same before and after the finger lifts.
		 */
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path path = new Path();
		private Bitmap bitmap;
		private Canvas canvas;
		/**
		 * Set on ACTION_UP; cleared by clear() and whenever a new bitmap is allocated.
		 */
		private boolean stroked;
		private float lastX, lastY;

		PaintView(Context context) {
			super(context);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			// A 6dp line width; for example, density 2 gives a 12 px stroke.
			paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// A zero width or height keeps the old bitmap. Any real size change allocates a fresh
			// white bitmap, so strokes drawn earlier are lost and stroked resets.
			if (w > 0 && h > 0) {
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				canvas = new Canvas(bitmap);
				canvas.drawColor(Color.WHITE);
				stroked = false;
			}
		}

		@Override
		protected void onDraw(Canvas c) {
			if (bitmap != null) {
				c.drawBitmap(bitmap, 0, 0, null);
			}
			c.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.reset();
				path.moveTo(x, y);
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// The previous touch point is the control point and the midpoint is the end point,
				// which smooths the line. For example, a last point of (10,10) and a current point
				// of (20,30) give a curve ending at (15,20).
				path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_UP:
				// The stroke is finished to the lift point, burned into the bitmap, and then reset
				// so onDraw does not draw it a second time over the bitmap.
				path.lineTo(x, y);
				// If the view never had a positive size there is no canvas, so the stroke is not
				// kept, though stroked is still set below.
				if (canvas != null) {
					canvas.drawPath(path, paint);
				}
				path.reset();
				stroked = true;
				break;
			}
			invalidate();
			// Returning true for ACTION_DOWN is what makes the view keep receiving the MOVE and UP
			// events that follow.
			return true;
		}

		boolean hasStroke() {
			return stroked;
		}

		Bitmap getBitmap() {
			// Null until the view has first been given a positive size.
			return bitmap;
		}

		void clear() {
			if (canvas != null) {
				// The existing bitmap is repainted white rather than replaced, so any reference
				// already handed out keeps pointing at the same object.
				canvas.drawColor(Color.WHITE);
			}
			path.reset();
			stroked = false;
			invalidate();
		}
	}
}
