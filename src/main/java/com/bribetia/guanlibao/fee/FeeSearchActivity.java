/*
 * Shows a menu screen whose two entries open IncomeSearchActivity and PaySearchActivity, plus a
 * back button that closes it. It extends plain Activity and sends no requests; initLayout wires
 * all three views to the one onClick.
 */
package com.bribetia.guanlibao.fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bribetia.guanlibao.R;

public class FeeSearchActivity extends Activity implements View.OnClickListener{

	private ImageView img_back;
	private RelativeLayout rl_income_search;
	private RelativeLayout rl_pay_search;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_search);
		initLayout();
	}

	private void initLayout() {
		
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		
		rl_income_search = (RelativeLayout) findViewById(R.id.rl_income_search);
		rl_income_search.setOnClickListener(this);
		
		rl_pay_search = (RelativeLayout) findViewById(R.id.rl_pay_search);
		rl_pay_search.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View arg0) {
		
		// Each screen is launched with startActivity and no result, so nothing here reloads on
		// return; a view id not listed is ignored.
		switch (arg0.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.rl_income_search:
			Intent intent = new Intent(FeeSearchActivity.this,IncomeSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_pay_search:
			Intent intent2 = new Intent(FeeSearchActivity.this,PaySearchActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}
}
