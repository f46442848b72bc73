/* Stand-in for the RongCloud IM SDK (io.rong.push): plain stand-in, the vendor push channels (Mi, Huawei) are device services and are not rebuilt. */
package io.rong.push;

import android.content.Context;

public class RongPushClient {
    public enum ConversationType {
        NONE, PRIVATE
    }

    public static void registerMiPush(Context context, String appId, String appKey) {
    }

    public static void registerHWPush(Context context) {
    }
}
