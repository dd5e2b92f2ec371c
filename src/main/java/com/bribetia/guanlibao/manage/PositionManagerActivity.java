/*
 * Shows the position management screen with a title bar. The left icon closes the screen, and the
 * right icon calls addNewPosition. The title bar's children are found inside ll_title, so
 * ViewUtils.inject must run after setContentView and before those lookups. onRecvData ignores
 * every response and returns true.
 */
package com.bribetia.guanlibao.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * @Description 功能描述: 职位管理
 * 
 */
public class PositionManagerActivity extends BaseActivity {

	@ViewInject(R.id.ll_title)
	private LinearLayout ll_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position_manager);
		ViewUtils.inject(this);
		// The title, back icon and add icon are children of ll_title rather than direct layout
		// fields, so they are looked up inside it.
		TextView title = (TextView)ll_title.findViewById(R.id.tv_title);
		title.setText("职位管理");
		ImageView iv_left = (ImageView)ll_title.findViewById(R.id.iv_left);
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView iv_right = (ImageView)ll_title.findViewById(R.id.iv_right);
		iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewPosition();
			}
		});
	}


	private void addNewPosition() {

	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// This screen issues no requests, so any response is acknowledged without being read.
		return true;
	}
}
