/*
 * Callback that a chat page registers with ChatBridge to hear reconnects, message-state changes,
 * title changes and call-back requests.
 */
package cn.pelderix.meetoftuhao.callback;

import cn.pelderix.meetoftuhao.bean.User;

/**
 * 聊天页面接收会话状态变化的回调
 */
public interface ChatStateListener {
	/**
	 * IM重新连接后，重发失败的消息和请求
	 */
	void resendPendingMessages();

	/**
	 * 会话的消息状态(key)改变
	 */
	void onMessageKeyChanged(String targetId);

	void onTitleChanged(String title);

	/**
	 * 消息中的"回拨"
	 */
	void onVoiceCallRequested(User user);
}
