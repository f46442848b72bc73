/*
 * Decides whether sending to a target is blocked by the daily chat cap, and records each newly
 * contacted target in preferences. The keys combine a looked-up prefix with today's formatted
 * date, plus the target id for the per-target flag, so counts start over once the date string
 * changes. filterMessage must run on each send for the count to grow. isAllowed then returns true
 * when the chat is blocked.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import android.content.Context;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.view.LimitPromptDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.PrefsUtil;

import io.rong.imlib.model.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 聊天限制：官方账号(id不超过10000)的会话不受限制；
 * 与普通用户聊天时，配置了chatLimit则每天可以免费和chatLimit个人聊天
 */
public class MessageLimiter {
    private static final long officialIdMax = 10000L;

    /**
     * 对方是官方账号
     */
    public static boolean isWithinThreshold(String targetId) {
        try {
            // For example, "9999" parses to 9999, so that chat has no limit. "abc" throws
            // NumberFormatException and counts as an ordinary user, and so does an empty id.
            return !TextUtils.isEmpty(targetId) && Long.parseLong(targetId) <= officialIdMax;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 与对方的会话受限制(对方是普通用户)
     */
    public static boolean isLimitEnabled(String targetId) {
        return !isWithinThreshold(targetId);
    }

    /**
     * 今天与对方的聊天被限制：会话受限制，配置了chatLimit，今天没和对方聊过，且今天聊过的人数已到chatLimit
     */
    public static boolean isAllowed(String targetId) {
        return isCounted(targetId) && !isFree(targetId);
    }

    /**
     * 与对方的会话按chatLimit计数
     */
    private static boolean isCounted(String targetId) {
        // This null check also guards isFree and filterMessage, which read userConfig directly.
        // Call isFree only after this method returns true.
        return isLimitEnabled(targetId) && MyApplication.userConfig != null && MyApplication.userConfig.getChatLimit() > 0;
    }

    /**
     * 今天可以免费和对方聊天：已经聊过，或今天聊过的人数还没到chatLimit
     */
    private static boolean isFree(String targetId) {
        String today = today();
        // Worked case with chatLimit 3: two other people have chatted today, so a new target is
        // free (2 < 3), and filterMessage flags it and raises the count to 3. A further new target
        // fails 3 < 3, so isAllowed returns true; the three flagged targets stay free.
        return PrefsUtil.getBoolean(StringHelper.lookup("") + today + targetId, false)
                || PrefsUtil.getInt(StringHelper.lookup("") + today, 0) < MyApplication.userConfig.getChatLimit();
    }

    public static void showLimitDialog(Context context) {
        LimitPromptDialog dialog = new LimitPromptDialog(context);
        // Requires MyApplication.userConfig to be non-null.
        dialog.setLimitText(MyApplication.userConfig.getChatLimit(), 1);
        dialog.show();
    }

    /**
     * 发送前：免费聊天的会话记入今天聊过的人；消息不变(返回null)
     */
    public static Message filterMessage(Message message) {
        String targetId = message.getTargetId();
        if (isCounted(targetId) && isFree(targetId)) {
            String today = today();
            // The flag check stops the same target from being counted twice when several messages
            // go to it on one day.
            if (!PrefsUtil.getBoolean(StringHelper.lookup("") + today + targetId, false)) {
                PrefsUtil.putBoolean(StringHelper.lookup("") + today + targetId, true);
                PrefsUtil.putInt(StringHelper.lookup("") + today, PrefsUtil.getInt(StringHelper.lookup("") + today, 0) + 1);
            }
        }
        return null;
    }

    private static String today() {
        return new SimpleDateFormat(StringHelper.lookup("")).format(new Date());
    }
}
