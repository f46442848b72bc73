/*
 * Incoming messages whose extra JSON carries a recall field are held per conversation target id,
 * and the recall page is opened instead of handling them normally. flushPendingActions later
 * replays the held messages through the normal received-message path. The static map is shared
 * state, so grouping and removal both happen under its lock.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.ChatMessageManager;

import io.rong.imlib.model.Message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 召回消息：对方发来的带召回标记的消息先记下并打开召回页(RecallActivity)，不按普通消息处理；
 * 用户打开与对方的会话时，再按普通消息处理记下的消息
 */
public class MessageRecallHandler {
    /**
     * Maps a target id to its held messages in arrival order. An entry exists only from the first
     * held message until the next flush for that target.
     */
    private static final Map<String, List<Message>> pendingMessages = new ConcurrentHashMap<String, List<Message>>();

    /**
     * @return 消息已作为召回消息处理
     */
    public static boolean dispatchCommand(Message message, int left) {
        String extra = ChatMessageManager.getMessageExtra(message);
        if (TextUtils.isEmpty(extra)) {
            return false;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(extra);
        } catch (JSONException e) {
            return false;
        }
        if (jsonObject.isNull(StringHelper.lookup(""))) {
            return false;
        }
        // The lock makes get-or-create-then-add atomic, so two messages arriving together for the
        // same target cannot each create a list and lose one.
        synchronized (pendingMessages) {
            List<Message> messages = pendingMessages.get(message.getTargetId());
            if (messages == null) {
                messages = new CopyOnWriteArrayList<Message>();
                pendingMessages.put(message.getTargetId(), messages);
            }
            messages.add(message);
        }
        CommandMessageHandler.startRecallActivity(message.getSenderUserId(), jsonObject.optString(StringHelper.lookup("")));
        return true;
    }

    /**
     * 处理与对方的会话中记下的召回消息
     */
    public static void flushPendingActions(String targetId) {
        List<Message> messages;
        synchronized (pendingMessages) {
            // Removing under the same lock hands the whole list to this caller, and a message held
            // later goes into a fresh list. A null id is skipped because a concurrent hash map
            // rejects null keys.
            messages = targetId == null ? null : pendingMessages.remove(targetId);
        }
        if (messages != null) {
            for (Message message : messages) {
                ChatMessageManager.handleReceivedMessage(message);
            }
        }
    }
}
