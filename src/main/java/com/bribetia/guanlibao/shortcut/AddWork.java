/*
 * Lets the user choose whether the two work shortcuts, module ids "7" and "8", appear. Each toggle
 * starts from whether the shared address database holds that module for the current user;
 * afterwards, switching on saves an AddItem with parent group "工作" and switching off deletes the
 * entry. The first row is shown only to role id "1", and the scroll view appears after a 200 ms
 * delay.
 */
package com.bribetia.guanlibao.shortcut;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.BounceScrollView;
import com.zcw.togglebutton.ToggleButton;

public class AddWork extends Activity {
	RelativeLayout addwork_layout1;
	RelativeLayout addwork_layout2;
	ToggleButton togglebutton7;
	ToggleButton togglebutton8;
	BounceScrollView scrollview2;
	MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.addwork);
		this.findViewById(R.id.returnbutton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		
		scrollview2=(BounceScrollView)findViewById(R.id.scrollview2);
		application=(MyApplication)getApplication();
		addwork_layout1=(RelativeLayout)findViewById(R.id.addwork_layout1);
		addwork_layout2=(RelativeLayout)findViewById(R.id.addwork_layout2);
		// Any role other than "1" gets addwork_layout1 set to GONE; toggle 7 is still loaded and
		// wired regardless.
		if(application.getRoleid().equals("1")){
			addwork_layout1.setVisibility(View.VISIBLE);
		}else{
			addwork_layout1.setVisibility(View.GONE);
		}
		
		togglebutton7 = (ToggleButton) findViewById(R.id.togglebutton7);
		togglebutton8 = (ToggleButton) findViewById(R.id.togglebutton8);
		// Initial states are set before the listeners below are registered, so loading them
		// neither saves nor deletes anything.
		if (MyApplication.getInstance().getAddrDB()
				.isExist("7", application.getUserid()))
			togglebutton7.setToggleOn();
		else
			togglebutton7.setToggleOff();
		if (MyApplication.getInstance().getAddrDB()
				.isExist("8", application.getUserid()))
			togglebutton8.setToggleOn();
		else
			togglebutton8.setToggleOff();
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollview2.setVisibility(View.VISIBLE);
			}
		}, 200);
		
		togglebutton7.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				if(on){
					// Module id "7" here must match the id checked by isExist and removed by
					// delOneData for this toggle.
					AddItem item = new AddItem(application.getUserid(),R.drawable.icon_manager_work,"7","新增任务","1","工作","1","1");
					MyApplication.getInstance().getAddrDB().saveData(item);
				}else{
					MyApplication.getInstance().getAddrDB().delOneData(application.getUserid(),"7");
				}				
			}
		});
		
		togglebutton8.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				if(on){
					AddItem item = new AddItem(application.getUserid(),R.drawable.icon_manage_crm_set,"8","新增日报","1","工作","1","1");
					MyApplication.getInstance().getAddrDB().saveData(item);
				}else{
					MyApplication.getInstance().getAddrDB().delOneData(application.getUserid(),"8");
				}
			}
		});
	}
}
