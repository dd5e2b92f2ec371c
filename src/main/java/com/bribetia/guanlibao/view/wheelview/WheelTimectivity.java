/*
 * Shows a time picker on the shared wheel layout, hiding the year, month and day wheels and labels
 * so only the hour and minute wheels remain. onCreate reads optional "HH" and "mm" string extras,
 * falling back to the current clock, and initiWheelView then selects those values. Tapping the
 * commit view zero-pads both wheels and returns "HH:mm" in the "time" extra with result code 5000,
 * then finishes.
 */
package com.bribetia.guanlibao.view.wheelview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bribetia.guanlibao.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelTimectivity extends FragmentActivity{
	private WheelView year = null;   
	private WheelView month = null;     
	private WheelView day = null;    
     
     private WheelView clockadd_hour = null;
     private WheelView clockadd_minutes = null;
     
     /**
      * Hour and minute chosen at startup; initiWheelView uses them directly as wheel indexes.
      */
     private int HH = 0;
     private int min = 0;
     private TextView tv_year;
     private TextView tv_month;
     private TextView tv_day;
     
     private Calendar calendar = null;
     /**
      * Formats the creation moment shown once in nowTime; it is not refreshed afterwards.
      */
     private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
     private TextView nowTime;
     private TextView commitTime;
     private String str_Hour;
	private String str_Min;
     @Override
    	protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
    		setContentView(R.layout.wheelview);
    		// A missing extra becomes an empty string, so the isEmpty checks below choose the
    		// clock fallback; a present value must be a decimal integer or Integer.valueOf throws.
    		str_Hour = getIntent().getStringExtra("HH")==null?"":getIntent().getStringExtra("HH").toString();
			str_Min = getIntent().getStringExtra("mm")==null?"":getIntent().getStringExtra("mm").toString();
    		
    		calendar = Calendar.getInstance();
    		
    		if (!TextUtils.isEmpty(str_Hour)) {
    			HH = Integer.valueOf(str_Hour);
    		}else {
    			HH = calendar.get(Calendar.HOUR_OF_DAY);
    		}
    		
    		if (!TextUtils.isEmpty(str_Min)) {
    			min = Integer.valueOf(str_Min);
    		}else {
    			min = calendar.get(Calendar.MINUTE);
    		}
    		
    		year = (WheelView)findViewById(R.id.year);
    		month = (WheelView)findViewById(R.id.month);
    		day = (WheelView)findViewById(R.id.day);
    		year.setVisibility(View.GONE);
    		month.setVisibility(View.GONE);
    		day.setVisibility(View.GONE);
    		
    		clockadd_hour = (WheelView) findViewById(R.id.clockadd_hour);
    		clockadd_minutes = (WheelView) findViewById(R.id.clockadd_minutes);
    		
    		// Must run after both time wheels are looked up and after HH and min are set, since it
    		// configures those wheels with those values.
    		initiWheelView();
    		
    		nowTime = (TextView) findViewById(R.id.nowTime);
    		commitTime = (TextView) findViewById(R.id.commitTime);
    		commitTime.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View arg0) {
   				 	
				 String hh = clockadd_hour.getTextItem(clockadd_hour.getCurrentItem());
    				 String MM = clockadd_minutes.getTextItem(clockadd_minutes.getCurrentItem());
    				 
    				 // Values below ten get a leading zero, e.g. wheel texts "7" and "5" give
    				 // "07:05"; this needs the wheel texts to be plain integers.
    				 if (Integer.valueOf(hh)<10) {
						hh = "0"+hh;
					}
    				 if (Integer.valueOf(MM)<10) {
 						MM = "0"+MM;
 					}
    				 String resTime = hh+":"+MM;
    				 
					Intent intent = new Intent();
					intent.putExtra("time", resTime);
					// Result code 5000 is what the caller's onActivityResult sees alongside the
					// "time" extra.
					WheelTimectivity.this.setResult(5000, intent);
					
					WheelTimectivity.this.finish();
    			}
    		});
    		
    		nowTime.setText(sdf.format(new Date()));
    		
    		tv_year = (TextView) findViewById(R.id.tv_year);
    		tv_month = (TextView) findViewById(R.id.tv_month);
    		tv_day = (TextView) findViewById(R.id.tv_day);
    		tv_year.setVisibility(View.GONE);
    		tv_month.setVisibility(View.GONE);
    		tv_day.setVisibility(View.GONE);
    	    
    	}
    
    /**
     * Both wheels show nine rows and wrap around; the stored value is the item index, so a minute
     * of 30 selects the thirty-first entry of the minutes array.
     */
    private void initiWheelView(){
    	String[] mins = getResources().getStringArray(R.array.clockadd_mins_array);
		String[] hour = getResources().getStringArray(R.array.clockadd_hour_array);
		List<String> yearList = new ArrayList<String>();
		for (int i = 0; i <= 500; i++) {
			int count = i + 1900;
			yearList.add(count+"");
		}
		String[] yearArray = new String[yearList.size()];
		String[] yearItems = yearList.toArray(yearArray);
		
		clockadd_minutes.setAdapter(new ArrayWheelAdapter<String>(mins));
		clockadd_minutes.setVisibleItems(9);
		clockadd_minutes.setCyclic(true);
		clockadd_minutes.setCurrentItem(min);
		
		clockadd_hour.setAdapter(new ArrayWheelAdapter<String>(hour));
		clockadd_hour.setVisibleItems(9);
		clockadd_hour.setCyclic(true);
		clockadd_hour.setCurrentItem(HH);
		
     }

    		
    		/**
    		 * Lifecycle overrides only call through to the framework.
    		 */
    		@Override
    		protected void onResume() {
    			super.onResume();
    		}
    		
    		@Override
    		protected void onDestroy() {
    			super.onDestroy();
    		}
     
 }
