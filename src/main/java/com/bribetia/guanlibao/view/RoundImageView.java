/*
 * Adds no behaviour of its own: each constructor only passes its arguments to CircularImage, so
 * drawing is all inherited.
 */
package com.bribetia.guanlibao.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bribetia.guanlibao.common.CircularImage;

/**
 * 圆形头像：与 CircularImage 画法相同。
 */
public class RoundImageView extends CircularImage {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
