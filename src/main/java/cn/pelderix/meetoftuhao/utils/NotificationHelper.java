/*
 * Posts and cancels app notifications. showNotification picks a title, falling back to the
 * application label, and builds a PendingIntent that reopens the calling context's class. It then
 * asks buildNotification for the notification and posts it under the caller's id, so reusing an id
 * replaces the earlier notice and cancelNotification with that id removes it. buildNotification
 * uses a reflective legacy path below Honeycomb and a custom RemoteViews layout otherwise. A
 * static flag and one shared Timer track whether a one-second reset is pending.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationHelper {
    /**
     * Set after a post and cleared by the timer a second later; it is read only to avoid
     * scheduling a second reset while one is pending, so posting itself is never held back.
     */
    private static boolean throttled;
    private static Timer timer;
    public static int notificationId;

    static {
        NotificationHelper.timer = new Timer();
        NotificationHelper.throttled = false;
        NotificationHelper.notificationId = 5555;
    }

    public static void showNotification(final Context context, final String text, final String msg, final int n) {
        String appName = text;
        if (TextUtils.isEmpty(text)) {
            final PackageManager packageManager = context.getPackageManager();
            appName = (String) packageManager.getApplicationLabel(context.getApplicationInfo());
        }
        final PendingIntent contentIntent = createContentIntent(context);
        final Notification notification = buildNotification(context, appName, contentIntent, msg);
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringHelper.lookup(""));
        // buildNotification returns null when the legacy reflective path fails; nothing is posted
        // then, but the throttle timer is still scheduled.
        if (notification != null) {
            notificationManager.notify(n, notification);
        }
        if (!NotificationHelper.throttled) {
            // 一秒后复位
            NotificationHelper.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    NotificationHelper.throttled = false;
                }
            }, 1000L);
            NotificationHelper.throttled = true;
        }
    }

    public static void cancelNotification(final Context context, final int n) {
        ((NotificationManager) context.getSystemService(
                StringHelper.lookup(""))).cancel(n);
    }

    private static PendingIntent createContentIntent(final Context context) {
        // Targets the runtime class of the given context, with an action and category from lookup.
        // Because the request code is 0 and the intent is the same each time, repeated calls get
        // the same PendingIntent, updated in place.
        final Intent intent = new Intent(context, context.getClass());
        intent.setAction(StringHelper.lookup(""));
        intent.addCategory(StringHelper.lookup(""));
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Notification buildNotification(final Context context, final String s, final PendingIntent pendingIntent, final String text) {
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        final Resources resources = context.getResources();
        final String packageName = context.getPackageName();
        // The resource is found by name in this package, and its text becomes the ticker in both
        // branches.
        final int identifier = resources.getIdentifier(StringHelper.lookup(""),
                StringHelper.lookup(""), packageName);
        final String string = context.getResources().getString(identifier);

        String content = text;
        if (TextUtils.isEmpty(text)) {
            content = context.getString(R.string.custom_notification_default_content);
        }

        Notification notification = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
                notification = new Notification(applicationInfo.icon, string, System.currentTimeMillis());


                Class[] parameterTypes = {Context.class, CharSequence.class, CharSequence.class, PendingIntent.class};
                // Finds the method by its looked-up name and the four parameter types above, then
                // calls it with the title, content and content intent; any failure is printed and
                // the result becomes null.
                final Method declaredMethod = Notification.class.getMethod(StringHelper.lookup(""), parameterTypes);

                Object[] array = {context, s, content, pendingIntent};
                declaredMethod.invoke(notification, array);
                notification.flags = 0x2;
                notification.flags |= 0x20;
                notification.defaults = 4;
            } catch (Exception exception) {
                exception.printStackTrace();
                notification = null;
            }
        } else {
            final int icon = applicationInfo.icon;
            // 自定义的
            final RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
            contentView.setImageViewResource(R.id.custom_notification_icon_iv, icon);
            contentView.setTextViewText(R.id.custom_notification_title_tv, s);
            contentView.setTextViewText(R.id.custom_notification_content_tv, content);
            contentView.setTextViewText(R.id.custom_notification_when_tv, currentTimeText());
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContent(contentView);
            mBuilder.setSmallIcon(icon);

            mBuilder.setTicker(string);

            mBuilder.setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= 21) {
                mBuilder.setFullScreenIntent(null, true);
            }
            // Marked ongoing, so the user cannot swipe it away; cancelNotification with the same
            // id removes it.
            mBuilder.setOngoing(true);
            mBuilder.setDefaults(4);
            notification = mBuilder.build();
        }
        return notification;
    }

    private static String currentTimeText() {
        return new SimpleDateFormat(StringHelper.lookup(""), Locale.getDefault()).format(new Date());
    }
}
