package com.bribetia.guanlibao;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.common.util.SharedDataUtil;

import java.util.Calendar;

/**
 * Check-in reminder: started by the check-in alarm, it shows a notification when the check-in
 * reminder is on ("2" is off) and today is one of the workdays, then stops.
 */
public class AttendanceRemindService extends Service {

	private static final int NOTIFY_ID = 100;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyApplication application = MyApplication.getInstance();
		if (!"2".equals(application.getCheckin()) && isWorkday(application.getDays())) {
			String start = SharedDataUtil.getPunchStartTime();
			remind(this, NOTIFY_ID, "上班打卡提醒",
					TextUtils.isEmpty(start) ? "快到上班时间了，别忘了打卡" : "上班时间 " + start + "，别忘了打卡");
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	/**
	 * days holds the workday digits, 1 for Monday to 7 for Sunday, e.g. "1,2,3,4,5". No days set
	 * counts as every day.
	 */
	static boolean isWorkday(String days) {
		if (TextUtils.isEmpty(days)) {
			return true;
		}
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		int day = dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
		return days.contains(String.valueOf(day));
	}

	/**
	 * Shows a reminder that opens the app, with sound and vibration as the punch-reminder
	 * settings say ("1" is on).
	 */
	static void remind(Context context, int id, String title, String text) {
		MyApplication application = MyApplication.getInstance();
		boolean sound = "1".equals(application.getSounds());
		boolean shake = "1".equals(application.getShake());

		Intent open = new Intent(context, SplashActivity.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// A channel's sound and vibration are fixed when it is made, so each setting pair has
			// its own channel.
			String channelId = "punch_remind_" + (sound ? "s" : "") + (shake ? "v" : "");
			NotificationChannel channel = new NotificationChannel(channelId, "打卡提醒",
					NotificationManager.IMPORTANCE_HIGH);
			if (!sound) {
				channel.setSound(null, null);
			}
			channel.enableVibration(shake);
			nm.createNotificationChannel(channel);
			builder = new Notification.Builder(context, channelId);
		} else {
			builder = new Notification.Builder(context);
			int defaults = Notification.DEFAULT_LIGHTS;
			if (sound) {
				defaults |= Notification.DEFAULT_SOUND;
			}
			if (shake) {
				defaults |= Notification.DEFAULT_VIBRATE;
			}
			builder.setDefaults(defaults);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(title)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(contentIntent);
		nm.notify(id, builder.build());
	}
}
