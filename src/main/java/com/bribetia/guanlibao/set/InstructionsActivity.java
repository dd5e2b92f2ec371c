/*
 * Shows a static help layout. Tapping the back area finishes the activity; nothing is loaded or
 * returned.
 */
package com.bribetia.guanlibao.set;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bribetia.guanlibao.R;

/**
 * 使用手册：一页说明各功能模块的用法，点标题栏返回。
 */
public class InstructionsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions);
		findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
