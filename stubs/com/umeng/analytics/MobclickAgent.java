/* Stand-in for the Umeng analytics SDK (analytics; plain stand-in): events and page times are accepted and only logged. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "event " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.d(TAG, "event " + eventId + " " + map + " value " + value);
    }

    /** page left */
    public static void a(Context context) {
        Log.d(TAG, "pause " + context);
    }

    /** page shown */
    public static void b(Context context) {
        Log.d(TAG, "resume " + context);
    }

    /** process about to end */
    public static void c(Context context) {
        Log.d(TAG, "kill process");
    }
}
