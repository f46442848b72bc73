/*
 * Builds push notifications whose tap comes back to this receiver as a broadcast, and on that
 * broadcast starts the app's launch activity. showNotification falls back to the app label when
 * the sender name is empty and gives each notification a new id.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import io.rong.push.notification.PushNotificationMessage;

/**
 * 推送通知被点击时打开应用
 */
public class RongIMNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Null when the package has no launcher activity, in which case the tap does nothing.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			// Needed because a receiver's context is not an activity.
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}
	}

	/**
	 * 显示推送通知
	 */
	public static class CustomRongNotificationInterface {
		private static int notificationId;

		public static void showNotification(Context context, PushNotificationMessage message) {
			String title = message.getSenderName();
			if (TextUtils.isEmpty(title)) {
				title = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
			}
			Intent intent = new Intent(context, RongIMNotificationReceiver.class);
			// Request code 0 and an intent without extras mean every notification shares one
			// PendingIntent, which matches a receiver that only opens the app.
			PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
					.setSmallIcon(context.getApplicationInfo().icon)
					.setContentTitle(title)
					.setContentText(message.getPushContent())
					.setContentIntent(contentIntent)
					.setAutoCancel(true);
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Pre-increment gives ids from 1 upward, so notifications do not replace each other;
			// the counter is static and restarts with the process.
			manager.notify(++notificationId, builder.build());
		}
	}
}
