/*
 * Shows the recommend screen with a back row and four share rows; the back row closes the
 * activity.
 */
package com.bribetia.guanlibao.set;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bribetia.guanlibao.R;

public class RecommendActivity extends Activity {

	LinearLayout rel_fanhui;
	private Context context = RecommendActivity.this;
	String contentUrl = "http://www.product.example/download/index.html";
	RelativeLayout rel_weibo, rel_weixin, rel_weixin_friends, rel_duanxin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend);
		initView();
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RecommendActivity.this.finish();
			}
		});
	}

	/**
	 * Each row id must exist in the recommend layout, since findViewById returning null would make
	 * setOnClickListener throw.
	 */
	private void initView() {
		rel_weibo = (RelativeLayout) findViewById(R.id.rel_weibo);
		rel_weibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		rel_weixin = (RelativeLayout) findViewById(R.id.rel_weixin);
		rel_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		rel_weixin_friends = (RelativeLayout) findViewById(R.id.rel_weixin_friends);
		rel_weixin_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		rel_duanxin = (RelativeLayout) findViewById(R.id.rel_duanxin);
		rel_duanxin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

}
