package com.bribetia.guanlibao.common;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 选日期的对话框，选定后把 "yyyy-MM-dd" 写进传入的 TextView。初始日期取构造时给的文字，
 * 没有或读不出时取 TextView 里的日期，再不行就是今天。
 */
public class DatePickDialogUtil {
	private final Activity activity;
	private final String initDate;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public DatePickDialogUtil(Activity activity, String initDate) {
		this.activity = activity;
		this.initDate = initDate;
	}

	public DatePickerDialog dateTimePicKDialog(final TextView inputDate) {
		Calendar calendar = initialCalendar(format, initDate, inputDate);
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar c = Calendar.getInstance();
				c.set(year, month, day);
				inputDate.setText(format.format(c.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
		return dialog;
	}

	/** 初始时间：先读 text，再读 TextView 的文字，都读不出时为现在。 */
	static Calendar initialCalendar(SimpleDateFormat format, String text, TextView view) {
		Calendar calendar = Calendar.getInstance();
		for (String s : new String[] { text, view.getText().toString() }) {
			if (s != null && s.length() > 0) {
				try {
					Date d = format.parse(s);
					calendar.setTime(d);
					break;
				} catch (Exception e) {
					// 不是这个格式，试下一个
				}
			}
		}
		return calendar;
	}
}
