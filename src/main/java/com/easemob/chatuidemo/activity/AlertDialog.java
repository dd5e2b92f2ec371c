/*
 * Dialog-styled confirmation page driven by intent extras. onCreate sets the title, the message
 * and whether the cancel button shows, and the two buttons finish with or without RESULT_OK.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bribetia.guanlibao.R;

/**
 * 对话框样式的确认页：extras "msg" 为提示文字，"title" 为标题（"titleIsCancel" 为 true 时不显示标题），
 * "cancel" 为 true 时显示取消按钮。确定返回 RESULT_OK，取消或返回键为 RESULT_CANCELED。
 */
public class AlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);

		TextView title = (TextView) findViewById(R.id.title);
		TextView message = (TextView) findViewById(R.id.alert_message);
		View cancel = findViewById(R.id.btn_cancel);

		String titleText = getIntent().getStringExtra("title");
		// A missing title hides the title view, the same as "titleIsCancel".
		if (getIntent().getBooleanExtra("titleIsCancel", false) || titleText == null) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(titleText);
		}
		String msg = getIntent().getStringExtra("msg");
		message.setText(msg == null ? "" : msg);
		cancel.setVisibility(getIntent().getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
	}

	/** 确定 */
	public void ok(View view) {
		setResult(RESULT_OK);
		finish();
	}

	/** 取消 */
	public void cancel(View view) {
		// No result is set, so the caller receives the default RESULT_CANCELED, as with the back
		// key.
		finish();
	}
}
