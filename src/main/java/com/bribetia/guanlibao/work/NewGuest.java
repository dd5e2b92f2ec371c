/*
 * Screen for entering a new customer. The return button and the new_guest_button both just close
 * the activity. Tapping the type text view opens a three-button dialog, and the chosen category is
 * written back into that same view.
 */
package com.bribetia.guanlibao.work;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bribetia.guanlibao.R;

/**
 * 新建客户
 * 
 */
public class NewGuest extends Activity {
	/**
	 * Holds the category text view; the dialog callbacks read this field to show the choice the
	 * user made.
	 */
	private TextView type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_guest);
		
		findViewById(R.id.returnbutton).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						NewGuest.this.finish();
					}
				});
		// The confirm button closes the screen in the same way as the return button.
		findViewById(R.id.new_guest_button).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						NewGuest.this.finish();
					}
				});
		type = (TextView) findViewById(R.id.guest_type_textview);
		type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new dialog is built on every tap, so each opening starts from the same three
				// buttons.
				CustomDialog2.Builder builder = new CustomDialog2.Builder(
						NewGuest.this);
				builder.setTitle("客户类别");
				builder.setPositiveButton("VIP",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								type.setText("VIP");
								dialog.dismiss();
							}
						});
				builder.setNeutralButton("一般",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								type.setText("一般");
								dialog.dismiss();
							}
						});
				// Cancel only closes the dialog, so the category text keeps whatever value it had
				// before.
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
	}
}
