/*
 * Asks the current user to draw their gesture password and reports the outcome to the launching
 * activity. It reads the stored password for the application's user id and hands it, with a
 * callback, to a ContentView attached to the body layout. onResume reloads it so the check uses
 * the stored value each time the activity returns to the foreground. A match returns result code 3
 * with extra res = 1 and finishes, while a mismatch only shows a toast and stays open.
 */
package com.bribetia.guanlibao.view.gesturepwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.common.util.SharedDataUtil;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;

/**
 * 
 * explain:验证手势密码
 */
public class ActivityGesturePassword extends Activity {

	private ContentView content;
	private FrameLayout body_layout;

	private int flag = 0;

	private String oldPassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gesturepassword);

		body_layout = (FrameLayout) findViewById(R.id.body_layout);

		oldPassword = SharedDataUtil.getGesturePassword(MyApplication
				.getInstance().getUserid());
	

		content = new ContentView(ActivityGesturePassword.this, oldPassword,
				new Drawl.GestureCallBack() {

					@Override
					public void checkedSuccess(String password) {
						// 密码检查正确
						Intent i = new Intent();
						i.putExtra("res", "1");
						ActivityGesturePassword.this.setResult(3, i);
						ActivityGesturePassword.this.finish();

					}

					@Override
					public void checkedFail() {
						// 密码检查错误
						Toast.makeText(ActivityGesturePassword.this, "密码错误",
								Toast.LENGTH_SHORT).show();

					}
				}, null);

		content.setParentView(body_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();

		oldPassword = SharedDataUtil.getGesturePassword(MyApplication
				.getInstance().getUserid());
		

		content.setNewPassword(oldPassword);

	}

	/**
	 * Returns the first child of the window's content frame, which is the root inflated from
	 * activity_gesturepassword.
	 */
	protected View getView() {
		View view = ((ViewGroup) this
				.findViewById(android.R.id.content)).getChildAt(0);
		return view;
	}

}
