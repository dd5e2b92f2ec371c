/*
 * Wraps AlertDialog with a Builder that records a title and up to three button labels and
 * listeners. create() then makes the dialog and attaches only the buttons whose label was set.
 */
package com.bribetia.guanlibao.work;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 带标题和最多三个按钮（确定/中间/取消）的选择对话框，由 Builder 配好后 create()。
 */
public class CustomDialog2 extends AlertDialog {

	/**
	 * Protected, so instances come from the Builder or from subclasses.
	 */
	protected CustomDialog2(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveText, neutralText, negativeText;
		private DialogInterface.OnClickListener positiveListener, neutralListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
			neutralText = text;
			neutralListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog2 create() {
			CustomDialog2 dialog = new CustomDialog2(context);
			dialog.setTitle(title);
			// Each button is added only when its label is non-null; a listener without a label is
			// ignored. A labeled button with a null listener just closes the dialog.
			if (positiveText != null) {
				dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
			}
			if (neutralText != null) {
				dialog.setButton(BUTTON_NEUTRAL, neutralText, neutralListener);
			}
			if (negativeText != null) {
				dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
			}
			// The dialog is returned without being shown; the caller shows it.
			return dialog;
		}
	}
}
