/*
 * Lists bank names from a string-array resource and returns the tapped name to the caller. The
 * result code is 2 and the name is in the "bankname" extra. The back area finishes the screen
 * without setting a result.
 */
package com.bribetia.guanlibao.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;

/**
 * 选择开户银行：点一家银行，以结果码 2 带着 "bankname" 回到添加银行卡页。
 */
public class SelectBank extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_select);
		((TextView) findViewById(R.id.tv_title)).setText("选择银行");
		findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Declared final so the click listener can read it. The adapter and the listener share
		// this one array, so a list position maps straight to a bank name.
		final String[] banks = getResources().getStringArray(R.array.crmfee_bank_names);
		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(new ArrayAdapter<String>(this, R.layout.bank_select_item, R.id.tv_bankname, banks));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("bankname", banks[position]);
				setResult(2, intent);
				finish();
			}
		});
	}
}
