/*
 * Shows a date and time picker with year, month, day, hour and minute wheels and returns the
 * choice to the calling activity. onCreate reads optional "yyyy", "MM", "dd", "HH" and "mm" string
 * extras, falling back to the current calendar field for each, and initiWheelView turns those
 * values into wheel indexes. The "flag" extra sets the mode: "start" or "end" hides the time
 * wheels and returns only a date, while any other value returns date and time with a result code
 * chosen by the "f" extra. Every branch puts the text in the "dateTime" extra, and the activity
 * finishes after each commit tap.
 */
package com.bribetia.guanlibao.view.wheelview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.common.util.DateUtil;
import com.bribetia.guanlibao.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelViewActivity extends FragmentActivity{
	private WheelView year = null;   
	private WheelView month = null;     
	private WheelView day = null;    
     
     private WheelView clockadd_hour = null;
     private WheelView clockadd_minutes = null;
     
     private DateUtil dateUtil = new DateUtil();
     /**
      * mm holds a 1-based month (Calendar.MONTH plus one in the fallback), and initiWheelView
      * subtracts one from mm and dd to get zero-based indexes.
      */
     private int yyyy = 0;
     private int mm = 0;
     private int dd = 0;
     private int HH = 0;
     private int min = 0;
     private String str_Year;
     private String str_Month;
     private String str_Day;
     private Calendar calendar = null;
     private String flag = "normal";//判断是开始还是结束的标志
     private TextView tv_mins;
     private TextView tv_hour;

	private TextView nowTime;
     private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
     private TextView commitTime;
     private String str_Hour;
	private String str_Min;
    
    
     @Override
    	protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
    		setContentView(R.layout.wheelview);
    		
    		// A missing extra becomes an empty string, which the isEmpty checks below replace with
    		// the current calendar field; present values must parse as decimal integers or
    		// Integer.valueOf throws.
    		str_Year = getIntent().getStringExtra("yyyy")==null?"":getIntent().getStringExtra("yyyy").toString();
    		str_Month = getIntent().getStringExtra("MM")==null?"":getIntent().getStringExtra("MM").toString();
    		str_Day = getIntent().getStringExtra("dd")==null?"":getIntent().getStringExtra("dd").toString();
    		str_Hour = getIntent().getStringExtra("HH")==null?"":getIntent().getStringExtra("HH").toString();
			str_Min = getIntent().getStringExtra("mm")==null?"":getIntent().getStringExtra("mm").toString();
    		
    		calendar = Calendar.getInstance();
    		if (!TextUtils.isEmpty(str_Year)) {
    			yyyy = Integer.valueOf(str_Year);
    		}else {
    			yyyy = calendar.get(Calendar.YEAR);
    		}
    		if (!TextUtils.isEmpty(str_Month)) {
    			mm = Integer.valueOf(str_Month);
    		}else {
    			// Calendar.MONTH is zero-based, so one is added to match the 1 to 12 form of the
    			// "MM" extra; e.g. March gives 2 + 1 = 3.
    			mm = calendar.get(Calendar.MONTH)+1;
    		}
    		if (!TextUtils.isEmpty(str_Day)) {
    			dd = Integer.valueOf(str_Day);
    		}else {
    			dd = calendar.get(Calendar.DAY_OF_MONTH);
    		}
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
    		
    		clockadd_hour = (WheelView) findViewById(R.id.clockadd_hour);
    		clockadd_minutes = (WheelView) findViewById(R.id.clockadd_minutes);
    		
    		// Runs before flag is read; it uses only the date and time fields, and flag decides
    		// wheel visibility further down.
    		initiWheelView();
    		flag = getIntent().getStringExtra("flag")==null ? "normal" : getIntent().getStringExtra("flag");
    		
    		
    		nowTime = (TextView) findViewById(R.id.nowTime);
    		commitTime = (TextView) findViewById(R.id.commitTime);
    		commitTime.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View arg0) {
    				 Intent res = new Intent();
    				 String resTime = "";
    				 System.out.println("resTime:" + resTime);
    				 String y = year.getTextItem(year.getCurrentItem());
    				 // These String locals shadow the int fields mm and dd inside this listener.
    				 String mm = month.getTextItem(month.getCurrentItem());
    				 String dd = day.getTextItem(day.getCurrentItem());
    				 String hh = clockadd_hour.getTextItem(clockadd_hour.getCurrentItem());
    				 String MM = clockadd_minutes.getTextItem(clockadd_minutes.getCurrentItem());
    				 
    				 // Values below ten get a leading zero, e.g. month text "3" and day text "9"
    				 // become "03" and "09", giving a date like 2024-03-09.
    				 if (Integer.valueOf(mm)<10) {
 						mm = "0"+mm;
	    				}
    				 if (Integer.valueOf(dd)<10) {
 						dd = "0"+dd;
	    				}
    				 if (Integer.valueOf(hh)<10) {
 						hh = "0"+hh;
	    				}
    				 if (Integer.valueOf(MM)<10) {
 						MM = "0"+MM;
	    				}
    				 				// Date-only modes: "start" returns 10003 and "end" returns
    				 				// 10004, both as yyyy-MM-dd without hour or minute even though
    				 				// those wheels still hold values.
    				 				if("start".equalsIgnoreCase(flag)) {
    				 		resTime = y + "-" + mm + "-" +dd; 
    				 	res.putExtra("dateTime", resTime);
    				 	WheelViewActivity.this.setResult(10003, res);
    				 } else if("end".equalsIgnoreCase(flag)) {
    				 	resTime = y + "-" + mm + "-" +dd; 
    				 	res.putExtra("dateTime", resTime);
    				 	WheelViewActivity. this.setResult(10004, res);
    				 } else {
 					 // Other flags return date and time as yyyy-MM-dd HH:mm, and the "f" extra,
 					 // matched case-insensitively, picks the code: start 10005, end 10006, timing
 					 // 10007, visittime 1202, anything else or a null intent 10002.
 					 Intent i = getIntent();
 					 if (i != null) {
 						 
 					 String f = i.getStringExtra("f");
 					 if("start".equalsIgnoreCase(f)) {
 						 	resTime = y + "-" + mm + "-" +dd+" "+hh+":"+MM; 
	    				 	res.putExtra("dateTime", resTime);
	    				 	WheelViewActivity.this.setResult(10005, res);
 					 }else if("end".equalsIgnoreCase(f)){
 						 	resTime = y + "-" + mm + "-" +dd+" "+hh+":"+MM; 
	    				 	res.putExtra("dateTime", resTime);
	    				 	WheelViewActivity.this.setResult(10006, res);
 					 }else if("timing".equalsIgnoreCase(f)){
 						 	resTime = y + "-" + mm + "-" +dd+" "+hh+":"+MM; 
	    				 	res.putExtra("dateTime", resTime);
	    				 	WheelViewActivity.this.setResult(10007, res);
 					 }else if("visittime".equalsIgnoreCase(f)){
 						 	resTime = y + "-" + mm + "-" +dd+" "+hh+":"+MM; 
	    				 	res.putExtra("dateTime", resTime);
	    				 	WheelViewActivity.this.setResult(1202, res);
 					 }else{
 						 	resTime = y + "-" + mm + "-" +dd+" "+hh+":"+MM; 
	    				 	res.putExtra("dateTime", resTime);
	    				 	WheelViewActivity.this.setResult(10002, res);
 					 	
 					 }
 					 
 					 
 					 }else{
 						 	resTime = y + "-" + mm + "-" +dd+" "+hh+":"+MM; 
	    				 	res.putExtra("dateTime", resTime);
	    				 	WheelViewActivity.this.setResult(10002, res);
 					 }
    				 }
    				 // Finishing follows every branch, so the caller receives whichever result was
    				 // set above.
    				 WheelViewActivity.this.finish();
    			}
    		});
    		
    		nowTime.setText(sdf.format(new Date()));
    		
    		tv_mins = (TextView) findViewById(R.id.tv_mins);
    		tv_hour = (TextView) findViewById(R.id.tv_hour);
    		// In date-only modes the hour and minute wheels and their labels are hidden; the year,
    		// month and day wheels stay visible.
    		if("start".equalsIgnoreCase(flag) || "end".equalsIgnoreCase(flag)) {
    			clockadd_hour.setVisibility(View.GONE);
    			clockadd_minutes.setVisibility(View.GONE);
    			tv_mins.setVisibility(View.GONE);
    			tv_hour.setVisibility(View.GONE);
    		}
    	    
    	}
    
    /**
     * Builds every wheel's items and initial index; all five wheels show nine rows and wrap
     * around.
     */
    private void initiWheelView(){
    	String[] mins = getResources().getStringArray(R.array.clockadd_mins_array);
    	String[] months = getResources().getStringArray(R.array.month);
		String[] hour = getResources().getStringArray(R.array.clockadd_hour_array);
		List<String> yearList = new ArrayList<String>();
		// Years run from 1900 to 2400, 501 items, so index = year - 1900; e.g. 2024 selects index
		// 124.
		for (int i = 0; i <= 500; i++) {
			int count = i + 1900;
			yearList.add(count+"");
		}
		String[] yearArray = new String[yearList.size()];
		String[] yearItems = yearList.toArray(yearArray);
		year.setAdapter(new ArrayWheelAdapter<String>(yearItems));
		year.setVisibleItems(9);
		year.setCyclic(true);
		year.setCurrentItem(yyyy-1900);
		
		
		month.setAdapter(new ArrayWheelAdapter<String>(months));
		month.setVisibleItems(9);
		month.setCyclic(true);
		// mm is 1-based, so March (3) selects index 2 of the months array.
		month.setCurrentItem(mm-1);
		
		// Day items are 1 through the count DateUtil.getMonthDays returns for the starting year
		// and month; dd - 1 picks the index, so day 15 selects index 14.
		int c = DateUtil.getMonthDays(yyyy, mm);
		List<String> sList = new ArrayList<String>();
		for (int i = 0; i < c; i++) {
			sList.add(i+1+"");
		}
		String[] dayArray = new String[sList.size()];
		String[] dayItems = sList.toArray(dayArray);
		
		day.setAdapter(new ArrayWheelAdapter<String>(dayItems));
		day.setVisibleItems(9);
		day.setCyclic(true);
		day.setCurrentItem(dd-1);
		
		
		clockadd_minutes.setAdapter(new ArrayWheelAdapter<String>(mins));
		clockadd_minutes.setVisibleItems(9);
		clockadd_minutes.setCyclic(true);
		// Minute and hour values double as indexes, so they line up only if those resource arrays
		// list values from zero in order.
		clockadd_minutes.setCurrentItem(min);
		
		clockadd_hour.setAdapter(new ArrayWheelAdapter<String>(hour));
		clockadd_hour.setVisibleItems(9);
		clockadd_hour.setCyclic(true);
		clockadd_hour.setCurrentItem(HH);
		
		//选择月份后，根据月份来设置day滚轮的数字
		month.addChangingListener(new WheelView.OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the month index, so one is added, and the year comes from the year
				// wheel's index plus 1900; e.g. index 1 in year 2024 asks getMonthDays(2024, 2).
				// Only month changes rebuild the day wheel, since no listener is attached to the
				// year wheel here.
				int y = year.getCurrentItem()+1900;
				int dayCount = DateUtil.getMonthDays(y, newValue+1);
				List<String> dayList = new ArrayList<String>();
				for (int i = 1; i <= dayCount; i++) {
					dayList.add(i+"");
				}
				String[] days = new String[dayList.size()];
				String[] dayItems = dayList.toArray(days);
				day.setAdapter(new ArrayWheelAdapter<String>(dayItems));
			}
		});
     }

    		
    		@Override
    		protected void onResume() {
    			super.onResume();
    		}
    		
    		/**
    		 * Lifecycle overrides only call through to the framework.
    		 */
    		@Override
    		protected void onDestroy() {
    			super.onDestroy();
    		}
     
 }
