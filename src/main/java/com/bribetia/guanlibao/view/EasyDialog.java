/*
 * Builds a full-screen translucent dialog whose only child is an outer FrameLayout holding an
 * inner content FrameLayout. The setters only record settings or change those two layouts. show()
 * turns the recorded gravity, width mode, margins and anchor view into layout params for the
 * content, then shows the dialog and plays every show animator together. dismiss() plays the
 * dismiss animators together and closes the dialog when they end. Animators accumulate across
 * calls, and the anchor's position is read at show() time rather than when it is set.
 */
package com.bribetia.guanlibao.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴着某个视图弹出的浮层：铺满屏幕的透明对话框，外面一层是 setOutsideColor 的颜色，
 * setLayout 的内容放在 setLocationByAttachedView 那个视图的下方（GRAVITY_BOTTOM）或上方（GRAVITY_TOP）。
 * 出现和消失时按 setAnimationTranslationShow / setAnimationTranslationDismiss 平移
 * （方向 0 为横向，1 为纵向）。设置方法都返回自身，以便连写。
 */
public class EasyDialog {

	public static final int GRAVITY_TOP = 0;
	public static final int GRAVITY_BOTTOM = 1;
	public static final int DIRECTION_X = 0;
	public static final int DIRECTION_Y = 1;

	private final Context context;
	private final Dialog dialog;
	private final FrameLayout outside;
	private final FrameLayout content;
	private View attachedView;
	private int gravity = GRAVITY_BOTTOM;
	private boolean matchParent = true;
	private int marginLeft;
	private int marginRight;
	/**
	 * Each setAnimationTranslationShow call appends to this list and nothing clears it, so every
	 * entry plays on every show().
	 */
	private final List<ObjectAnimator> showAnimators = new ArrayList<ObjectAnimator>();
	private final List<ObjectAnimator> dismissAnimators = new ArrayList<ObjectAnimator>();

	public EasyDialog(Context context) {
		this.context = context;
		// The translucent, title-less theme lets the window cover the screen, so the outer layout
		// fills it and the content can be placed by margins.
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		outside = new FrameLayout(context);
		content = new FrameLayout(context);
		outside.addView(content);
		dialog.setContentView(outside);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public EasyDialog setLayout(View layout) {
		// Clearing first keeps the content to a single child, so a later setLayout replaces the
		// earlier view.
		content.removeAllViews();
		content.addView(layout);
		return this;
	}

	public EasyDialog setBackgroundColor(int color) {
		content.setBackgroundColor(color);
		return this;
	}

	public EasyDialog setLocationByAttachedView(View attachedView) {
		this.attachedView = attachedView;
		return this;
	}

	public EasyDialog setGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	public EasyDialog setAnimationTranslationShow(int direction, int duration, float... values) {
		showAnimators.add(translation(direction, duration, values));
		return this;
	}

	public EasyDialog setAnimationTranslationDismiss(int direction, int duration, float... values) {
		dismissAnimators.add(translation(direction, duration, values));
		return this;
	}

	/**
	 * DIRECTION_X animates translationX and any other value animates translationY; the values are
	 * pixel offsets. For example, (DIRECTION_Y, 300, -400, 0) slides the content from 400 px above
	 * its place to rest over 300 ms.
	 */
	private ObjectAnimator translation(int direction, int duration, float... values) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(content,
				direction == DIRECTION_X ? "translationX" : "translationY", values);
		animator.setDuration(duration);
		return animator;
	}

	public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
		if (touchOutsideDismiss) {
			outside.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// A clickable content view consumes taps itself, so a tap inside the content does not
			// reach the outer layout and dismiss the dialog.
			content.setClickable(true);
		} else {
			outside.setOnClickListener(null);
		}
		return this;
	}

	public EasyDialog setMatchParent(boolean matchParent) {
		this.matchParent = matchParent;
		return this;
	}

	public EasyDialog setMarginLeftAndRight(int left, int right) {
		marginLeft = left;
		marginRight = right;
		return this;
	}

	public EasyDialog setOutsideColor(int color) {
		outside.setBackgroundColor(color);
		return this;
	}

	public EasyDialog show() {
		// Width is either full width or the content's own width; height always wraps the content.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = marginLeft;
		lp.rightMargin = marginRight;
		if (attachedView != null) {
			int[] location = new int[2];
			attachedView.getLocationOnScreen(location);
			if (!matchParent) {
				// When not full width, the content starts at the anchor's left edge but never left
				// of marginLeft; e.g. marginLeft 20 with anchor x 150 gives 150.
				lp.leftMargin = Math.max(marginLeft, location[0]);
			}
			if (gravity == GRAVITY_BOTTOM) {
				// Subtracting the decor view's top turns screen coordinates into window
				// coordinates; e.g. anchor top 300, height 80 and window top 60 put the content's
				// top at 320, just under the anchor.
				lp.topMargin = location[1] + attachedView.getHeight() - statusBarTop();
			} else {
				// Any gravity other than GRAVITY_BOTTOM pins the content to the bottom, with the
				// bottom margin counted from the display height minus the anchor's top in window
				// coordinates, so the content sits above the anchor.
				lp.gravity = android.view.Gravity.BOTTOM;
				lp.bottomMargin = outsideHeight() - (location[1] - statusBarTop());
			}
		}
		content.setLayoutParams(lp);
		dialog.show();
		// Animations start after dialog.show(), so the content is attached when they run; the list
		// is copied because playTogether takes a Collection of Animator.
		if (!showAnimators.isEmpty()) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(new ArrayList<Animator>(showAnimators));
			set.start();
		}
		return this;
	}

	/**
	 * Gives the decor view's top on screen as the offset between screen and window coordinates; a
	 * context that is not an Activity gives 0.
	 */
	private int statusBarTop() {
		if (context instanceof Activity) {
			int[] location = new int[2];
			((Activity) context).getWindow().getDecorView().getLocationOnScreen(location);
			return location[1];
		}
		return 0;
	}

	private int outsideHeight() {
		// Uses the full display height in pixels from the resources' display metrics.
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public void dismiss() {
		// Before show() or after close, dismiss neither animates nor touches the window.
		if (!dialog.isShowing()) {
			return;
		}
		// With no dismiss animators, the dialog closes at once.
		if (dismissAnimators.isEmpty()) {
			dialog.dismiss();
			return;
		}
		AnimatorSet set = new AnimatorSet();
		set.playTogether(new ArrayList<Animator>(dismissAnimators));
		// The dialog closes only when the set ends, so the content stays visible while it slides
		// out.
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				dialog.dismiss();
			}
		});
		set.start();
	}
}
