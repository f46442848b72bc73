/*
 * Reports whether an active network exists and is available, asking the system connectivity
 * service through a looked-up service name on each call; when there is no active network it
 * returns false.
 */
package cn.pelderix.meetoftuhao.net;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.pelderix.meetoftuhao.StringHelper;

public class NetworkUtil {
    private static ConnectivityManager connectivityManager;

    //获取当前网络是否可用,如果是返回true,反之false
    public static boolean isNetworkAvailable(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(StringHelper.lookup(""));
        return connectivityManager.getActiveNetworkInfo() != null ? connectivityManager.getActiveNetworkInfo().isAvailable() : false;
    }
}
