/*
 * Keeps per-conversation chat state and routes incoming chat messages and tapped push
 * notifications. An incoming message goes through handleReceivedMessage, which marks the sender's
 * conversation read and pulls the JSON extra string from the message content. It then passes the
 * extra either to processMessageExtra, for status extras, or to applyUserUpdate, for profile
 * changes. processMessageExtra records status codes, stores the parsed MessageExtra, notifies the
 * chat screen and fires analytics. Conversation state is a ConcurrentHashMap read from cacheStore
 * and written back with CacheStore.put, under a key built from a decoded prefix, the current user
 * id and the conversation suffix. dispatchPushPayload turns notification JSON into an activity
 * launch, and the two send methods post rich or text messages and signal a Handler on success.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.chat.ChatBridge;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;

import frame.analytics.ActionEvents;

import frame.storage.CacheStore;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即时聊天消息管理类
 */
public class ChatMessageManager {
    /**
     * Per-conversation maps are read through this instance; every write in this class goes through
     * the static CacheStore.put with the same composed key instead.
     */
    private static CacheStore<ConcurrentHashMap<String, Object>> cacheStore = new CacheStore<>();
    /**
     * Shared scratch field that every state method reassigns before use, so after any call it
     * holds the map of the last conversation touched, or null. Methods that are not synchronized
     * also write it.
     */
    private static ConcurrentHashMap<String, Object> cacheMap;

    /**
     * 标识已读
     */
    public synchronized static void markConversationRead(String t) {
        // 获取此会话的消息
        String messageIdKey = PrefsUtil.getString(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue() + t);

        // The key is the decoded prefix, then the current user id as a long, then t, joined with
        // no separator; for example, user 42 and t "7" give prefix + "427".
        cacheMap = cacheStore.get(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue() + t);
        // The value is null when the map or the entry is missing; the cast requires that the
        // stored value, if any, is a Boolean.
        Boolean isRead = cacheMap == null ? null : (Boolean) cacheMap.get(StringHelper.decode(""));
        // Only a stored true acts. The flag is reset to false first, so a repeated call does
        // nothing until something sets it to true again.
        if (isRead != null && isRead) {
            // 标识为已读
            saveReadFlag(t, false);
            // Takes the name of the activity currently on top, which decides below whether a
            // broadcast is sent.
            String activityName = MiscUtils
                    .getTopActivityName(MyApplication.getInstance());
            // The broadcast goes out only while the chat screen is on top, and it carries the key
            // read from preferences, which is null if nothing was saved under it.
            if (TextUtils.equals(activityName, ChatFragmentActivity.class
                    .getCanonicalName())) {
                // 发送消息更新广播
                ChatBridge.getInstance().notifyMessageUpdated(messageIdKey);
            }
        }
    }

