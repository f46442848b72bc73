/*
 * A lazily created singleton that relays signaling and call events to one registered CallListener.
 * Each event method passes its arguments unchanged to the listener method of the same name. The
 * exception is onError, which goes to onError3. Events that arrive while no listener is set are
 * dropped. onPermissionResult and onIgnoredEvent pass nothing on. setListener replaces any earlier
 * listener and returns the manager, so it can be chained after getInstance().
 */
package cn.pelderix.meetoftuhao.module.agoracall.util;

import cn.pelderix.meetoftuhao.StringHelper;

/**
 * 声网回调管理器
 */
public class AgoraCallManager {
    private static final String TAG = StringHelper.lookup("");
    /**
     * Holds only one listener at a time; a later setListener replaces it, and passing null
     * silences every event.
     */
    private CallListener listener;
    public static AgoraCallManager instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private AgoraCallManager() {
    }

    /**
     * The outer null test skips locking once the instance exists. The inner test, run under the
     * class lock, stops two threads that both saw null from building two instances.
     */
    public static AgoraCallManager getInstance() {
        if (instance == null) {
            synchronized (AgoraCallManager.class) {
                if (instance == null) {
                    instance = new AgoraCallManager();
                }
            }
        }
        return instance;
    }

    public void onLoginState(int state) {
        // Every forwarding method repeats this null test, so events that arrive before
        // setListener, or after the listener is cleared, are lost rather than queued.
        if (listener != null) {
            listener.onLoginState(state);
        }
    }

    public void onLogoutState(int state) {
        if (listener != null) {
            listener.onLogoutState(state);
        }
    }

    public void onStatusChanged(int oldStatus, int newStatus) {
        if (listener != null) {
            listener.onStatusChanged(oldStatus, newStatus);
        }
    }

    public void onCallState(int state) {
        if (listener != null) {
            listener.onCallState(state);
        }
    }

    public void onCallEnd(int state) {
        if (listener != null) {
            listener.onCallEnd(state);
        }
    }

    public void onMessageReceived(String account) {
        if (listener != null) {
            listener.onMessageReceived(account);
        }
    }

    public void onInviteReceived(String account, int isTwoOnly) {
        if (listener != null) {
            listener.onInviteReceived(account, isTwoOnly);
        }
    }

    public void onChannelLeft(String name, int reason) {
        if (listener != null) {
            listener.onChannelLeft(name, reason);
        }
    }

    public void onTimeout(String name, int type) {
        if (listener != null) {
            listener.onTimeout(name, type);
        }
    }

    public void onChannelError(String name, int err) {
        if (listener != null) {
            listener.onChannelError(name, err);
        }
    }

    /**
     * Accepts permission results but neither stores nor forwards them, so a listener does not see
     * them through this method.
     */
    public void onPermissionResult(String[] permissions, int[] grantResults) {

    }

    public void onInviteUpdated(String account, int type, int status) {
        if (listener != null) {
            listener.onInviteUpdated(account, type, status);
        }
    }

    /**
     * Has the same shape as onCallResponded, but drops the event without reaching the listener.
     */
    public void onIgnoredEvent(String tag, String account, String exInfo, String callInfo) {

    }

    public void onCallResponded(String tag, String account, int isCalling, String info) {
        if (listener != null) {
            listener.onCallResponded(tag, account, isCalling, info);
        }
    }

    public void onPeerUpdated(String name, String account, int status) {
        if (listener != null) {
            listener.onPeerUpdated(name, account, status);
        }
    }

    public void onRoomClosed(String name, String account, int isTwoOnly, String roomId) {
        if (listener != null) {
            listener.onRoomClosed(name, account, isTwoOnly, roomId);
        }
    }

    public void onReconnected(String roomId, String ts, int event, String data) {
        if (listener != null) {
            listener.onReconnected(roomId, ts, event, data);
        }
    }

    public void onCallRequested(String peer, String room, int reason, int isTwoOnly, String address) {
        if (listener != null) {
            listener.onCallRequested(peer, room, reason, isTwoOnly, address);
        }
    }

    public void onPeerLeft(String tag, String account, int openavsuccess, String roomId) {
        if (listener != null) {
            listener.onPeerLeft(tag, account, openavsuccess, roomId);
        }
    }

    public void onRoomUpdated(String name, String account, int state) {
        if (listener != null) {
            listener.onRoomUpdated(name, account, state);
        }
    }

    /**
     * All six arguments pass through untouched; channelId and maxBitrate arrive as text, not
     * numbers.
     */
    public void onCallDetailsReceived(String tag, String account, int isIncoming, String channelId, String maxBitrate, String info) {
        if (listener != null) {
            listener.onCallDetailsReceived(tag, account, isIncoming, channelId, maxBitrate, info);
        }
    }

    //频道连接事件
    public void onChannelJoined(String name, int reason) {
        if (listener != null) {
            listener.onChannelJoined(name, reason);
        }
    }

    //登出事件
    public void onLogout(String account) {
        if (listener != null) {
            listener.onLogout(account);
        }
    }

    //返回错误消息
    public void onError(String account) {
        // Routed to onError3, so listener implementations handle errors in that method, not in one
        // named onError.
        if (listener != null) {
            listener.onError3(account);
        }
    }

    public void onInviteAnswered(String account, int isTwoOnly, String roomId) {
        if (listener != null) {
            listener.onInviteAnswered(account, isTwoOnly, roomId);
        }
    }

    //踢人事件
    public void onPeerKicked(String tag, String account, int openavsuccess, String roomId) {
        if (listener != null) {
            listener.onPeerKicked(tag, account, openavsuccess, roomId);
        }
    }

    public void onPeerJoined(String name, String account) {
        if (listener != null) {
            listener.onPeerJoined(name, account);
        }
    }

    /**
     * Returns this so a caller can write getInstance().setListener(l) in a single expression; the
     * listener stays in place until it is replaced.
     */
    public AgoraCallManager setListener(CallListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Implementers must supply every method. The manager posts nothing itself, so each callback
     * runs on whatever thread calls the matching manager method.
     */
    public interface CallListener {

        void onStatusChanged(int oldStatus, int newStatus);

        void onLoginState(int state);

        void onLogoutState(int state);

        void onCallState(int state);

        void onCallEnd(int state);

        void onMessageReceived(String account);

        void onInviteReceived(String account, int isTwoOnly);

        void onChannelLeft(String name,int reason);

        void onTimeout(String name, int type);

        void onChannelError(String name,int err);

        void onInviteUpdated(String account, int type, int status);

        void onCallResponded(String tag, String account, int isCalling, String Info);

        void onPeerUpdated(String name, String account, int status);

        void onRoomClosed(String name, String account, int isTwoOnly, String roomId);

        void onReconnected(String roomId, String ts, int event, String data);

        void onCallRequested(String peer, String room, int reason, int isTwoOnly, String address);

        void onPeerLeft(String tag, String account, int openavsuccess, String roomId);

        void onRoomUpdated(String name, String account, int state);

        void onCallDetailsReceived(String tag, String account, int isIncoming, String channelId, String maxBitrate, String info);

        void onChannelJoined(String name, int reason);

        void onLogout(String account);

        /**
         * Receives the account passed to the manager's onError.
         */
        void onError3(String account);

        void onInviteAnswered(String account, int isTwoOnly, String roomId);

        void onPeerKicked(String tag, String account, int openavsuccess, String roomId);

        /**
         * To be reachable, a callback added to this interface needs a matching forwarding method
         * in the manager.
         */
        void onPeerJoined(String name, String account);
    }
}
