/*
 * Builds and shows a list dialog over the caller's items and reports every outcome through one
 * callback index. Positions 0 to length-1 are choices, and length means the dialog was dismissed
 * without a choice.
 */
package com.bribetia.guanlibao.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 从下往上列出选项的选择框。点第 i 项回调 onClick(i)；点取消或按返回键回调 onClick(items.length)。
 */
public class MMAlert {

	/**
	 * whichButton equals items.length when nothing was picked, so callers compare against that to
	 * detect a cancel.
	 */
	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	/**
	 * title 为 null 时不显示标题；exit 为取消按钮的文字，null 时为 "取消"。
	 */
	public static Dialog showAlertIOS(Context context, String title, final String[] items, String exit,
			final OnAlertSelectId alertDo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDo.onClick(which);
			}
		});
		// Android's own which here would be BUTTON_NEGATIVE; it is replaced by items.length, e.g.
		// 3 for three items.
		builder.setNegativeButton(exit == null ? "取消" : exit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDo.onClick(items.length);
			}
		});
		// Back key cancels the dialog; it is reported the same as the cancel button, so callers
		// see one value.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				alertDo.onClick(items.length);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		// Returned already showing, so the caller can dismiss it.
		return dialog;
	}
}
