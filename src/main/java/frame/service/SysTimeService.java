/*
 * Started service that, when created, registers two repeating RTC_WAKEUP alarms, each broadcasting
 * to TimerReceiver with its own action string. One fires every 1000 ms and the other every 600,000
 * ms. onBind returns null, so the service cannot be bound and works only when started.
 */
package frame.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.receiver.TimerReceiver;

public class SysTimeService extends Service{

	@Override
	public void onCreate() {
		scheduleAlarms();
		super.onCreate();
	}

	public void scheduleAlarms(){
		PendingIntent sysTimeOperation = createTimeIntent();
		AlarmManager sysTimeAlarmManager = (AlarmManager) getSystemService(StringHelper.lookup(""));
		// The first broadcast fires at the current wall-clock time and then every 1000 ms;
		// RTC_WAKEUP wakes the device if it is asleep.
		sysTimeAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000, sysTimeOperation);
		
		PendingIntent reportOperation = createReportIntent();
		AlarmManager reportAlarmManager = (AlarmManager) getSystemService(StringHelper.lookup(""));
		// 600_000 ms is ten minutes between these broadcasts.
		reportAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 600_000, reportOperation);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private PendingIntent createTimeIntent(){
		Intent intent = new Intent(SysTimeService.this,TimerReceiver.class);
		intent.setAction(StringHelper.lookup(""));
		// Builds a broadcast PendingIntent with request code 0 and no flags, aimed explicitly at
		// TimerReceiver.
		return PendingIntent.getBroadcast(SysTimeService.this,0, intent, 0);
	}
	
	private PendingIntent createReportIntent(){
		Intent intent = new Intent(SysTimeService.this,TimerReceiver.class);
		intent.setAction(StringHelper.lookup(""));
		return PendingIntent.getBroadcast(SysTimeService.this,0, intent, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
