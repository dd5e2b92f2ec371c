package com.common.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Schedules the app's alarms with AlarmManager. When an alarm goes off, AlarmReceiver gets its id
 * in the "alarmId" extra and starts the matching service.
 */
public class AlarmClockManager {

	/** The repeat text of a daily alarm; any other text rings once. */
	private static final String REPEAT_EVERYDAY = "每天";

	/**
	 * Sets (or replaces: the id is the request code) the alarm at alarm.hour:alarm.minutes, read
	 * as GMT+8 wall time like the times the callers compute. A time already past today rings
	 * first tomorrow.
	 */
	public static void setAlarm(Context context, Alarm alarm) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		long now = System.currentTimeMillis();
		calendar.setTimeInMillis(now);
		calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
		calendar.set(Calendar.MINUTE, alarm.minutes);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.getTimeInMillis() <= now) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("alarmId", alarm.id);
		PendingIntent sender = PendingIntent.getBroadcast(context, alarm.id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (REPEAT_EVERYDAY.equals(alarm.repeat)) {
			am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
		}
	}
}
