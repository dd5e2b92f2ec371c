/*
 * Wraps an AlertDialog that is built again on each show(): the items become its list, a cancel
 * button is added, and the window sits at the bottom for ActionSheet and in the centre otherwise.
 * A tap on an item closes the dialog and calls the item listener with the position and a list copy
 * of the items. The dismiss listener is told of every close.
 */
package com.bribetia.guanlibao.view.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选项弹窗：ActionSheet 从底部弹出，Alert 在屏幕中间；列出 items 和一个“取消”。
 * 点某一项后关闭弹窗，回调 OnItemClickListener(this, 位置, 全部选项)。
 */
public class AlertView {

	public enum Style {
		ActionSheet, Alert
	}

	private final Context context;
	private final String title;
	private final String[] items;
	private final Style style;
	private final OnItemClickListener onItemClickListener;
	private OnDismissListener onDismissListener;
	private AlertDialog dialog;

	public AlertView(Context context, String title, String[] items, Style style,
			OnItemClickListener onItemClickListener) {
		this.context = context;
		this.title = title;
		this.items = items;
		this.style = style;
		this.onItemClickListener = onItemClickListener;
	}

	public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
		return this;
	}

	public void show() {
		// The list copy handed to the item listener is made once per show.
		final List<String> values = new ArrayList<String>(Arrays.asList(items));
		dialog = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						dismiss();
						if (onItemClickListener != null) {
							onItemClickListener.onItemClick(AlertView.this, which, values);
						}
					}
				}).setNegativeButton("取消", null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (onDismissListener != null) {
					onDismissListener.onDismiss(AlertView.this);
				}
			}
		});
		// Any style other than ActionSheet, including null, centres the window.
		int gravity = style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER;
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(gravity);
		}
		dialog.show();
	}

	public void dismiss() {
		// Before the first show() the dialog is null, so this does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