    /**
     * This method is called when receive a message.<br/>
     *
     * @param message
     */
    public static synchronized void handleReceivedMessage(
            Message message) {
        // This runs before the extra is examined, so the sender's conversation is marked even when
        // the message carries no extra or an unparseable one.
        markConversationRead(message.getSenderUserId());
        // The result is null for any content type other than text, image, voice or rich content.
        String jsonString = getMessageExtra(message);
        // An empty or absent extra is only logged and goes no further.
        if (TextUtils.isEmpty(jsonString)) {
            Logger.log(StringHelper.decode(""), StringHelper.decode(""));
        } else if (MiscUtils.isValidJson(jsonString)) {
            JSONObject jsObj = null;
            try {
                jsObj = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both branches require the first decoded field to be missing or JSON null, since
            // isNull treats the two alike. When both of the later fields are present, the status
            // branch wins over the user update.
            if (jsObj.isNull(StringHelper.decode(""))) {
                // A status field routes the payload to processMessageExtra together with the
                // sender id, which becomes the conversation suffix.
                if (!jsObj.isNull(StringHelper.decode(""))) {
                    // 此为状态信息
                    Logger.log(StringHelper.decode("")
                            + message.getSenderUserId() + StringHelper.decode(""),
                            jsObj.toString());
                    // 处理消息状态
                    processMessageExtra(jsObj, message.getSenderUserId());
                } else if (!jsObj.isNull(StringHelper.decode(""))) {
                    // 更新用户信息
                    applyUserUpdate(jsObj);
                }
            }
        }
    }

    /**
     *  解析消息扩展字段信息
     * @param jsObj
     * @param userId
     */
    private static synchronized void processMessageExtra(JSONObject jsObj, String userId) {
        // Turns the extra JSON into a MessageExtra bean whose status selects the branch below.
        MessageExtra msgExtra = BeanJsonParser
                .parseMessageExtra(jsObj);
        String key = null;
        // Concatenating with the empty string turns the status into text: status 3 becomes "3",
        // and a null status becomes "null", which can only fall into the final else.
        String msgStatus = "" + msgExtra.getStatus();
        // Each branch sets the key prefix for the stored MessageExtra; some branches also update
        // conversation state or report events before the shared storing steps run.
        if (TextUtils.equals(msgStatus, StringHelper.decode(""))) {
            // This branch records status code 0 only if none is stored yet, counts interaction
            // type 2, and reports that the message was seen.
            key = StringHelper.decode("");
            // 记录进入时的状态码
            initStatusCode(userId, 0);
            if (msgExtra.getInteractionType() == 2) {
                ActionEvents.onInteraction();
            }
            UmengEventReporter.reportSeen();


        } else if (TextUtils.equals(msgStatus, StringHelper.decode(""))) {
            // This status spends the unread marker, which fires at most one unread-consumed event
            // per conversation.
            key = StringHelper.decode("");

            // 消耗未读消息标识
            consumeUnreadNotification(userId);
        } else if (TextUtils.equals(msgStatus, StringHelper.decode(""))) {
            // Here the only extra work is a log line; the storing and broadcast steps below still
            // run.
            key = StringHelper.decode("");

            Logger.log(StringHelper.decode(""), StringHelper.decode(""));
        } else if (TextUtils.equals(msgStatus, StringHelper.decode(""))) {
            key = StringHelper.decode("");
        } else if (TextUtils.equals(msgStatus, StringHelper.decode(""))) {
            // The conversation flags are saved before consumeUnreadNotification runs. Because that
            // method does nothing when no map exists, saving first ensures it finds one.
            key = StringHelper.decode("");

            saveConversationFlags(userId, null, true,
                    false, null);
            // 消耗未读消息标识
            consumeUnreadNotification(userId);
        } else if (TextUtils.equals(msgStatus, StringHelper.decode(""))) {
            key = StringHelper.decode("");
        } else if (TextUtils.equals(msgStatus, StringHelper.decode(""))) {
            // This repeats the first branch's handling of status code and interaction type 2, but
            // without the seen report.
            key = StringHelper.decode("");

            // 记录进入时的状态码
            initStatusCode(userId, 0);
            if (msgExtra.getInteractionType() == 2) {

                ActionEvents.onInteraction();
            }
        } else if (TextUtils.equals(msgStatus, StringHelper.decode(""))) {
            key = StringHelper.decode("");
        } else if (TextUtils.equals(msgStatus, StringHelper.decode(""))) {
            key = StringHelper.decode("");
        } else {
            // An unrecognised status stops here: nothing is stored or broadcast, and no action
            // runs.
            return;
        }

        // The storage key uses the current user's phone, not the user id used by the conversation
        // maps; prefix "K", phone 123 and sender 456 give "K123456".
        String newMsgExtraKey = key + MyApplication.currentUser.getPhone().longValue()
                + userId;
        // The parsed extra is kept under the new key so that the chat screen can look it up by the
        // key it is handed.
        CacheStore.put(newMsgExtraKey,
                msgExtra);

        // Logs the name of the top activity at the moment the extra is stored.
        Logger.log(StringHelper.decode(""),
                "" + MiscUtils.getTopActivityName(MyApplication
                        .getInstance()));
        // 保存最新消息的key
        PrefsUtil.putString(
                StringHelper.decode("")
                        + MyApplication.currentUser.getPhone().longValue() + userId,
                newMsgExtraKey);
        // Logs the sender id together with the key just saved as the latest one for that sender.
        Logger.log(StringHelper.decode("") + userId + StringHelper.decode(""),
                newMsgExtraKey);

        // 当前正处于聊天界面中才处理
        String topActivityName = MiscUtils
                .getTopActivityName(MyApplication.getInstance());
        // As in markConversationRead, the update broadcast fires only while the chat screen is on
        // top; otherwise the key only stays in preferences.
        if (TextUtils.equals(topActivityName,
                ChatFragmentActivity.class.getCanonicalName())) {
            // 发送消息更新广播
            ChatBridge.getInstance().notifyMessageUpdated(newMsgExtraKey);
        }

        // 执行不同的动作
        applyExtraAction(msgExtra, msgStatus);

    }

    /**
     * 根据不同的消息扩展信息应用不同的动作
     *
     * @param msgExtra
     * @param msgStatus
     */
    private static void applyExtraAction(MessageExtra msgExtra, String msgStatus) {
        // A null extra results in no action.
        if (msgExtra != null) {
            // For this status a report is sent only when the extra has no reply, and never in
            // silent mode.
            if (TextUtils.equals(msgStatus, StringHelper.decode(""))) {

                // getReply() must be null for the report to fire; any reply object suppresses it.
                if (msgExtra.getReply() == null) {

                    // Silent mode suppresses the report.
                    if (!MyApplication.isSilentMode()) {
                        UmengEventReporter.reportReply();
                    }
                }
            } else if (TextUtils.equals(msgStatus, StringHelper.decode(""))) {
                // Starts from a decoded default, which is replaced only when the device type and
                // the device code are both present.
                String deviceCode = StringHelper.decode("");
                if (msgExtra.getDeviceType() != null && msgExtra.getDeviceCode() != null) {
                    // The device code is turned into text through intValue, so code 7 gives "7".
                    deviceCode = "" + msgExtra.getDeviceCode().intValue();
                }
                if (!MyApplication.isSilentMode()) {
                    // The report fires only when the device code differs from the default and
                    // silent mode is off.
                    if (!TextUtils.equals(deviceCode, StringHelper.decode(""))) {
                        UmengEventReporter.reportReply();
                    }
                }
            }
        }
    }

    /**
     * 根据推送更新当前用户信息
     *
     * @param jsObj
     */
    private static void applyUserUpdate(JSONObject jsObj) {
        // optString gives "" for a missing field, so a payload without this field matches neither
        // branch and changes nothing.
        String key = jsObj.optString(StringHelper.decode(""));
        if (TextUtils.equals(key, StringHelper.decode(""))) {

            // The vip flag is set to 1 whatever the payload says; only the info text is taken from
            // the JSON.
            String vip = jsObj.optString(StringHelper.decode(""));
            MyApplication.currentUser.setVip(1);
            MyApplication.currentUser.setVipInfo(vip);
            // Persists the updated user right after the change.
            MyApplication.saveUserData();
        } else if (TextUtils.equals(key, StringHelper.decode(""))) {
            // 更新爱情度、活力
            Double love = jsObj.optDouble(StringHelper.decode(""));
            // optDouble gives NaN when the field is missing or not numeric.
            Double energy = jsObj.optDouble(StringHelper.decode(""));
            // NaN and zero are both ignored, so a payload that carries only love leaves energy as
            // it was; for example, love 0 is skipped and energy 12.5 is stored.
            if (!Double.isNaN(love.doubleValue())
                    && love.doubleValue() != 0) {
                MyApplication.currentUser.setLove(love);
            }
            if (!Double.isNaN(energy.doubleValue())
                    && energy.doubleValue() != 0) {
                MyApplication.currentUser.setEnergy(energy);
            }
            // Saves even when neither value changed.
            MyApplication.saveUserData();
        }
    }

    /**
     * 属性存储
     *
     * @param t
     */
    public static void saveConversationDetails(String t, String messageId,
                                        String messageTs, Boolean hasUnReadMessage,
                                        String conversationType, String targetId,
                                        Boolean hasReadAndClickMore, Boolean onceLoad,
                                        String myPhone) {
        // A read-modify-write on the conversation map, with a new map created when none is stored
        // yet.
        cacheMap = cacheStore.get(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue()
                + t);
        if (cacheMap == null) {
            cacheMap = new ConcurrentHashMap<>();
        }
        // Each argument is written only when it is non-empty or non-null. Passing null keeps the
        // old value, and none of the entries can be removed through this method.
        if (!TextUtils.isEmpty(messageId)) {
            cacheMap.put(StringHelper.decode(""), messageId);
        }
        if (!TextUtils.isEmpty(messageTs)) {
            cacheMap.put(StringHelper.decode(""), messageTs);
        }
        if (hasUnReadMessage != null) {
            cacheMap.put(StringHelper.decode(""),
                    hasUnReadMessage);
        }

        if (!TextUtils.isEmpty(conversationType)) {
            cacheMap.put(StringHelper.decode(""), conversationType);
        }

        if (!TextUtils.isEmpty(targetId)) {
            cacheMap.put(StringHelper.decode(""), targetId);
        }
        if (hasReadAndClickMore != null) {
            cacheMap.put(StringHelper.decode(""),
                    hasReadAndClickMore);
        }

        if (onceLoad != null) {
            cacheMap.put(StringHelper.decode(""), onceLoad);
        }
        if (!TextUtils.isEmpty(myPhone)) {
            cacheMap.put(StringHelper.decode(""), myPhone);
        }
        // Writes the merged map back under the same composed key.
        CacheStore.put(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue()
                + t, cacheMap);
    }

    /**
     * 属性存储
     *
     * @param t
     */
    public static void saveConversationFlags(String t,
                                             String messageIdKey, Boolean hasReadAndClickMore,
                                             Boolean historyFlag, String myPhone) {
        // Passes messageIdKey on as the message id and historyFlag as the once-load flag; the
        // other fields stay untouched.
        saveConversationDetails(t, messageIdKey, null, null, null, null, hasReadAndClickMore,
                historyFlag, myPhone);
    }

    /**
     * Updates only the phone, the fresh-load flag and the message id key, using the same
     * skip-on-empty rule and the same key composition as saveConversationDetails.
     */
    public static void savePartialState(String t, String messageIdKey,
                                        String myPhone, Boolean freshLoad) {
        cacheMap = cacheStore.get(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue()
                + t);
        if (cacheMap == null) {
            cacheMap = new ConcurrentHashMap<>();
        }
        if (!TextUtils.isEmpty(myPhone)) {
            cacheMap.put(StringHelper.decode(""), myPhone);
        }
        if (freshLoad != null) {
            cacheMap.put(StringHelper.decode(""), freshLoad);
        }
        if (!TextUtils.isEmpty(messageIdKey)) {
            cacheMap.put(StringHelper.decode(""), messageIdKey);
        }
        CacheStore.put(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue()
                + t, cacheMap);
    }

    /**
     * 是否是已经标识为已读
     *
     * @param t
     * @param hasUnRead
     */
    public static void saveReadFlag(String t, Boolean hasUnRead) {
        // Even with a null flag, the map is still written back, so a call for an unknown
        // conversation stores an empty map.
        cacheMap = cacheStore.get(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue()
                + t);
        if (cacheMap == null) {
            cacheMap = new ConcurrentHashMap<>();
        }
        if (hasUnRead != null) {
            // markConversationRead passes false here to clear the flag it has just acted on.
            cacheMap.put(StringHelper.decode(""),
                    hasUnRead);
        }

        // Writes back under the user-id-based key, the same one markConversationRead reads.
        CacheStore.put(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue()
                + t, cacheMap);

    }

    /**
     * 将最新的消息一对一更新
     *
     * @param target
     * @param lastMessageId
     * @param type
     */
    public static void updateLastMessage(String target,
                                         Message lastMessageId, String type, Integer messageType) {
        // The type string chooses which slot of the map holds the last message; for any other type
        // the map is written back unchanged.
        cacheMap = cacheStore.get(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue()
                + target);
        if (cacheMap == null) {
            cacheMap = new ConcurrentHashMap<>();
        }
        if (TextUtils.equals(type, StringHelper.decode(""))) {
            // A non-null message is stored together with its message type. ConcurrentHashMap
            // rejects null values, so messageType must not be null here.
            if (lastMessageId != null) {
                cacheMap.put(StringHelper.decode(""), lastMessageId);
                cacheMap.put(StringHelper.decode(""), messageType);
            } else {
                // A null message clears both the message and its type, so the two never get out of
                // step.
                cacheMap.remove(StringHelper.decode(""));
                cacheMap.remove(StringHelper.decode(""));
            }

        } else if (TextUtils.equals(type, StringHelper.decode(""))) {
            // The second type keeps only a message and has no type entry.
            if (lastMessageId != null) {
                cacheMap.put(StringHelper.decode(""), lastMessageId);
            } else {
                cacheMap.remove(StringHelper.decode(""));
            }
        }
        // Writes the map back, which also creates an entry for a conversation that had none.
        CacheStore.put(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue()
                + target, cacheMap);
    }

    /**
     * 更新进入时用户的状态码
     *
     * @param t
     * @param statusCode
     */
    public static void initStatusCode(String t, Integer statusCode) {
        // Creates the conversation map on demand, so that the first status code can be recorded
        // even for a new conversation.
        cacheMap = cacheStore.get(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue()
                + t);
        if (cacheMap == null) {
            cacheMap = new ConcurrentHashMap<>();
        }
        // 如果不存在的话才更新
        if (cacheMap.get(StringHelper.decode("")) == null) {
            // The first code wins: with 1 already stored, a later call with 0 keeps 1. A null
            // statusCode would be rejected by ConcurrentHashMap.
            cacheMap.put(StringHelper.decode(""), statusCode);
        }
        CacheStore.put(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue()
                + t, cacheMap);
    }
    /**
     * 消耗未读消息标识
     */
    public static void consumeUnreadNotification(String t) {
        // Nothing happens for a conversation with no stored map.
        cacheMap = cacheStore.get(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue()
                + t);
        if (cacheMap != null) {
            // The consumed marker is read as a Boolean; absent counts as not yet consumed.
            Boolean hasUnRead = (Boolean) cacheMap
                    .get(StringHelper.decode(""));
            // Proceeds only while the marker is absent or false, so the event fires at most once
            // per conversation.
            if (hasUnRead == null || !hasUnRead) {
                // The status code was stored by initStatusCode; without one, nothing is reported
                // or marked.
                Integer status = (Integer) cacheMap.get(StringHelper.decode(""));
                if (status != null) {
                    // Code 0 reports a new-user consumption and code 1 a single one; any other
                    // code reports nothing but still sets the marker.
                    if (status.intValue() == 0) {
                        ActionEvents.onUnreadConsumedNew();
                    } else if (status.intValue() == 1) {
                        ActionEvents.onUnreadConsumedSingle();
                    }
                    // Setting the marker to true blocks later calls; the map is written back right
                    // after.
                    cacheMap.put(StringHelper.decode(""), true);
                    // 消耗未读消息的标识
                    CacheStore.put(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue()
                            + t, cacheMap);
                }
            }
        }
    }
    /**
     * 标识已发送未读消息标识
     */
    public static void markNotified(String t) {
        // As with the unread marker, a missing map means nothing is done.
        cacheMap = cacheStore.get(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue()
                + t);
        if (cacheMap != null) {
            // The notified marker is read as a Boolean; absent counts as not yet notified.
            Boolean hasNotified = (Boolean) cacheMap
                    .get(StringHelper.decode(""));
            // onNotified fires only the first time for each conversation, and the marker is then
            // set to true.
            if (hasNotified == null || !hasNotified) {
                ActionEvents.onNotified();
                cacheMap.put(StringHelper.decode(""), true);
                // Persists the marker so that later calls see it.
                CacheStore.put(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue()
                        + t, cacheMap);
            }
        }
    }

    /**
     * 获取会话状态
     *
     * @param t
     * @return
     */
    public static ConcurrentHashMap<String, Object> getConversationState(String t) {
        // Also leaves the shared cacheMap field pointing at this conversation's map.
        cacheMap = cacheStore.get(StringHelper.decode("") + MyApplication.getCurrentUserId().longValue()
                + t);
        // Returns the stored map itself, or null when no state exists.
        return cacheMap == null ? null : cacheMap;
    }
    /**
     * 集合与会话内容存储
     *
     * @param t
     * @param map
     */
    public static void saveConversationMap(String t,
                                ConcurrentHashMap<String, Object> map) {
        // Replaces the whole stored map for the conversation instead of merging it with existing
        // entries.
        CacheStore.put(
                StringHelper.decode("") + MyApplication.getCurrentUserId().longValue() + t, map);
    }

    /**
     * 点击push通知跳转
     *
     * @param ctx
     * @param data
     */
    public static boolean dispatchPushPayload(Context ctx, String data, Message latestMessage) {
        // Stays false unless one of the routers returns, which covers empty data, malformed JSON
        // and a payload with neither field.
        boolean consumed = false;
        if (!TextUtils.isEmpty(data)) {
            try {
                // Any exception thrown while parsing or routing is caught below and leaves
                // consumed false, even if an activity has already been started.
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject != null) {
                    // The first field selects the operations router; only when it is missing or
                    // null is the chat-message field checked.
                    if (!jsonObject.isNull(StringHelper.decode(""))) {
                        // 运营通知跳转
                        consumed = routeSimpleAction(ctx, jsonObject);
                    } else if (!jsonObject.isNull(StringHelper.decode(""))) {
                        // 即时聊天消息通知
                        consumed = routeMessageAction(ctx, jsonObject, latestMessage);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return consumed;
    }

    /**
     * 运营推荐
     *
     * @param ctx
     * @param jsonObject
     * @return
     */
    private static boolean routeSimpleAction(Context ctx, JSONObject jsonObject) {
        // Returns false only when the action field is missing; from then on the method always
        // returns true.
        if (jsonObject == null || jsonObject.isNull(StringHelper.decode(""))) {
            return false;
        }
        // A single Intent is shared by every branch, and each branch sets its own target class.
        Intent intent = new Intent();
        // Defaults from the opt calls: the action is "" and dataId is 0 when the fields are
        // missing.
        String action = jsonObject.optString(StringHelper.decode(""));
        long dataId = jsonObject.optLong(StringHelper.decode(""));
        // This action and the other no-jump actions still count as consumed.
        if (TextUtils.equals(action, StringHelper.decode(""))) {
            // 此动作无需跳转
        } else if (TextUtils.equals(action, StringHelper.decode(""))) {
            // Stores the current user id in preferences before opening the gift screen.
            PrefsUtil.putLong(
                    StringHelper.decode(""),
                    MyApplication.getCurrentUserId().longValue());
            intent.setClass(ctx, GiftActivity.class);
            ctx.startActivity(intent);
        }
        else if (TextUtils.equals(action, StringHelper.decode(""))) {
            // Stores dataId and an empty string in preferences before starting the detail screen,
            // rather than putting them in the intent.
            PrefsUtil.putLong(
                    StringHelper.decode(""),
                    dataId);
            PrefsUtil.putString(
                    StringHelper.decode(""),
                    "");
            intent.setClass(ctx, DetailTestActivitiy.class);
            ctx.startActivity(intent);
        } else if (TextUtils.equals(action, StringHelper.decode(""))) {
            // 此动作无需跳转
        } else if (TextUtils.equals(action, StringHelper.decode(""))) {
            // The detail screen is given a one-element Vector holding a Dynamic with only its id
            // set, plus position 0.
            intent.setClass(ctx, DynamicDetailActivity.class);
            Vector<Dynamic> resultVector;
            resultVector = new Vector<Dynamic>();
            Dynamic ti = new Dynamic();
            ti.setId(dataId);
            resultVector.add(ti);
            intent.putExtra(StringHelper.decode(""), resultVector);

            intent.putExtra(StringHelper.decode(""), 0);
            ctx.startActivity(intent);
        } else if (TextUtils.equals(action, StringHelper.decode(""))) {
            // Stores dataId in preferences before opening the reply list.
            PrefsUtil.putLong(StringHelper.decode(""), dataId);
            intent.setClass(ctx, ReplyListActivity.class);
            ctx.startActivity(intent);
        } else if (TextUtils.equals(action, StringHelper.decode(""))) {
            // Logs the action, then opens the follows list with a boolean extra set to true.
            Logger.log(StringHelper.decode(""), StringHelper.decode(""));
            intent.setClass(ctx, MyFollowsActivity.class);
            intent.putExtra(StringHelper.decode(""), true);
            ctx.startActivity(intent);
        } else if (TextUtils.equals(action, StringHelper.decode(""))) {
            // 我的首页
            intent.setClass(ctx, MeHomeActivity.class);
            // Opens the user's own home page, with no extra data.
            ctx.startActivity(intent);
        } else if (TextUtils.equals(action, StringHelper.decode(""))) {
            // 自己的id打开我的首页，否则打开他人首页
            if (TextUtils.equals(dataId + "", MyApplication.getCurrentUserId().longValue() + "")) {

                // Ids are compared as decimal strings, so a dataId equal to the current user id
                // opens the user's own home page instead.
                intent.setClass(ctx, MeHomeActivity.class);
                ctx.startActivity(intent);

            } else {
                // For any other id, the id is stored in preferences before the other user's home
                // page is opened.
                PrefsUtil.putLong(
                        StringHelper.decode(""),
                        dataId);
                intent.setClass(ctx, OthersHomeActivity.class);
                ctx.startActivity(intent);
            }
        } else if (TextUtils.equals(action, StringHelper.decode(""))
                || TextUtils.equals(action, StringHelper.decode(""))) {
            // 此动作无需跳转
        } else if (TextUtils.equals(action, StringHelper.decode(""))) {
            // Same preference hand-off as the earlier detail action: dataId, then an empty string.
            PrefsUtil.putLong(
                    StringHelper.decode(""),
                    dataId);
            PrefsUtil.putString(
                    StringHelper.decode(""),
                    "");
            intent.setClass(ctx, DetailTestActivitiy.class);
            ctx.startActivity(intent);
        } else if (TextUtils.equals(action, StringHelper.decode(""))) {
            // 更新用户未读消息
            MyApplication.userSettings.setDateNewsCount(0);
            // Resets the date news counter to zero before opening the list of replied dates.
            intent.setClass(ctx, ReplyDateListActivity.class);
            ctx.startActivity(intent);

        } else if (TextUtils.equals(action, StringHelper.decode(""))) {
            // 更新用户未读消息
            MyApplication.userSettings.setDateNewsCount(0);
            // Resets the same date news counter before opening the list of created dates.
            intent.setClass(ctx, CreateDateListActivity.class);
            ctx.startActivity(intent);
        }
        else if (TextUtils.equals(action, StringHelper.decode(""))) {
            // A dataId of 0, which is also what a missing id gives, launches nothing, yet the
            // payload still counts as consumed.
            if (dataId != 0) {
                PrefsUtil.putString(StringHelper.decode(""), dataId + "");
                intent.setClass(ctx, InterestListActivity.class);
                ctx.startActivity(intent);
            }

        } else if (TextUtils.equals(action, StringHelper.decode(""))) {
            // 完善资料页面
            intent.setClass(ctx, PersonalDetailsEditorActivity.class);
            // Opens the profile editor, with no extra data.
            ctx.startActivity(intent);
        }
        else if (TextUtils.equals(action, StringHelper.decode(""))) {
            // H5约会
            intent.setClass(ctx, VipH5DateListActivity.class);
            // Opens the H5 date list screen, with no extra data.
            ctx.startActivity(intent);
        } else {
            // An unknown action shows a long toast instead of navigating, and still returns true.
            Toast.makeText(ctx,
                    StringHelper.decode(""),
                    Toast.LENGTH_LONG).show();
        }
        return true;
    }

    /**
     * 聊天信息
     */
    private static boolean routeMessageAction(Context ctx, JSONObject jsonObject, Message latestMessage) {
        // Returns false only when the key field is missing; every other path returns true.
        if (jsonObject == null || jsonObject.isNull(StringHelper.decode(""))) {
            return false;
        }
        // The key selects a screen, and the ids it needs are read from other fields of the same
        // JSON.
        String key = jsonObject.optString(StringHelper.decode(""));
        if (TextUtils.equals(key, StringHelper.decode(""))) {
            String userStrId = jsonObject
                    .optString(StringHelper.decode(""));
            // An empty id stops here, yet the payload still counts as consumed.
            if (TextUtils.isEmpty(userStrId)) {
                return true;
            }
            // Long.parseLong needs a decimal id; anything else throws, and dispatchPushPayload
            // then catches the exception and returns false.
            PrefsUtil.putLong(StringHelper.decode(""), Long.parseLong(userStrId));
            Intent itntoThreadDetailsUpper = new Intent(ctx, DetailTestActivitiy.class);
            ctx.startActivity(itntoThreadDetailsUpper);
            return true;
        } else if (TextUtils.equals(key, StringHelper.decode(""))) {
            String userStrId = jsonObject
                    .optString(StringHelper.decode(""));
            jsonObject.optString(StringHelper.decode(""));
            // Stores the parsed id and an empty string in preferences before opening the detail
            // screen.
            PrefsUtil.putLong(StringHelper.decode(""), Long.parseLong(userStrId));
            PrefsUtil.putString(StringHelper.decode(""), "");
            ctx.startActivity(new Intent(ctx, DetailTestActivitiy.class));
            return true;
        } else if (TextUtils.equals(key, StringHelper.decode(""))) {
            String userId = jsonObject
                    .optString(StringHelper.decode(""));
            String targetId = jsonObject.optString(StringHelper.decode(""));
            // Without a user id, nothing opens.
            if (TextUtils.isEmpty(userId)) {
                return true;
            }
            // 不是自己
            if (TextUtils.equals(targetId, MyApplication.getCurrentUserId().longValue() + "")) {
                return true;
            }
            // The user id is handed to the reply list through preferences.
            PrefsUtil.putLong(StringHelper.decode(""),
                    Long.parseLong(userId));
            ctx.startActivity(new Intent(ctx, ReplyListActivity.class));
            return true;
        } else if (TextUtils.equals(key, StringHelper.decode(""))) {
            // 约会详情
            String dateid = jsonObject
                    .optString(StringHelper.decode(""));
            // The date detail opens only when the date id is non-empty; it is passed as a string
            // extra.
            if (!TextUtils.isEmpty(dateid)) {
                Intent intent = new Intent(ctx,
                        DateThemeDetailActivity.class);
                intent.putExtra(StringHelper.decode(""), dateid);
                ctx.startActivity(intent);
            }
            return true;
        }
        else if (TextUtils.equals(key, StringHelper.decode(""))) {
            String stridDetail = jsonObject
                    .optString(StringHelper.decode(""));
            latestMessage.getSenderUserId();
            // Stores the parsed id and an empty string in preferences before opening the detail
            // screen.
            PrefsUtil.putLong(StringHelper.decode(""),
                    Long.parseLong(stridDetail));

            PrefsUtil.putString(
                    StringHelper.decode(""),
                    "");

            Intent intent = new Intent(ctx, DetailTestActivitiy.class);
            ctx.startActivity(intent);
            return true;
        } else if (TextUtils.equals(key, StringHelper.decode(""))) {
            String userStr = jsonObject.optString(StringHelper.decode(""));
            // When the id is empty, no branch returns here, so the method falls through to the
            // final return true.
            if (!TextUtils.isEmpty(userStr)) {
                PrefsUtil.putLong(StringHelper.decode(""),
                        Long.parseLong(userStr));

                PrefsUtil.putString(
                        StringHelper.decode(""),
                        "");
                Intent intent = new Intent(ctx, DetailTestActivitiy.class);
                ctx.startActivity(intent);
                return true;
            }
        }
        else if(TextUtils.equals(key,StringHelper.decode(""))){
            //充值页面
            PayTag payTag = new PayTag();
            // Each field uses opt defaults, so a missing id and pay type become 0, and a missing
            // price becomes "NaN" once joined with "".
            payTag.setId(jsonObject.optLong(StringHelper.decode("")));
            payTag.setPayType(jsonObject.optInt(StringHelper.decode("")));
            payTag.setPrice(jsonObject.optDouble(StringHelper.decode("")) + "");
            payTag.setDescription(jsonObject.optString(StringHelper.decode("")) + "");
            // The channel is a fixed decoded value, not taken from the payload.
            String channel = StringHelper.decode("");
            payTag.setChannel(channel);

            // Reports that the pay screen was opened before it starts.
            UmengEventReporter.reportPayOpen();

            Intent tiPay = new Intent(ctx,
                    PayActivity1.class);
            Bundle bundle = new Bundle();
            // The PayTag goes to PayActivity1 as a Serializable in a Bundle.
            bundle.putSerializable(StringHelper.decode(""), payTag);
            tiPay.putExtras(bundle);
            ctx.startActivity(tiPay);
            return true;
        }
        else if (TextUtils.equals(key, StringHelper.decode(""))) {
            // 打开网址
            if (latestMessage.getContent() instanceof RichContentMessage) {
                RichContentMessage msg = (RichContentMessage) latestMessage
                        .getContent();
                Intent intent = new Intent();
                // Uses a decoded intent action with the URL as its data.
                intent.setAction(StringHelper.decode(""));
                intent.setData(Uri.parse(msg.getUrl()));
                ctx.startActivity(intent);
                return true;
            }
        } else if (TextUtils.equals(key, StringHelper.decode(""))) {
            // 打开h5，嵌入式界面
            if (latestMessage.getContent() instanceof RichContentMessage) {
                RichContentMessage msg = (RichContentMessage) latestMessage
                        .getContent();
                // Opens the URL inside the app's embedded HTML screen, along with a title taken
                // from the JSON.
                Intent intentDate = new Intent(ctx, EmbedHtmlActivity.class);
                intentDate.putExtra(StringHelper.decode(""), msg.getUrl());
                intentDate.putExtra(StringHelper.decode(""),
                        jsonObject.optString(StringHelper.decode("")));
                ctx.startActivity(intentDate);
            }
        }

        // Keys that match nothing, and rich-content keys whose message is not rich content, still
        // return true.
        return true;
    }

    /**
     * 检测最新消息实体，以获取消息Extra信息
     *
     * @param curMessage
     */
    public static void checkLatestMessages(final Message curMessage) {

        // Logs the target id of the conversation being checked.
        Logger.log(StringHelper.decode(""), StringHelper.decode("")
                + curMessage.getTargetId());
        // Requests up to 2 recent messages of the private conversation with the message's target,
        // asynchronously; the result arrives in the callback.
        RongIM.getInstance().getLatestMessages(
                Conversation.ConversationType.PRIVATE, curMessage.getTargetId(),
                2, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // The raw result is cast to a list of Message before it is examined.
                        handleLatestMessages((List<Message>) object);
                    }

                    // A failed fetch is ignored, so no analytics are sent.
                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }

                    public void handleLatestMessages(List<Message> messages) {
                        Logger.log(StringHelper.decode(""),
                                StringHelper.decode(""));
                        // Index 0 is treated as the newest message and index 1 as the one before
                        // it.
                        if (messages != null && messages.size() > 0) {
                            String extraStr = getMessageExtra(messages
                                    .get(0));

                            // The first-message check needs two messages, so a conversation with a
                            // single message never reports one.
                            if (messages.size() > 1) {
                                String lastExtraStr = getMessageExtra(messages
                                        .get(1));
                                // A previous message without an extra, followed by a newest
                                // message sent by someone else, counts as a first message. The
                                // sender is compared with the user's phone as text.
                                if (TextUtils.isEmpty(lastExtraStr)) {
                                    // 前一条消息Extra为空，并且最新消息不是本人发的
                                    if (!TextUtils.equals(
                                            messages.get(0).getSenderUserId(),
                                            MyApplication.currentUser.getPhone().longValue() + "")) {
                                        UmengEventReporter.reportFirstMessage();
                                        Logger.log(StringHelper.decode(""),
                                                StringHelper.decode(""));
                                    }
                                }
                            }

                            // An extra that is missing or malformed yields null, which skips both
                            // checks.
                            JSONObject msgExtra = parseJsonOrNull(extraStr);
                            if (msgExtra != null) {
                                // A greeting needs the type field to equal a decoded value and a
                                // second field to be absent; messages sent by the current user are
                                // not counted.
                                if (msgExtra != null
                                        && TextUtils
                                        .equals(msgExtra.optString(StringHelper.decode("")),
                                                StringHelper.decode(""))
                                        && msgExtra
                                        .isNull(StringHelper.decode(""))) {
                                    // 排除本人发送的消息
                                    if (!TextUtils.equals(
                                            messages.get(0).getSenderUserId(),
                                            MyApplication.currentUser.getPhone().longValue() + "")) {
                                        UmengEventReporter.reportGreeting();

                                        Logger.log(StringHelper.decode(""),
                                                StringHelper.decode(""));
                                    }
                                }
                                // The web-message check is separate from the greeting check, so
                                // one message can trigger both reports.
                                if (msgExtra != null
                                        && TextUtils
                                        .equals(msgExtra.optString(StringHelper.decode("")),
                                                StringHelper.decode(""))) {
                                    // 排除本人发送的消息
                                    if (!TextUtils.equals(
                                            messages.get(0).getSenderUserId(),
                                            MyApplication.currentUser.getPhone().longValue() + "")) {

                                        UmengEventReporter.reportWebMessage();
                                        Logger.log(StringHelper.decode(""),
                                                StringHelper.decode(""));
                                    }
                                }
                            }
                        } else {

                            Logger.log(StringHelper.decode(""),
                                    StringHelper.decode(""));
                        }
                    }
                });
    }

    /**
     * Returns null for an empty string and for any text that is not a JSON object; parse errors
     * are printed, never thrown.
     */
    protected static JSONObject parseJsonOrNull(String message) {
        if (!TextUtils.isEmpty(message)) {
            JSONObject resultJsonObj = null;
            try {
                resultJsonObj = new JSONObject(message);
                return resultJsonObj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取消息Extra信息
     *
     * @param latestMessage
     * @return
     */
    public static String getMessageExtra(Message latestMessage) {
        // Only text, image, voice and rich content messages carry an extra here; any other content
        // returns null.
        MessageContent msgContent = latestMessage.getContent();
        String extraStr = null;
        if (msgContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) msgContent;
            extraStr = textMessage.getExtra();
            // Text messages log their body, then the sender id together with the body and the
            // extra.
            Logger.log(
                    StringHelper.decode(""),
                    StringHelper.decode("")
                            + textMessage.getContent());
            Logger.log(StringHelper.decode("")
                            + latestMessage.getSenderUserId(),
                    StringHelper.decode("")
                            + textMessage.getContent() + StringHelper.decode("")
                            + extraStr);
        } else if (msgContent instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) msgContent;
            // Image messages contribute their extra and log a fixed line.
            extraStr = imageMessage.getExtra();

            Logger.log(StringHelper.decode(""),
                    StringHelper.decode(""));

        } else if (msgContent instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) msgContent;
            // Voice messages contribute their extra with no logging.
            extraStr = voiceMessage.getExtra();
        } else if (msgContent instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) msgContent;
            // Rich content messages contribute their extra and log a fixed line.
            extraStr = richContentMessage.getExtra();

            Logger.log(StringHelper.decode(""),
                    StringHelper.decode(""));

        }
        // Returns whatever extra was found, or null when there is none.
        return extraStr;
    }

