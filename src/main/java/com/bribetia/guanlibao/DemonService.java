package com.bribetia.guanlibao;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.common.alarm.Alarm;
import com.common.alarm.AlarmClockManager;
import com.common.util.SharedDataUtil;

import java.util.Calendar;

/**
 * Keeps the punch reminders alive: AlarmReceiver starts it after a reboot or a clock change, when
 * the scheduled alarms may be gone, and it sets the check-in and check-out alarms again from the
 * stored work times (minus the reminder lead minutes) while someone is signed in.
 */
public class DemonService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyApplication application = MyApplication.getInstance();
		if ("1".equals(application.getIslogintrue())) {
			setAlarm(Alarm.ALARM_AM_PUNCH, SharedDataUtil.getPunchStartTime(), application.getCheckintime());
			setAlarm(Alarm.ALARM_PM_PUNCH, SharedDataUtil.getPunchEndTime(), application.getCheckouttime());
		}
		return START_STICKY;
	}

	/**
	 * time is "HH:mm"; the alarm rings leadMinutes earlier, every day. A missing or malformed time
	 * sets nothing.
	 */
	private void setAlarm(int id, String time, String leadMinutes) {
		if (TextUtils.isEmpty(time) || time.length() < 5) {
			return;
		}
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time.substring(0, 2)));
			calendar.set(Calendar.MINUTE, Integer.valueOf(time.substring(3, 5)));
			if (!TextUtils.isEmpty(leadMinutes)) {
				calendar.add(Calendar.MINUTE, 0 - Integer.valueOf(leadMinutes));
			}
			Alarm alarm = new Alarm();
			alarm.id = id;
			alarm.hour = calendar.get(Calendar.HOUR_OF_DAY);
			alarm.minutes = calendar.get(Calendar.MINUTE);
			alarm.repeat = "每天";
			AlarmClockManager.setAlarm(this, alarm);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
