/*
 * Turns broadcasts into service starts. System events such as boot, unlock, connectivity,
 * Bluetooth, power, media, time, date and package changes start the daemon service only if it is
 * not already running. Every other broadcast is treated as an alarm, and its integer "alarmId"
 * extra picks the service to start.
 */
package com.common.alarm;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.common.util.Logs;
import com.common.util.Utils;
import com.bribetia.guanlibao.AttendanceRemindService;
import com.bribetia.guanlibao.CheckoutService;
import com.bribetia.guanlibao.DemonService;

public class AlarmReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logs.p("-----------------"+action+"-----------------");
		// Boot is matched exactly and the rest ignore case; a null action fails every test and
		// falls through to the alarm branch.
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)
				|| Intent.ACTION_USER_PRESENT.equalsIgnoreCase(action)
				|| ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)
				|| BluetoothAdapter.ACTION_STATE_CHANGED.equalsIgnoreCase(action)
				|| Intent.ACTION_POWER_CONNECTED.equalsIgnoreCase(action)
				|| Intent.ACTION_POWER_DISCONNECTED.equalsIgnoreCase(action)
				|| Intent.ACTION_MEDIA_UNMOUNTED.equalsIgnoreCase(action)
				|| Intent.ACTION_MEDIA_REMOVED.equalsIgnoreCase(action)
				|| Intent.ACTION_MEDIA_CHECKING.equalsIgnoreCase(action)
				|| Intent.ACTION_TIME_CHANGED.equalsIgnoreCase(action)
				|| Intent.ACTION_DATE_CHANGED.equalsIgnoreCase(action)
				|| Intent.ACTION_TIMEZONE_CHANGED.equalsIgnoreCase(action)
				|| Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(action)
				|| Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(action)
				|| Intent.ACTION_MEDIA_BAD_REMOVAL.equalsIgnoreCase(action)
				|| Intent.ACTION_MEDIA_MOUNTED.equalsIgnoreCase(action)
				|| Intent.ACTION_MEDIA_SCANNER_FINISHED.equalsIgnoreCase(action)
				|| Intent.ACTION_MEDIA_SCANNER_STARTED.equalsIgnoreCase(action)
				|| Intent.ACTION_MEDIA_SHARED.equalsIgnoreCase(action)
				|| Intent.ACTION_MEDIA_EJECT.equalsIgnoreCase(action)) {

			// Skips startService while the daemon is running, so its start command is not
			// delivered again.
			if (!Utils.isServiceRunning(context,
                    DemonService.class.getName())) {
				Logs.p("-----------------服务重启中....-----------------");
				Intent i = new Intent(context, DemonService.class);
				context.startService(i);
			}
		}else{
			// A missing extra defaults to 0 (ALARM_EVERYDAY), which matches no branch below, so
			// nothing is started.
			int alarmId = intent.getIntExtra("alarmId", 0);
			// 启动相关服务
			Intent i = new Intent();
            // Morning punch alarms start the attendance reminder and evening punch alarms start
            // the checkout service; location alarms start nothing.
            if (alarmId == Alarm.ALARM_AM_PUNCH) {
                i.setClass(context, AttendanceRemindService.class);
				context.startService(i);
			} else if (alarmId == Alarm.ALARM_PM_PUNCH) {
                i.setClass(context, CheckoutService.class);
				context.startService(i);
			} else if (alarmId == Alarm.ALARM_LOCATION) {
				// 定位闹钟不做处理
			} else if (alarmId == Alarm.ALARM_DEAMON) {
				// Daemon alarms use the same is-running check as the system-event branch.
				if (!Utils.isServiceRunning(context,
                        DemonService.class.getName())) {
					Logs.p("-----------------服务重启中....-----------------");
					Intent dService = new Intent(context, DemonService.class);
					context.startService(dService);
				}
			}
        }
    }
}
