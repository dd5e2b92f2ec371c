/*
 * Shows an editing dialog from the voice_pad layout whose text field starts with oldName; close
 * and no buttons dismiss it, and the yes button runs the AddMetting listener passed in.
 * showInfoDialog first closes any dialog still held in curAlertDialog, then builds a new one, so
 * one instance tracks one dialog at a time.
 */
package com.bribetia.guanlibao.message.meeting;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;

public class EditVoiceDlg {
	private Context pContext = null;
	private AlertDialog curAlertDialog = null;

	public EditVoiceDlg(Context ct) {
		pContext = ct;
	}

	// 关闭当前对话框
	public void dismiss() {
		// Nulling the field afterwards makes repeated dismiss calls harmless and lets
		// showInfoDialog start clean.
		if (curAlertDialog != null) {
			curAlertDialog.dismiss();
			curAlertDialog = null;
		}
	}

	// 无条件的关闭对话框
	private View.OnClickListener dlgCancel = new View.OnClickListener() {
		// Closes the dialog without clearing curAlertDialog, unlike dismiss.
		public void onClick(View v) {
			curAlertDialog.dismiss();
		}
	};
	private View.OnTouchListener TouchChangeForeColor = new View.OnTouchListener() {
		// Switches the text colour on press and back on release; returning false keeps the click
		// handling going.
		public boolean onTouch(View v, MotionEvent event) {
			int e_id = event.getAction();
			TextView tv = (TextView) v;
			switch (e_id) {
			case MotionEvent.ACTION_DOWN:
				tv.setTextColor(pContext.getResources().getColor(
						R.color.cTitle));
				break;
			case MotionEvent.ACTION_UP:
				tv.setTextColor(pContext.getResources().getColor(R.color.cMain));
				break;
			}
			return false;
		}
	};
	public void showInfoDialog(final AddMetting.MyOnClickListenervoice dlgLsn,
			String oldName) {
		dismiss();
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
				pContext);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setCancelable(true);
		curAlertDialog = builder.create();

		curAlertDialog.show();

		// The flags are cleared after show so the text field can take focus and bring up the
		// keyboard; the custom layout then replaces the builder's default content.
		curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		curAlertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		curAlertDialog.getWindow().setContentView(R.layout.voice_pad);

		ImageView ic_cancle = (ImageView) curAlertDialog.getWindow().findViewById(R.id.ic_cancle);
		ic_cancle.setOnClickListener(dlgCancel);
		TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
		tv_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
        tv_yes.setOnTouchListener(TouchChangeForeColor);
        // The field is filled with oldName and handed to the listener before the click listener is
        // attached, so on yes the listener can read the edited text through getEt_1.
        EditText et_1  = (EditText) curAlertDialog.getWindow().findViewById(R.id.et_1);
        et_1.setText(oldName);
        dlgLsn.setEt_1(et_1);
        tv_yes.setOnClickListener(dlgLsn);
		
	}

}
