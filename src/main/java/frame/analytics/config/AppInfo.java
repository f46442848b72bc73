/*
 * Holds app identity values that are set when the class loads, so MyApplication must be ready
 * before AppInfo is first used.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class AppInfo {
    public static final String appKey = StringHelper.lookup("");
    public static final String appVersion = String.valueOf(MyApplication.getInstance().getVersionCode());
    public static final String platformId = MyApplication.getChannel();
}
