/*
 * Builds an AlertDialog on each show that holds the platform DatePicker, TimePicker, or both. Both
 * are preset from a Calendar that setTime can change. On confirm, only the pickers that were added
 * write back into that Calendar, which is then formatted with the Type's pattern and handed to the
 * listener. Cancel only closes the dialog.
 */
package com.bribetia.guanlibao.view.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间选择弹窗：按 Type 显示日期和（或）时间的滚轮，确定后把选中的时间按 Type 的格式
 * （YEAR_MONTH_DAY_HOUR_MINS 为 "yyyy-MM-dd HH:mm"，YEAR_MONTH_DAY 为 "yyyy-MM-dd"，
 * YEAR_MONTH 为 "yyyy-MM"，HOURS_MINS 为 "HH:mm"）交给 OnTimeSelectListener。
 */
public class TimePickerView {

	public enum Type {
		YEAR_MONTH_DAY_HOUR_MINS("yyyy-MM-dd HH:mm"),
		YEAR_MONTH_DAY("yyyy-MM-dd"),
		YEAR_MONTH("yyyy-MM"),
		HOURS_MINS("HH:mm");

		/**
		 * The SimpleDateFormat pattern used for the text handed to the listener.
		 */
		final String pattern;

		Type(String pattern) {
			this.pattern = pattern;
		}
	}

	public interface OnTimeSelectListener {
		public void onTimeSelect(String date);
	}

	private final Context context;
	private final Type type;
	/**
	 * Starts at the current time and keeps each confirmed value, so showing the picker again opens
	 * at the last choice.
	 */
	private final Calendar calendar = Calendar.getInstance();
	private OnTimeSelectListener listener;
	private AlertDialog dialog;

	public TimePickerView(Context context, Type type) {
		this.context = context;
		this.type = type;
	}

	public void setTime(Date date) {
		// A null date leaves the previous time unchanged.
		if (date != null) {
			calendar.setTime(date);
		}
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(context);
		// Calendar and DatePicker both count months from 0, so the month passes straight through.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		// Every type except HOURS_MINS shows the full date picker; YEAR_MONTH still shows a day,
		// which the pattern then leaves out.
		if (type != Type.HOURS_MINS) {
			content.addView(datePicker);
		}
		if (type == Type.HOURS_MINS || type == Type.YEAR_MONTH_DAY_HOUR_MINS) {
			content.addView(timePicker);
		}
		dialog = new AlertDialog.Builder(context).setView(content)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// A non-null parent means the picker was added for this type, so a hidden
						// picker never overwrites the calendar.
						if (datePicker.getParent() != null) {
							calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						}
						if (timePicker.getParent() != null) {
							calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
							calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
						}
						if (listener != null) {
							// For example, HOURS_MINS with hour 9 and minute 5 gives "09:05".
							listener.onTimeSelect(new SimpleDateFormat(type.pattern, Locale.CHINA).format(calendar.getTime()));
						}
					}
				}).setNegativeButton("取消", null).create();
		// Each show builds a new dialog, and dismiss and isShowing act on the most recent one.
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}
}
