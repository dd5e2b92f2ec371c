/*
 * Shows a contact screen whose main row hands a fixed number and callListener to Tools.callPhone,
 * and records "1" through SharedDataUtil each time it is tapped. When callListener runs it places
 * the call and sets isVisibile, so the next onResume reveals the login link. That link opens
 * LoginAvtivity and closes this screen, while the return button only closes it.
 */
package com.bribetia.guanlibao;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.SharedDataUtil;
import com.bribetia.guanlibao.common.Tools;

public class CallPhoneAvtivity extends BaseActivity {
	private ImageView returnbtn;
	private LinearLayout li,lincall;
	private Context context = this;
	/**
	 * Runs on a dialog button click and ignores which button was pressed. ACTION_CALL dials at
	 * once instead of opening the dialer, which needs the CALL_PHONE permission.
	 */
	private DialogInterface.OnClickListener callListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			Uri callUri = Uri.parse("tel:4000000000");
			Intent in = new Intent(Intent.ACTION_CALL, callUri);
			startActivity(in);
			isVisibile = true;
		}
	};
	private TextView tv_login;
	private boolean isVisibile = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callphone);
		returnbtn = (ImageView)findViewById(R.id.returnbtn);
		returnbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		lincall = (LinearLayout)findViewById(R.id.li);
		lincall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Tools.callPhone("4000000000",CallPhoneAvtivity.this, callListener);
				// Runs on every tap of the row, whether or not callListener is later invoked.
				SharedDataUtil.setCallPhone("1");
			}
		});
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CallPhoneAvtivity.this, LoginAvtivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only ever shows the link; nothing here hides it again, and isVisibile stays true for the
		// life of this instance.
		if (isVisibile) {
			tv_login.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		return true;
	}
}
