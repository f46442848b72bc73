/*
 * Wraps a JSONObject that maps event names to counts. It keeps the object passed in rather than a
 * copy, so every change goes straight into that object.
 */
package frame.analytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 本地记录的事件次数: 事件名 → 次数
 */
public class LocalMicrospot {
    private JSONObject data;

    public LocalMicrospot(JSONObject data) {
        this.data = data;
    }

    /**
     * 记录的事件总次数
     */
    public int getCount() {
        // Sums each value with optInt, so a non-numeric value counts as 0: {a:2, b:3} gives 5.
        int count = 0;
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            count += data.optInt(keys.next());
        }
        return count;
    }

    public JSONObject getData() {
        return data;
    }

    void increase(String event) {
        try {
            // optInt gives 0 for an absent name, so the first increase stores 1.
            data.put(event, data.optInt(event) + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void merge(LocalMicrospot other) {
        Iterator<String> keys = other.data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Names found only in other are added with their count, and names found only here
                // keep theirs.
                data.put(key, data.optInt(key) + other.data.optInt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
