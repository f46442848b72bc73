/*
 * Static helpers that gate the voice-call feature and drive the signaling service. Both gates need
 * API 16 or higher and a user config whose Agora flag is true. checkAndInitAgora also needs a
 * named plugin to be installed; if the plugin is missing and the installer's state is 0, it starts
 * the install. The service is started with command 1000 plus a user id, or with 1001 plus an
 * account to log in. Logout goes directly through the static signaling instance.
 */
package cn.pelderix.meetoftuhao.module.agoracall.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.agoracall.download.PluginInstaller;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;

import frame.storage.Logger;

public class AgoraCallUtil {

    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= 16;
    }

    /**
     * 声网语音通道是否开启
     */
    public static boolean isAgoraAvailable() {
        // The null check comes before the Boolean is used, which avoids an unboxing
        // NullPointerException; a config whose flag is null returns false.
        return isSdkSupported() && MyApplication.userConfig != null && MyApplication.userConfig.getAgoraEnabled() != null && MyApplication.userConfig.getAgoraEnabled();
    }

    //检测配置是否开启且插件已安装
    public static boolean checkAndInitAgora() {
        if (!isSdkSupported() || MyApplication.userConfig == null || MyApplication.userConfig.getAgoraEnabled() == null || !MyApplication.userConfig.getAgoraEnabled()) {
            return false;
        }
        // 判断插件是否存在，不存在则触发安装
        if (RePlugin.isPluginInstalled(StringHelper.lookup(""))) {
            return true;
        } else {
            if (PluginInstaller.getInstance().state == 0) {
                PluginInstaller.getInstance().installIfMissing(StringHelper.lookup(""), StringHelper.lookup(""));
            }
        }

        // Also reached right after an install starts, so the first call made while the plugin is
        // missing reports the feature as unavailable.
        return false;
    }

    public static void startSignalingService(Context context, String userId) {
        // 启动Agora Signaling服务
        if (SignalingService.signaling == null) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            Intent intent = new Intent(context, SignalingService.class);
            intent.putExtra(StringHelper.lookup(""), 1000);
            intent.putExtra(StringHelper.lookup(""), userId);
            context.startService(intent);
        }
    }

    public static void stopSignalingService() {
        // 退出Agora Signaling
        if (!checkAndInitAgora() || SignalingService.signaling == null || SignalingService.signaling.isOnline() != 1) {
            return;
        }

        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));

        SignalingService.signaling.logout();
        SignalingService.signaling = null;
    }

    public static void loginSignaling(Context context, String account) {
        // 信令系统登录
        if (SignalingService.signaling == null || SignalingService.signaling.isOnline() == 1) {
            return;
        }

        Intent intent = new Intent(context, SignalingService.class);
        intent.putExtra(StringHelper.lookup(""), 1001);
        intent.putExtra(StringHelper.lookup(""), account);
        context.startService(intent);
    }
}
