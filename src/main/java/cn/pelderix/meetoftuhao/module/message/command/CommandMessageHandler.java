/*
 * Routes incoming IM command messages, by their command name, to one of several actions: an
 * incoming-call or video-call screen, a push notification, a private chat, a locally inserted text
 * message, or a coupon page. handleCommand is the entry point. It parses the command's data as
 * JSON and passes it to a private helper. Each helper that shows UI picks a Context in the same
 * order: BaseActivity.appContext first, then the MyApplication instance, adding
 * FLAG_ACTIVITY_NEW_TASK on the application path. Most helpers read the name of the top activity
 * first and only log, showing nothing, when that activity is on a fixed list of payment, call or
 * loading screens. The helpers that start call or chat screens are synchronized on the class, so
 * two commands cannot run them at the same time.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.util.AgoraCallUtil;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.session.AppSession;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.recevier.RongIMNotificationReceiver;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.H5PayActivity;
import com.lorrotro.webpay.manager.LorrotroPayActivity;

import frame.analytics.ActionEvents;
import frame.storage.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 命令消息处理器
 */
public class CommandMessageHandler {
    /**
     * 处理命令消息
     *
     * @param message        消息实体类
     * @param commandMessage 命令消息实体类
     */
    public static void handleCommand(Message message, CommandMessage commandMessage) {
        // Compares the command name against six looked-up names in order and runs only the first
        // match; a name matching none is ignored. Branches that parse getData() catch
        // JSONException and only print the stack trace, so malformed data drops that command
        // silently.
        final String commandName = commandMessage.getName();
        if (TextUtils.equals(commandName, StringHelper.lookup(""))) {
            ActionEvents.reportCallCommand();

            // Call branch: when Agora initialises and device info is ready, the payload is
            // enriched and handled as an incoming call. Otherwise it falls back to
            // dispatchVideoCall, which shows VideoCallActivity instead. The && short-circuits, so
            // initDeviceInfo runs only when checkAndInitAgora returns true.
            if (AgoraCallUtil.checkAndInitAgora() && MyApplication.userConfig.initDeviceInfo()) {
                final String callToolsType = StringHelper.lookup("");

                final String callToolsTypeFunId = StringHelper.lookup("");
                final String callTypeFunIdName = StringHelper.lookup("");
                final String callTypeFunIdVipValue = StringHelper.lookup("");
                final String callPostCallDuration = StringHelper.lookup("");
                final String callPostCallType = StringHelper.lookup("");
                final String callTypePostCallValue = StringHelper.lookup("");
                final String callTypeSendId = StringHelper.lookup("");
                final String callTypeSendName = StringHelper.lookup("");
                final String callTypeAvatar = StringHelper.lookup("");
                try {
                    // 补充通话信息后按来电处理
                    JSONObject callToolsInfoObj = new JSONObject(commandMessage.getData());
                    // Adds the fields the call screen reads. The fixed values 1, 0 and 22 go under
                    // their keys. Two values are copied from other keys of the same payload; when
                    // the source key is absent, optLong yields 0 and optString yields an empty
                    // string. One string is copied into the send-id key, and the saved avatar is
                    // added last.
                    callToolsInfoObj.put(callToolsType, 1);
                    callToolsInfoObj.put(callTypeFunIdVipValue, callToolsInfoObj.optLong(callTypeFunIdName));
                    callToolsInfoObj.put(callPostCallDuration, callToolsInfoObj.optString(callToolsTypeFunId));
                    callToolsInfoObj.put(callPostCallType, 0);
                    callToolsInfoObj.put(callTypePostCallValue, 22);
                    callToolsInfoObj.put(callTypeSendId, callToolsInfoObj.optString(callTypeSendName));
                    callToolsInfoObj.put(callTypeAvatar, MyApplication.getSavedAvatar());
                    // The sender id of the IM message, not a value from the JSON, becomes the
                    // conversation target for the inserted call record.
                    handleIncomingCall(callToolsInfoObj, message.getSenderUserId());
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // 来电Activity
                try {
                    dispatchVideoCall(new JSONObject(commandMessage.getData()));
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(commandName, StringHelper.lookup(""))) {//显示推送通知
            // Passes the raw data string unparsed; showPushNotification parses it itself and keeps
            // a default content if parsing fails.
            CommandMessageHandler.showPushNotification(commandMessage.getData());
        } else if (TextUtils.equals(commandName, StringHelper.lookup(""))) {
            try {
                CommandMessageHandler.openPrivateChat(new JSONObject(commandMessage.getData()));
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(commandName, StringHelper.lookup(""))) {
            // 展示视频通话来电窗口
            if (AgoraCallUtil.checkAndInitAgora()) {
                // Unlike the first branch, this one neither enriches the payload nor checks device
                // info. If Agora fails to initialise, the command is dropped with no fallback
                // screen.
                try {
                    handleIncomingCall(new JSONObject(commandMessage.getData()), message.getSenderUserId());
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(commandName, StringHelper.lookup(""))) {
            // Empty data is only logged. Non-empty data that isValidJson rejects is ignored with
            // no log at all.
            if (TextUtils.isEmpty(commandMessage.getData())) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            } else {
                if (MiscUtils.isValidJson(commandMessage.getData())) {
                    try {
                        CommandMessageHandler.insertTextMessage(message, new JSONObject(commandMessage.getData()));
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        } else if (TextUtils.equals(commandName, StringHelper.lookup(""))) {
            try {
                // Coupon data is stored even when the page itself is later suppressed; see
                // openGainCoupon.
                CommandMessageHandler.openGainCoupon(new JSONObject(commandMessage.getData()));
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 当前页面不是支付等页面时,打开视频来电页面
     *
     * @param jsonObject jsonObject
     */
    private static synchronized void dispatchVideoCall(final JSONObject jsonObject) {
        // Compares the top activity's canonical class name, plus one name built from the package
        // name, against the blocked list. On a match it logs the name and returns, so no call
        // screen appears over payment, VIP, event, terms, single-call or loading screens. The list
        // here has no VideoCallActivity entry.
        final String topActivityName = MiscUtils.getTopActivityName(MyApplication.getInstance());
        if (TextUtils.equals(topActivityName, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, MyApplication.getInstance()
                .getPackageName() + StringHelper.lookup(""))
                || TextUtils.equals(topActivityName, LorrotroPayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(topActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, LoadingActivity.class.getCanonicalName())) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + topActivityName);
            return;
        }

        final String callToolsType = StringHelper.lookup("");
        final String callToolsTypeVoice = StringHelper.lookup("");



        // Any type other than 2, including a missing key (optInt gives 0), opens the screen with
        // no local audio path. Type 2 is the voice path and may first need its audio file.
        if (jsonObject.optInt(callToolsType) != 2) {//非语音类型
            CommandMessageHandler.startVideoCallActivity(topActivityName, jsonObject, null);
        } else {//语音类型
            ActionEvents.reportVoiceCallCommand();
            final String voiceMp3Path = jsonObject.optString(callToolsTypeVoice);

            // A missing or empty voice path opens the screen at once without audio instead of
            // trying to fetch anything.
            if (TextUtils.isEmpty(voiceMp3Path)) {
                CommandMessageHandler.startVideoCallActivity(topActivityName, jsonObject, null);
            } else {
                final MediaFileCache cache = new MediaFileCache();
                // A cached file starts the screen on the calling thread, passing the cache path
                // from MediaFileCache.
                if (cache.isCached(voiceMp3Path)) {
                    CommandMessageHandler.startVideoCallActivity(topActivityName, jsonObject, cache.getCachePath(voiceMp3Path));
                } else {
                    // An uncached file is fetched on a new thread so the caller is not blocked.
                    // The activity is then started from that background thread, after
                    // dispatchVideoCall has returned and released the class lock. Whatever
                    // getOrDownload returns is passed on unchecked as the audio path.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final String path = cache.getOrDownload(voiceMp3Path);
                            CommandMessageHandler.startVideoCallActivity(topActivityName, jsonObject, path);
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Copies three strings and three ints from the payload into extras, each read under one key
     * and stored under the key named in its putExtra call; missing keys give empty strings or 0.
     * The audio path may be null, which is stored as a null extra. The method then opens the
     * private chat and VideoCallActivity.
     */
    private static void startVideoCallActivity(final String topActivityName, final JSONObject jsonObject, final String localVoiceCachePath) {
        final String callToolsTypeSOtherNickname = StringHelper.lookup("");
        final String callToolsTypeSOtherAvatar = StringHelper.lookup("");
        final String callTypeSOtherAvatar = StringHelper.lookup("");
        final String callTypeSOtherNickname = StringHelper.lookup("");
        final String callToolsTypeVoiceId = StringHelper.lookup("");
        final String callTypeFunIdVipValue = StringHelper.lookup("");
        final String callPostCallDuration = StringHelper.lookup("");
        final String callPostCallType = StringHelper.lookup("");
        final String callTypePostCallValue = StringHelper.lookup("");


        final Intent intent = new Intent()
                .putExtra(callTypeSOtherNickname, jsonObject.optString(callToolsTypeSOtherNickname))
                .putExtra(callTypeSOtherAvatar, jsonObject.optString(callToolsTypeSOtherAvatar))
                .putExtra(callToolsTypeVoiceId, jsonObject.optString(callToolsTypeVoiceId))
                .putExtra(callTypeFunIdVipValue, jsonObject.optInt(callTypeFunIdVipValue))
                .putExtra(callPostCallDuration, jsonObject.optInt(callPostCallDuration))
                .putExtra(callPostCallType, jsonObject.optInt(callPostCallType))
                .putExtra(callTypePostCallValue, localVoiceCachePath);

        // The chat is started before VideoCallActivity so that the call screen opens second, above
        // it. The chat's target id and title come from the keys held in callTypeSOtherAvatar and
        // callTypeSOtherNickname. The wake call passes false, so the screen wakes without
        // vibration.
        if (BaseActivity.appContext != null) {
            CommandMessageHandler.wakeAndVibrate(BaseActivity.appContext, false);
            RongIM
                    .getInstance()
                    .startPrivateChat(BaseActivity.appContext, jsonObject.optString(callTypeSOtherAvatar), jsonObject
                            .optString(callTypeSOtherNickname));
            intent.setClass(BaseActivity.appContext, VideoCallActivity.class);
            BaseActivity.appContext.startActivity(intent);
        } else if (MyApplication.getInstance() != null) {
            CommandMessageHandler.wakeAndVibrate(MyApplication.getInstance(), false);
            MyApplication.getInstance().startActivity(new Intent()
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(Uri
                            .parse(StringHelper.lookup("") + MyApplication.getInstance()
                                    .getPackageName())
                            .buildUpon()
                            .appendPath(StringHelper.lookup("")).appendPath(Conversation.ConversationType.PRIVATE
                                    .getName().toLowerCase())
                            .appendQueryParameter(StringHelper
                                    .lookup(""), jsonObject.optString(callTypeSOtherAvatar))
                            .appendQueryParameter(StringHelper
                                    .lookup(""), jsonObject.optString(callTypeSOtherNickname))
                            .build()));

            // The same extras intent is reused here. setFlags gives it NEW_TASK for the
            // application context.
            intent.setClass(MyApplication.getInstance(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
        }
    }

    /**
     * 显示推送通知
     *
     * @param pushData 收到的透传内容
     */
    private static void showPushNotification(final String pushData) {

        // Does nothing while AppSession reports push disabled. The notification uses conversation
        // type NONE, takes its content from one JSON key and its sender name from a lookup, and
        // carries the whole raw string as push data.
        if (AppSession.isPushEnabled()) {
            final PushNotificationMessage pushNotificationMessage = new PushNotificationMessage();
            pushNotificationMessage.setConversationType(RongPushClient.ConversationType.NONE);
            String pushContent = StringHelper.lookup("");
            try {
                // The looked-up default survives only when parsing throws. If the JSON parses but
                // lacks the key, optString replaces the default with an empty string.
                pushContent = new JSONObject(pushData).optString(StringHelper.lookup(""));
            } catch (final JSONException e) {
                e.printStackTrace();
            }
            pushNotificationMessage.setPushContent(pushContent);
            pushNotificationMessage.setPushData(pushData);

            pushNotificationMessage.setSenderName(StringHelper.lookup(""));

            // The receiver is called with whichever context exists, activity context first. With
            // neither context, the notification is skipped.
            if (BaseActivity.appContext != null) {
                RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(
                        BaseActivity.appContext, pushNotificationMessage);
            } else if (MyApplication.getInstance() != null) {
                RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(
                        MyApplication.getInstance(), pushNotificationMessage);
            }
        }
    }


    /**
     * 打开私聊窗口
     *
     * @param sendMessage 私聊对象信息
     */
    private static synchronized void openPrivateChat(final JSONObject sendMessage) {
        // The top activity is read once, before either branch. Both branches wake the screen and
        // vibrate, then open the chat only when ChatFragmentActivity is not already on top. When
        // it is on top, only the wake and vibration happen.
        final String topActivityName = MiscUtils.getTopActivityName(MyApplication.getInstance());
        if (BaseActivity.appContext != null) {
            CommandMessageHandler.wakeAndVibrate(BaseActivity.appContext, true);

            if (!TextUtils.equals(topActivityName, ChatFragmentActivity.class.getCanonicalName())) {
                // The target id and title come from two looked-up keys of the command JSON.
                RongIM.getInstance().startPrivateChat(
                        BaseActivity.appContext, sendMessage.optString(StringHelper.lookup("")),
                        sendMessage.optString(StringHelper.lookup("")));
            }

        } else if (MyApplication.getInstance() != null) {
            CommandMessageHandler.wakeAndVibrate(MyApplication.getInstance(), true);

            if (!TextUtils.equals(topActivityName, ChatFragmentActivity.class.getCanonicalName())) {
                // The application-context path builds the same conversation URI used elsewhere in
                // this class, with the two payload values as query parameters.
                MyApplication.getInstance().startActivity(new Intent()
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.parse(StringHelper.lookup("") + MyApplication.getInstance()
                                .getPackageName())
                                .buildUpon().appendPath(StringHelper.lookup(""))
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter(StringHelper.lookup(""), sendMessage.optString(StringHelper
                                        .lookup("")))
                                .appendQueryParameter(StringHelper.lookup(""), sendMessage.optString(StringHelper
                                        .lookup("")))
                                .build()));
            }

        }
    }

    /**
     * 获取锁,并唤醒屏幕
     *
     * @param context       上下文
     * @param needVibration 是否需要震动
     */
    private static void wakeAndVibrate(final Context context, boolean needVibration) {
        // 获取电源管理器对象
        final PowerManager pm = (PowerManager) context.getSystemService(StringHelper.lookup(""));
        // A screen-dim wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired. It
        // is released at once, so the wakeup happens but the lock does not hold the screen on.
        // When the screen is already on, the lock is created but never acquired.
        final PowerManager.WakeLock mWakeLock = pm.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, StringHelper
                        .lookup(""));
        if (!pm.isScreenOn()) {
            mWakeLock.acquire();
            mWakeLock.release();
        }

        if (needVibration) {
            final Vibrator vibrator = (Vibrator) context.getSystemService(StringHelper.lookup(""));
            // hasVibrator exists only from Honeycomb on, so older devices vibrate without the
            // check. Newer devices without a vibrator are skipped. Each vibration lasts 200 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(200);
                }
            } else {
                vibrator.vibrate(200);
            }
        }
    }


    /**
     * 来电
     *
     * @param jsonObject 来电信息
     * @param targetId   发送人id
     */
    private static synchronized void handleIncomingCall(final JSONObject jsonObject, final String targetId) {
        // Records the call in the private conversation with targetId before deciding on UI. A
        // state key is added to the payload, and the whole JSON is stored as the extra of a
        // RichContentMessage. The record is inserted even when the screen is suppressed below. A
        // JSONException from put skips only the insert, not the UI step.
        final String callToolsTypeSendId = StringHelper.lookup("");
        final String callToolsTypeMsgState = StringHelper.lookup("");
        final String callToolsTypeMsgStateValue = StringHelper.lookup("");

        try {
            jsonObject.put(callToolsTypeMsgState, callToolsTypeMsgStateValue);

            final RichContentMessage richContentMessage = RichContentMessage.obtain(
                    StringHelper.lookup(""), StringHelper.lookup(""), null);
            richContentMessage.setExtra(jsonObject.toString());

            RongIM.getInstance().insertMessage(
                    Conversation.ConversationType.PRIVATE, targetId, targetId, richContentMessage, null);
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        // This blocked list also contains VideoCallActivity and ChatSingleCallActivity. A second
        // call that arrives while a call screen is on top is therefore only logged.
        final String topActivityName = MiscUtils.getTopActivityName(MyApplication.getInstance());
        if (TextUtils.equals(topActivityName, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, MyApplication.getInstance()
                .getPackageName() + StringHelper.lookup(""))
                || TextUtils.equals(topActivityName, LorrotroPayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(topActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, LoadingActivity.class.getCanonicalName())) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + topActivityName);
        } else {
            // The chat target is read from the key in callToolsTypeSendId, and its title from the
            // key named by callToolsTypeMsgStateValue, the same string that was stored as the
            // state value above. The call screen is then started with a user parsed from the whole
            // payload, a true flag and the code 1002.
            if (BaseActivity.appContext != null) {
                RongIM.getInstance().startPrivateChat(
                        BaseActivity.appContext, jsonObject.optString(callToolsTypeSendId),
                        jsonObject.optString(callToolsTypeMsgStateValue));

                BaseActivity.appContext.startActivity(new Intent(BaseActivity.appContext, ChatSingleCallActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(StringHelper.lookup(""), BeanJsonParser.parseUser(jsonObject)).putExtra
                                (StringHelper.lookup(""), true)
                        .putExtra(StringHelper.lookup(""), 1002));

            } else if (MyApplication.getInstance() != null) {
                // The application-context path opens the chat by URI first, then
                // ChatSingleCallActivity with the same three extras. Both intents are new tasks.
                MyApplication.getInstance().startActivity(new Intent()
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri
                                .parse(StringHelper.lookup("") + MyApplication.getInstance()
                                        .getPackageName())
                                .buildUpon()
                                .appendPath(StringHelper.lookup("")).appendPath(Conversation.ConversationType.PRIVATE
                                        .getName().toLowerCase())
                                .appendQueryParameter(StringHelper
                                        .lookup(""), jsonObject.optString(callToolsTypeSendId))
                                .appendQueryParameter(StringHelper
                                        .lookup(""), jsonObject.optString(callToolsTypeMsgStateValue))
                                .build()));

                MyApplication.getInstance().startActivity(new Intent(
                        MyApplication.getInstance(), ChatSingleCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(StringHelper.lookup(""), BeanJsonParser.parseUser(jsonObject)).putExtra
                                (StringHelper.lookup(""), true)
                        .putExtra(StringHelper.lookup(""), 1002));
            }
        }
    }


    /**
     * 插入消息
     *
     * @param message    message
     * @param jsonObject jsonObject
     */
    private static void insertTextMessage(Message message, JSONObject jsonObject) {
        // The text body is the string under the key in callTypeSendName, and both insert paths
        // keep the command's sent time.
        final String callTypeSendName = StringHelper.lookup("");
        final String callTypeSendId = StringHelper.lookup("");
        final String topActivityName = MiscUtils.getTopActivityName(MyApplication.getInstance());
        // When ChatFragmentActivity is on top and the command's target id equals
        // MyApplication.pendingShareUrl, the text goes in through insertMessage. Otherwise it is
        // inserted as an incoming message with ReceivedStatus(0).
        if (TextUtils.equals(topActivityName, ChatFragmentActivity.class.getCanonicalName()) &&
                TextUtils.equals(message.getTargetId(), MyApplication.pendingShareUrl)) {
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(),
                    message.getTargetId(),
                    TextMessage.obtain(jsonObject.optString(callTypeSendName)), message.getSentTime(),
                    null);
        } else {
            RongIM.getInstance().insertIncomingMessage(
                    Conversation.ConversationType.PRIVATE, message.getTargetId(),
                    message.getTargetId(), new Message.ReceivedStatus(0),
                    TextMessage.obtain(jsonObject.optString(callTypeSendName)), message.getSentTime(), new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(final Message message) {
                            // Once the incoming insert succeeds, the message's sent status is set
                            // to RECEIVED, using the id assigned by the insert.
                            RongIM.getInstance().setMessageSentStatus(message.getMessageId(), Message.SentStatus.RECEIVED,
                                    null);
                        }

                        // Insert failures are ignored; startRecallActivity below still runs.
                        @Override
                        public void onError(final RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }

        // Runs right after the insert call is made. It does not wait for the asynchronous callback
        // and does not depend on which insert path was taken.
        startRecallActivity(jsonObject.optString(callTypeSendId), jsonObject.optString(callTypeSendName));
    }

    /**
     * 打开试探讯息页
     *
     * @param senderId   发送人id
     * @param senderName 发送人名称
     */
    public static void startRecallActivity(String senderId, String senderName) {
        // Returns when senderId is empty, or when the keyguard is unlocked and connectReady is
        // false. Worked cases: locked and not ready shows the page; unlocked and ready shows it;
        // unlocked and not ready skips it. The lock state is passed to RecallActivity as an extra.
        final boolean isLockScreenArgs = MiscUtils.isKeyguardLocked(MyApplication.getInstance());
        if ((!isLockScreenArgs && !MyApplication.connectReady) || TextUtils.isEmpty(senderId)) {
            return;
        }

        // The activity-context path adds no NEW_TASK flag. The application-context path below
        // needs it.
        if (BaseActivity.appContext != null) {
            BaseActivity.appContext.startActivity(
                new Intent(BaseActivity.appContext, RecallActivity.class)
                    .putExtra(StringHelper.lookup(""), senderId)
                    .putExtra(StringHelper.lookup(""), senderName)
                    .putExtra(StringHelper.lookup(""), isLockScreenArgs)
            );
        } else if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().startActivity(
                new Intent(MyApplication.getInstance(), RecallActivity.class)
                    .putExtra(StringHelper.lookup(""), senderId)
                    .putExtra(StringHelper.lookup(""), senderName)
                    .putExtra(StringHelper.lookup(""), isLockScreenArgs)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            );
        }
    }

    /**
     * 当前页面不是支付等页面时,弹出领取优惠券页面
     *
     * @param jsonObject jsonObject
     */
    public static void openGainCoupon(JSONObject jsonObject) {
        // Saves the coupon data before the top-activity check, so the data is kept even when the
        // page is suppressed.
        GainCouponActivity.saveCouponData(jsonObject.toString());

        // Uses the same blocked list as handleIncomingCall, including both call screens. On a
        // match it logs and returns without showing the coupon page.
        final String topActivityName = MiscUtils.getTopActivityName(MyApplication.getInstance());
        if (TextUtils.equals(topActivityName, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, MyApplication.getInstance()
                .getPackageName() + StringHelper.lookup(""))
                || TextUtils.equals(topActivityName, LorrotroPayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(topActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, LoadingActivity.class.getCanonicalName())) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + topActivityName);
            return;
        }

        // The activity-context path names GainCouponActivity directly. The application-context
        // path below instead starts an implicit intent by looked-up action and category.
        if (BaseActivity.appContext != null) {
            BaseActivity.appContext.startActivity(
                new Intent(BaseActivity.appContext, GainCouponActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            );
        } else if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().startActivity(
                new Intent()
                    .setAction(StringHelper.lookup(""))
                    .addCategory(StringHelper.lookup(""))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            );
        }
    }
}
