/*
 * Shows a web page whose address arrives in the launching intent, with a return button that closes
 * the screen.
 */
package com.bribetia.guanlibao.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.bribetia.guanlibao.R;

public class FileWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filewebview);
		findViewById(R.id.returnbutton).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		WebView webview = (WebView) findViewById(R.id.webview);
		// The launching intent must carry a "url" string extra; if it has no extras at all,
		// getExtras() returns null and this line throws.
		webview.loadUrl(getIntent().getExtras().getString("url"));
	}

}