    /**
     * 发送富文本消息
     *  @param ctx
     * @param title
     * @param desc
     * @param imgUrl
     * @param user
     * @param customContent
     * @param start
     * @param sendHandler
     * @param sendWhat
     */
    public static void sendRichContentMessage(Context ctx, String title,
                                              String desc, String imgUrl, final User user,
                                              String customContent, boolean start, final Handler sendHandler, final int sendWhat) {
        // Returns silently when the user is null, when the connection is not CONNECTED, or when
        // there is neither a customContent containing a decoded marker nor a non-empty title,
        // description and image URL.
        if (user == null
                || !RongIM.getInstance().getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
                || !((customContent != null && customContent.contains(StringHelper.decode(""))) || (!TextUtils
                .isEmpty(title) && !TextUtils.isEmpty(desc) && !TextUtils
                .isEmpty(imgUrl)))) {
            return;
        }
        // The numeric user id, turned into text, is the conversation target.
        long userId = user.getUserId();
        // When start is true, the private chat window opens before the message is sent.
        if (start) {
            // 打开聊天回话窗口
            RongIM.getInstance().startPrivateChat(ctx, userId + "",
                    user.getName() + "");
        }
        // An empty description is replaced with "" so the message always carries a string.
        RichContentMessage content = RichContentMessage.obtain(title,
                TextUtils.isEmpty(desc) ? "" : desc, imgUrl);
        // customContent becomes the message extra, which getMessageExtra reads back on the
        // receiving side.
        if (!TextUtils.isEmpty(customContent)) {
            content.setExtra(customContent);
        }
        // Sends into the private conversation with the user, with empty strings for the two
        // push-related arguments.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                userId + "", content, "", "",
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // The success result is cast to the message id, which handleSendResult
                        // does not use.
                        handleSendResult((Integer) object);
                    }

