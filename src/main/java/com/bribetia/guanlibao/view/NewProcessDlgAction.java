/*
 * Shows a modal progress dialog, centred, using the customprogressdialog layout and the
 * myCustomDialog style. Both two-argument show methods rebuild the content and block outside-touch
 * cancellation. They then store the listener, reapply the recorded cancelable flag, and attach a
 * cancel handler that notifies the listener, if one is set, and then dismisses. showDialog(String)
 * goes through showDialogIOS with no listener.
 */
package com.bribetia.guanlibao.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.bribetia.guanlibao.R;

public class NewProcessDlgAction extends Dialog {

	private ProgressWheel progress_wheel;

	public NewProcessDlgAction(Context context) {
		super(context, R.style.myCustomDialog);
		this.pContext = context;
	}

	/**
	 * Records the value and applies it; showDialogIOS and showDialog pass it back here.
	 */
	@Override
	public void setCancelable(boolean bCancelab) {
		this.bCancelable = bCancelab;
		super.setCancelable(bCancelab);
	}

	public void setMessage(String sMsg) {
	}

	public void showDialog(String sMsg) {
		showDialogIOS(sMsg, null);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		final ProgressBar ppBar = (ProgressBar) findViewById(R.id.progressbar);
	}

	/**
	 * Defaults to true, so back cancels the dialog unless setCancelable(false) was called before
	 * showing.
	 */
	private boolean bCancelable = true;
	private Context pContext = null;

	public interface onProcessDialogListener {
		void onCancelled();
	}

	/**
	 * Replaced on every show call, and a null listener means a cancel only dismisses.
	 */
	private onProcessDialogListener oLsner = null;

	public void showDialogIOS(String sMsg, onProcessDialogListener lsn) {

		try {
			setContentView(R.layout.customprogressdialog);
			getWindow().getAttributes().gravity = Gravity.CENTER;
			setCanceledOnTouchOutside(false);

			setMessage(sMsg);

			oLsner = lsn;
			// Goes through the override, which writes bCancelable back with its own value and
			// applies it to the dialog.
			setCancelable(bCancelable);

			// Runs when the dialog is cancelled, such as by back while cancelable, because outside
			// touches were disabled above.
			setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

					if (oLsner != null) {
						oLsner.onCancelled();
					}
					dismiss();
				}
			});
			show();
		} catch (Exception e) {
		}
	}

	/**
	 * Performs the same steps as showDialogIOS, so a change to one should be made to both.
	 */
	public void showDialog(String sMsg, onProcessDialogListener lsn) {
		try {
			setContentView(R.layout.customprogressdialog);
			getWindow().getAttributes().gravity = Gravity.CENTER;
			setCanceledOnTouchOutside(false);

			setMessage(sMsg);

			oLsner = lsn;
			setCancelable(bCancelable);

			setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

					if (oLsner != null) {
						oLsner.onCancelled();
					}
					dismiss();
				}
			});
			show();
		} catch (Exception e) {
		}
	}

}
