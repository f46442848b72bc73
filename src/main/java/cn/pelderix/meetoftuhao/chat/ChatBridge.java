/*
 * Process-wide relay that holds one chat listener and passes IM reconnects, message-key updates
 * and call-back users to it, doing nothing while no listener is set.
 */
package cn.pelderix.meetoftuhao.chat;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.callback.ChatStateListener;

/**
 * 把IM、消息管理和消息模板中的事件转交给当前显示的聊天页面
 */
public class ChatBridge {
	private static ChatBridge instance;

	private ChatStateListener chatListener;

	public static synchronized ChatBridge getInstance() {
		if (instance == null) {
			instance = new ChatBridge();
		}
		return instance;
	}

	/**
	 * Replaces any earlier listener; passing null detaches it, after which every forward below is
	 * a no-op.
	 */
	public void setChatListener(ChatStateListener listener) {
		chatListener = listener;
	}

	/**
	 * IM连接成功
	 */
	public void refresh() {
		if (chatListener != null) {
			chatListener.resendPendingMessages();
		}
	}

	public void notifyMessageUpdated(String key) {
		if (chatListener != null) {
			chatListener.onMessageKeyChanged(key);
		}
	}

	public void sendUser(User user) {
		if (chatListener != null) {
			chatListener.onVoiceCallRequested(user);
		}
	}
}
