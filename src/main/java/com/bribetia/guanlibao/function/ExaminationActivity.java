/*
 * Menu screen for assessments: after xUtils injects the annotated views and click handlers, the
 * back icon closes it and the two text entries open the task and daily assessment screens.
 */
package com.bribetia.guanlibao.function;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 考核主页面
 */
public class ExaminationActivity extends BaseActivity {

	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_task_examination)
	private TextView tv_task_examination;
	@ViewInject(R.id.tv_daily_examination)
	private TextView tv_daily_examination;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examination);
		// Must follow setContentView, because injection looks up the annotated ids in the inflated
		// layout and binds the @OnClick methods.
		ViewUtils.inject(this);
		
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("考核");
	}
	
	@OnClick(R.id.tv_task_examination)
	private void OnTaskExaminationClick(View v){
		Intent i = new Intent(ExaminationActivity.this, ExaminationTaskActivity.class);
		startActivity(i);
	}
	
	@OnClick(R.id.tv_daily_examination)
	private void OnDailyExaminationClick(View v){
		Intent i = new Intent(ExaminationActivity.this, ExaminationDailyActivity.class);
		startActivity(i);
	}
	
	/**
	 * This screen sends no requests, so there is no reply to handle.
	 */
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		return true;
	}
}
