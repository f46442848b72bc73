/*
 * Counts named events and keeps the counts as one JSON string under a single key in a private
 * SharedPreferences file named after this class. record normally increments the stored counts, but
 * while alternateMode is true it increments an in-memory object instead. An upload reads the
 * stored counts with loadMicrospot, then calls commitMicrospot to replace them with the events
 * gathered meanwhile, or flushMicrospot to add those events to them; both then empty the in-memory
 * object. The synchronized methods share the class lock, so no two read-modify-write cycles on the
 * stored counts interleave.
 */
package frame.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件统计: 事件次数记在本地(单独的SharedPreferences文件)，由MyBackService上报。
 * 上报期间(alternateMode)新事件先记在内存里，上报成功后成为待上报数据，失败时并入待上报数据。
 */
public class EventTracker {
    /**
     * While true, record counts into the in-memory object and leaves the stored counts untouched.
     */
    public static boolean alternateMode = false;

    private static final String mainKey = StringHelper.lookup("");
    /**
     * Holds events recorded while alternateMode is true; a fresh empty object replaces it after
     * each commit or flush.
     */
    private static LocalMicrospot alternate = new LocalMicrospot(new JSONObject());
    /** 本次统计的开始时间 */
    public static long startTime;

    public static synchronized void record(String event) {
        if (alternateMode) {
            alternate.increase(event);
            return;
        }
        // Read, increment and save run under the class lock, so two concurrent calls cannot both
        // read the same count and lose an increment: stored {a:2} becomes {a:3}.
        LocalMicrospot microspot = read(mainKey);
        microspot.increase(event);
        save(microspot);
    }

    public static synchronized LocalMicrospot loadMicrospot() {
        return read(mainKey);
    }

    /**
     * 上报成功: 已上报的数据清除，上报期间的事件成为待上报数据
     */
    public static synchronized void commitMicrospot() {
        // save always writes under mainKey, so this overwrites the stored counts with only the
        // in-memory ones: stored {a:3} with {b:1} in memory becomes stored {b:1}.
        save(alternate);
        alternate = new LocalMicrospot(new JSONObject());
    }

    /**
     * 上报失败: 上报期间的事件并入待上报数据
     */
    public static synchronized void flushMicrospot() {
        // Adds the in-memory counts to the stored ones: stored {a:3} with {a:1, b:1} in memory
        // becomes {a:4, b:1}.
        LocalMicrospot microspot = read(mainKey);
        microspot.merge(alternate);
        save(microspot);
        alternate = new LocalMicrospot(new JSONObject());
    }

    public static void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    public static void startBackService(User user, boolean registered) {
        Context context = FrameApplication.getInstance();
        Intent intent = new Intent(context, MyBackService.class);
        intent.setAction(MyBackService.ACTION_UPLOAD_EVENT);
        intent.putExtra(StringHelper.lookup(""), user);
        intent.putExtra(StringHelper.lookup(""), registered);
        context.startService(intent);
    }

    /**
     * The event is counted before the service starts, unless alternateMode keeps it in memory.
     */
    public static void trackPaySuccess(User user, boolean registered) {
        record(StringHelper.lookup(""));
        startBackService(user, registered);
    }

    private static SharedPreferences prefs() {
        return FrameApplication.getInstance().getSharedPreferences(EventTracker.class.getName(), Context.MODE_PRIVATE);
    }

    private static void save(LocalMicrospot microspot) {
        // commit writes synchronously, so the counts are on disk before the class lock is
        // released.
        prefs().edit().putString(mainKey, microspot.getData().toString()).commit();
    }

    private static LocalMicrospot read(String key) {
        // A missing or unparsable value yields empty counts, so a corrupt entry is dropped at the
        // next save.
        String json = prefs().getString(key, null);
        if (json != null) {
            try {
                return new LocalMicrospot(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new LocalMicrospot(new JSONObject());
    }
}
