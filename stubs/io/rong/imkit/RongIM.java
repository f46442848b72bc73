/* Stand-in for the RongCloud IM SDK (io.rong.imkit): an in-process IM, in memory. */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM client. Every user's conversations and messages live in memory in this process; the token given to connect
 * stands for the connected user's id (there is no server to resolve it). A sent message lands in the sender's
 * conversation (SEND) and in the target user's (RECEIVE, unread); when the target is the connected user, the extension
 * modules, the OnReceiveMessageListener and the unread observers hear of it. Callbacks run on the main thread.
 */
public class RongIM {
    private static RongIM instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Store> stores = new HashMap<>();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers = new ConcurrentHashMap<>();
    private int nextMessageId = 1;
    private String userId;
    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private RongIMClient.OnReceiveMessageListener receiveListener;
    private RongIMClient.ConnectionStatusListener connectionStatusListener;
    private OnSendMessageListener sendMessageListener;

    /** One user's conversations (by type and peer) and messages (in the order they came). */
    private static class Store {
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final List<Message> messages = new ArrayList<>();
    }

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    /** Starts the IM for this process, empty. */
    public static void init(Context context) {
        RongContext.init(context);
        synchronized (RongIM.class) {
            instance = new RongIM();
        }
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        RongIM im = getInstance();
        if (TextUtils.isEmpty(token)) {
            im.post(() -> callback.onTokenIncorrect());
            return;
        }
        synchronized (im) {
            im.userId = token;
        }
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onConnect(token);
        }
        im.setStatus(ConnectionStatus.CONNECTED, () -> callback.onSuccess(token));
    }

    public void disconnect() {
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDisconnect();
        }
        setStatus(ConnectionStatus.DISCONNECTED, null);
    }

    public void logout() {
        disconnect();
        synchronized (this) {
            userId = null;
        }
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    private void setStatus(final ConnectionStatus newStatus, final Runnable first) {
        status = newStatus;
        post(() -> {
            if (first != null) {
                first.run();
            }
            if (connectionStatusListener != null) {
                connectionStatusListener.onChanged(newStatus);
            }
        });
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        getInstance().connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        getInstance().receiveListener = listener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        RongContext.getInstance().setConversationBehaviorListener(listener);
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        RongContext.getInstance().setConversationListBehaviorListener(listener);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongContext.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongContext.getInstance().refreshUserInfoCache(userInfo);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    /** Opens the app's conversation screen (the activity whose intent filter takes rong://<package>/conversation/private), if there is one. */
    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
            String pushData, final RongIMClient.SendMessageCallback callback, final RongIMClient.ResultCallback<Message> resultCallback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(message);
                }
            }

            @Override
            public void onSuccess(Message message) {
                if (callback != null) {
                    callback.onSuccess(Integer.valueOf(message.getMessageId()));
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(message.getMessageId(), errorCode);
                }
            }
        });
    }

    /**
     * The message (after the OnSendMessageListener's onSend; null drops it) is stored; it fails when not connected. The
     * listener hears only of the connected user's own messages, not of one sent as another user (a peer's message).
     */
    public void sendMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final boolean own;
        synchronized (this) {
            own = message.getSenderUserId() == null || TextUtils.equals(message.getSenderUserId(), userId);
        }
        final Message sent = sendMessageListener == null || !own ? message : sendMessageListener.onSend(message);
        if (sent == null) {
            return;
        }
        final RongIMClient.ErrorCode error = status == ConnectionStatus.CONNECTED ? null : RongIMClient.ErrorCode.NOT_CONNECTED;
        Message received = null;
        boolean toMe;
        synchronized (this) {
            if (sent.getSenderUserId() == null) {
                sent.setSenderUserId(userId);
            }
            sent.setMessageDirection(Message.MessageDirection.SEND);
            sent.setSentTime(System.currentTimeMillis());
            sent.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            store(sent.getSenderUserId(), sent);
            toMe = error == null && TextUtils.equals(sent.getTargetId(), userId);
            if (error == null) {
                boolean isPrivate = sent.getConversationType() == Conversation.ConversationType.PRIVATE;
                received = Message.obtain(isPrivate ? sent.getSenderUserId() : sent.getTargetId(), sent.getConversationType(), sent.getContent());
                received.setSenderUserId(sent.getSenderUserId());
                received.setMessageDirection(Message.MessageDirection.RECEIVE);
                received.setSentStatus(Message.SentStatus.SENT);
                received.setSentTime(sent.getSentTime());
                store(sent.getTargetId(), received);
            }
        }
        final Message delivered = toMe ? received : null;
        post(() -> {
            if (callback != null) {
                callback.onAttached(sent);
                if (error == null) {
                    callback.onSuccess(sent);
                } else {
                    callback.onError(sent, error);
                }
            }
            if (sendMessageListener != null && own) {
                sendMessageListener.onSent(sent, error == null ? null : SentMessageErrorCode.NOT_CONNECTED);
            }
            if (delivered != null) {
                receive(delivered);
            }
        });
    }

    private void receive(Message message) {
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onReceivedMessage(message);
        }
        if (receiveListener != null) {
            receiveListener.onReceived(message, 0);
        }
        notifyUnreadObservers();
    }

    /** A message put into the connected user's conversation without sending; it counts as read. */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content,
            RongIMClient.ResultCallback<Message> callback) {
        insertMessage(type, targetId, senderUserId, content, System.currentTimeMillis(), callback);
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content,
            long sentTime, RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSentStatus(Message.SentStatus.SENT);
        message.getReceivedStatus().setRead();
        message.setMessageDirection(TextUtils.equals(senderUserId, userId) ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        insert(message, senderUserId, sentTime, callback);
    }

    /** A received message put into the connected user's conversation; unread unless its status says read. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
            Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setReceivedStatus(receivedStatus);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        insert(message, senderUserId, sentTime, callback);
    }

    private void insert(final Message message, String senderUserId, long sentTime, final RongIMClient.ResultCallback<Message> callback) {
        final Store store;
        synchronized (this) {
            message.setSenderUserId(senderUserId);
            message.setSentTime(sentTime);
            store = current();
            if (store != null) {
                store(userId, message);
            }
        }
        reply(callback, store != null, message);
        if (store != null) {
            post(this::notifyUnreadObservers);
        }
    }

    /** The conversation's latest messages, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
            RongIMClient.ResultCallback<List<Message>> callback) {
        List<Message> latest = new ArrayList<>();
        Store store;
        synchronized (this) {
            store = current();
            for (int i = store == null ? -1 : store.messages.size() - 1; i >= 0 && latest.size() < count; i--) {
                if (store.messages.get(i).getConversationType() == type && TextUtils.equals(store.messages.get(i).getTargetId(), targetId)) {
                    latest.add(store.messages.get(i));
                }
            }
        }
        reply(callback, store != null, latest);
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, RongIMClient.ResultCallback<Boolean> callback) {
        boolean found = false;
        Store store;
        synchronized (this) {
            store = current();
            for (Message message : store == null ? new ArrayList<Message>() : store.messages) {
                if (message.getMessageId() == messageId) {
                    message.setSentStatus(sentStatus);
                    found = true;
                }
            }
        }
        reply(callback, store != null, found);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        Store store;
        synchronized (this) {
            store = current();
            if (store != null) {
                int[] ids = messageIds.clone();
                Arrays.sort(ids);
                store.messages.removeIf(message -> Arrays.binarySearch(ids, message.getMessageId()) >= 0);
            }
        }
        reply(callback, store != null, true);
        post(this::notifyUnreadObservers);
    }

    /** Conversations with their unread counts and latest times: pinned first, then the newest. */
    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        List<Conversation> list = new ArrayList<>();
        Store store;
        synchronized (this) {
            store = current();
            for (Conversation conversation : store == null ? new ArrayList<Conversation>() : store.conversations.values()) {
                list.add(fill(store, conversation));
            }
        }
        list.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        reply(callback, store != null, list);
    }

    /** Takes the conversation off the list; its messages stay. */
    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed;
        Store store;
        synchronized (this) {
            store = current();
            removed = store != null && store.conversations.remove(key(type, targetId)) != null;
        }
        reply(callback, store != null, removed);
        post(this::notifyUnreadObservers);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
            RongIMClient.ResultCallback<Boolean> callback) {
        Store store;
        synchronized (this) {
            store = current();
            if (store != null) {
                conversation(store, type, targetId).setTop(isTop);
            }
        }
        reply(callback, store != null, true);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        Store store;
        synchronized (this) {
            store = current();
            for (Message message : store == null ? new ArrayList<Message>() : store.messages) {
                if (message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId)) {
                    message.getReceivedStatus().setRead();
                }
            }
        }
        reply(callback, store != null, true);
        post(this::notifyUnreadObservers);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Integer> callback) {
        Store store;
        int count;
        synchronized (this) {
            store = current();
            count = unread(store, new Conversation.ConversationType[]{type}, targetId);
        }
        reply(callback, store != null, count);
    }

    /** The observer hears the unread count over these conversation types now and at every change. */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        unreadObservers.put(observer, types);
        post(this::notifyUnreadObservers);
    }

    private void notifyUnreadObservers() {
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> entry : unreadObservers.entrySet()) {
            int count;
            synchronized (this) {
                count = unread(current(), entry.getValue(), null);
            }
            entry.getKey().onCountChanged(count);
        }
    }

    /** Unread received messages in the listed conversations of these types (all types if null; all peers if targetId is null). */
    private int unread(Store store, Conversation.ConversationType[] types, String targetId) {
        int count = 0;
        for (Message message : store == null ? new ArrayList<Message>() : store.messages) {
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead()
                    && store.conversations.containsKey(key(message.getConversationType(), message.getTargetId()))
                    && (types == null || Arrays.asList(types).contains(message.getConversationType()))
                    && (targetId == null || targetId.equals(message.getTargetId()))) {
                count++;
            }
        }
        return count;
    }

    private Conversation fill(Store store, Conversation conversation) {
        conversation.setUnreadMessageCount(unread(store, new Conversation.ConversationType[]{conversation.getConversationType()},
                conversation.getTargetId()));
        for (Message message : store.messages) {
            if (message.getConversationType() == conversation.getConversationType()
                    && TextUtils.equals(message.getTargetId(), conversation.getTargetId())) {
                conversation.setSentTime(message.getSentTime());
            }
        }
        return conversation;
    }

    private Store current() {
        return userId == null ? null : store(userId);
    }

    private Store store(String user) {
        Store store = stores.get(user);
        if (store == null) {
            store = new Store();
            stores.put(user, store);
        }
        return store;
    }

    /** Gives the message its id and puts it into the user's conversation with its peer. */
    private void store(String user, Message message) {
        message.setMessageId(nextMessageId++);
        Store store = store(user);
        store.messages.add(message);
        conversation(store, message.getConversationType(), message.getTargetId());
    }

    private static Conversation conversation(Store store, Conversation.ConversationType type, String targetId) {
        Conversation conversation = store.conversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = Conversation.obtain(type, targetId);
            store.conversations.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private <T> void reply(final RongIMClient.ResultCallback<T> callback, final boolean ok, final T result) {
        if (callback != null) {
            post(() -> {
                if (ok) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
                }
            });
        }
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    public enum SentMessageErrorCode {
        NOT_CONNECTED
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        /** Returns the message to send, or null to drop it. */
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }
}
