/*
 * Guide screen with a single register button that opens FirstRegisterActivity and closes itself.
 * Touching the screen outside the button also closes it. The Back key is swallowed, so those two
 * are the only ways out.
 */
package com.bribetia.guanlibao;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class RegisterGuideActivity extends BaseActivity{
	ImageView imageView;
	Intent intent;
	MyApplication application;
	private Button btn_register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView installs the layout, so these
		// two calls cannot swap order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_register_guide);
		application = (MyApplication) getApplication();
		btn_register = (Button) findViewById(R.id.btn_register);

		//注册标记
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(RegisterGuideActivity.this,FirstRegisterActivity.class);
				startActivity(i);
				// Finishing here means Back from the registration screen will not return to this
				// guide.
				finish();
			}
		});
	}

	@Override
	public boolean onRecvData(String jsonStr,String method) {
		// Returns false for every reply, because this screen sends no network requests of its own.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Any touch that lands outside a view that consumes it reaches this method and closes
			// the guide on the first finger-down.
			finish();
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Returning true consumes Back, so the default handling that would close the activity
			// never runs.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
