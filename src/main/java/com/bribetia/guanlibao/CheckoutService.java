package com.bribetia.guanlibao;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.common.util.SharedDataUtil;

/**
 * Check-out reminder: started by the check-out alarm, it shows a notification when the check-out
 * reminder is on ("2" is off) and today is one of the workdays, then stops.
 */
public class CheckoutService extends Service {

	private static final int NOTIFY_ID = 200;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyApplication application = MyApplication.getInstance();
		if (!"2".equals(application.getCheckout()) && AttendanceRemindService.isWorkday(application.getDays())) {
			String end = SharedDataUtil.getPunchEndTime();
			AttendanceRemindService.remind(this, NOTIFY_ID, "下班打卡提醒",
					TextUtils.isEmpty(end) ? "快到下班时间了，别忘了打卡" : "下班时间 " + end + "，别忘了打卡");
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
