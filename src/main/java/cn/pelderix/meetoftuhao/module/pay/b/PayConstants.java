/*
 * Holds payment constants: a default string and a read-only map from code strings to message
 * strings, all taken from StringHelper. The map is filled once in a static block when the class is
 * first initialized and is then wrapped so callers can only read it. Looking up an unknown code
 * returns null from get, so callers need their own fallback, such as DEFAULT_VALUE.
 */
package cn.pelderix.meetoftuhao.module.pay.b;

import cn.pelderix.meetoftuhao.StringHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PayConstants {

    /**
     * Evaluated once during class initialization; later calls to StringHelper do not change this
     * value.
     */
    public static final String DEFAULT_VALUE = StringHelper.lookup("");

    /**
     * Assigned only at the end of the static block, and Java class initialization finishes before
     * other threads can use the class, so readers never see the map half filled.
     */
    public static final Map<String, String> CODE_MESSAGES;
    static {
        // A plain HashMap: iteration order is not insertion order, and a key put twice keeps only
        // the later message.
        Map<String, String> messages = new HashMap<String, String>();
        // Each put resolves both key and message through StringHelper during class initialization;
        // if a lookup throws, PayConstants fails to initialize and every later use of the class
        // throws an error.
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        messages.put(StringHelper.lookup(""), StringHelper.lookup(""));
        // The unmodifiable view makes put, remove or clear through CODE_MESSAGES throw
        // UnsupportedOperationException, and the backing HashMap is reachable only from this
        // block, so the contents are fixed from here on.
        CODE_MESSAGES = Collections.unmodifiableMap(messages);
    }

}
