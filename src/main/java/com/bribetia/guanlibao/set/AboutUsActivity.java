/*
 * Builds an about screen with two tabs. The introduction tab loads a web page into a WebView with
 * a progress bar. The contact tab holds rows that dial a number, write an email or open a site in
 * the browser through Tools. onCreate wires the back button, calls initView to bind the tab and
 * contact views, then sets up the WebView and starts the load. The activity's own onClick serves
 * only the two tab headers: it resets both to their unselected look, then marks the chosen one.
 */
package com.bribetia.guanlibao.set;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;

public class AboutUsActivity extends Activity implements View.OnClickListener {
	TextView tv_introduction;
	TextView tv_contact_us;
	LinearLayout ll_web;
	LinearLayout lin_contact_us;
	TextView tv1,tv2;
	RelativeLayout lin_one,lin_two,lin_intent;
	WebView webview;
	private ProgressBar progressbar;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		findViewById(R.id.rel_fanhui).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// initView runs before webview is assigned, which works because webview is read only
		// later, when onClick handles a tab tap.
		initView();
		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		// JavaScript is on so the page's scripts run, zoom is off, and the layout is forced to a
		// single column.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setSupportZoom(false);
		progressbar = (ProgressBar) findViewById(R.id.pb_weview);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// A value of 100 counts as loaded and hides the bar. Any later value below 100
				// shows it again; for example, 30 makes it visible and sets its progress to 30.
				if (newProgress == 100) {
					progressbar.setVisibility(View.GONE);
				} else {
					if (progressbar.getVisibility() == View.GONE)
						progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

		});
		webview.loadUrl("http://www.company.example/html/GetSoftContent.htm");
	}

	private void initView() {
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		tv_introduction.setOnClickListener(this);
		tv_contact_us = (TextView) findViewById(R.id.tv_contact_us);
		tv_contact_us.setOnClickListener(this);
		ll_web = (LinearLayout) findViewById(R.id.ll_web);
		lin_contact_us = (LinearLayout) findViewById(R.id.lin_contact_us);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each phone row passes a fixed number to Tools.call with this activity as the
				// context.
				Tools.call("4000000000", AboutUsActivity.this);
			}
		});
		tv2 = (TextView) findViewById(R.id.tv2);
		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.call("057100000000", AboutUsActivity.this);
			}
		});
		lin_two = (RelativeLayout)findViewById(R.id.lin_two);
		lin_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The email row first shows a dialog with the address. Only its positive button
				// sends an ACTION_SENDTO mailto intent, which hands the message to a mail app.
				AlertDialog.Builder builder = new AlertDialog.Builder(AboutUsActivity.this);
				builder.setTitle("提示");
				builder.setMessage("邮箱地址：contact@mail.example");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent data=new Intent(Intent.ACTION_SENDTO);  
						data.setData(Uri.parse("mailto:contact@mail.example"));  
						startActivity(data);  
					}
				});
				builder.show();
			}
		});
		lin_intent = (RelativeLayout)findViewById(R.id.lin_intent);
		lin_intent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the site through Tools.openInBrowser instead of the in-page WebView.
				Tools.openInBrowser("http://www.company.example", AboutUsActivity.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both headers are reset to the unselected drawable with blue text, and the web view is
		// shown, so each case only has to apply the selected state. A click from any other view
		// leaves the introduction content showing with neither header selected.
		tv_introduction.setBackgroundResource(R.drawable.shape_about_us);
		tv_introduction.setTextColor(getResources().getColor(R.color.blue2));
		tv_contact_us.setBackgroundResource(R.drawable.shape_about_us_right);
		tv_contact_us.setTextColor(getResources().getColor(R.color.blue2));
		lin_contact_us.setVisibility(View.GONE);
		webview.setVisibility(View.VISIBLE);
		switch (v.getId()) {
		case R.id.tv_introduction:
			lin_contact_us.setVisibility(View.GONE);
			tv_introduction.setBackgroundResource(R.drawable.shape_about_us_select);
			tv_introduction.setTextColor(getResources().getColor(R.color.white));
			webview.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_contact_us:
			tv_contact_us.setBackgroundResource(R.drawable.shape_about_us_right_select);
			tv_contact_us.setTextColor(getResources().getColor(R.color.white));
			lin_contact_us.setVisibility(View.VISIBLE);
			webview.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
