/* Stand-in for the RongCloud IM SDK (io.rong.imlib): an in-process IM, in memory. The client itself is io.rong.imkit.RongIM. */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {
    public enum ErrorCode {
        NOT_CONNECTED
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: how many received messages are still to come in this batch. */
        boolean onReceived(Message message, int left);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    /** Callers override either form of onSuccess: it gets the message id. */
    public static abstract class SendMessageCallback {
        public void onSuccess(Object messageId) {
        }

        public void onSuccess(Integer messageId) {
            onSuccess((Object) messageId);
        }

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }
}