                    public void handleSendResult(Integer messageId) {
                        // The Handler is optional; when it is given, a message with what =
                        // sendWhat is posted on success only.
                        if (sendHandler != null) {
                            sendHandler.obtainMessage(sendWhat).sendToTarget();
                        }
                    }

                    // Failures are only logged, so the Handler never hears of them.
                    @Override
                    public void onError(Integer e,
                                        RongIMClient.ErrorCode errorCode) {
                        // 发送失败
                        Logger.log(StringHelper.decode(""),
                                StringHelper.decode("")
                                        + errorCode.toString());
                    }
                }, null);
    }

    /**
     * 发送文本消息+handler
     * @param tag
     * @param sendHandler
     * @param sendWhat
     */
    public static void sendTextMessage(String text, final String currentUserId,
                                       String tag, final Handler sendHandler, final int sendWhat) {
        // 最终的消息内容
        TextMessage content = TextMessage.obtain(text);
        // A non-empty tag becomes the extra, which receivers parse as JSON in
        // handleReceivedMessage.
        if (!TextUtils.isEmpty(tag)) {
            content.setExtra(tag);
            Logger.log(StringHelper.decode(""),
                    StringHelper.decode(""));
        }
        // currentUserId is used as the target id of the private conversation.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                currentUserId, content, "", "",
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleSendResult((Integer) object);
                    }

                    public void handleSendResult(Integer messageId) {
                        // As with rich messages, sendWhat is posted only after a successful send.
                        if (sendHandler != null) {
                            sendHandler.obtainMessage(sendWhat).sendToTarget();
                        }
                    }


                    // A failed send is logged with its error code, and the caller is not told.
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        // 发送失败
                        Logger.log(StringHelper.decode(""),
                                StringHelper.decode("")
                                        + errorCode.toString());
                    }
                }, null);
    }


}
