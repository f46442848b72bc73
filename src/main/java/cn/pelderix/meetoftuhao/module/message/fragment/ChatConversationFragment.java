/*
 * Shows up to 100 of the latest messages of one IM conversation and sends typed text into it.
 * setUri chooses the conversation. refresh reloads the list from the IM store and clears unread
 * status. refresh runs on resume, on each incoming message for this conversation while resumed,
 * and after every send, whether it succeeded or failed. The receive module is registered in
 * onResume and removed in onPause, so messages that arrive while paused are picked up only by the
 * next resume's reload.
 */
package cn.pelderix.meetoftuhao.module.message.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.message.adapter.MessageFilterAdapter;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Locale;

/**
 * 聊天页的消息列表：显示IM中这个会话的消息(各类消息由注册的消息模板显示)，底部输入文字发送；
 * 收到这个会话的新消息或发出消息后重新读取
 */
public class ChatConversationFragment extends Fragment implements View.OnClickListener {
	/**
	 * Limit passed to getLatestMessages; any older messages are not shown.
	 */
	private static final int messageCount = 100;

	private MessageFilterAdapter messageAdapter;
	private ListView messageListView;
	private EditText inputEdit;
	/**
	 * Stays private chat until setUri parses a type from the address.
	 */
	private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
	private String targetId;

	/**
	 * 页面在前台时收到这个会话的消息就刷新
	 */
	private final IExtensionModule receiveModule = new DefaultExtensionModule() {
		@Override
		public void onReceivedMessage(Message message) {
			// The module is told about messages from every conversation, so both type and target
			// id must match before reloading.
			if (message.getConversationType() == conversationType && TextUtils.equals(message.getTargetId(), targetId)) {
				refresh();
			}
		}
	};

	public MessageListAdapter getMessageAdapter() {
		return messageAdapter;
	}

	/**
	 * 会话地址：最后一段是会话类型，参数中有对方id
	 */
	public void setUri(Uri uri) {
		// The segment is upper-cased with a fixed locale so valueOf matches the enum constant on
		// any device language, e.g. "private" becomes PRIVATE. An unknown segment makes valueOf
		// throw.
		conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
		targetId = uri.getQueryParameter(StringHelper.lookup(""));
		// Before onCreateView the adapter is null, so only the fields are set and onResume does
		// the first load.
		if (messageAdapter != null) {
			refresh();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
		messageListView = (ListView) view.findViewById(R.id.rc_list);
		inputEdit = (EditText) view.findViewById(R.id.rc_edit_text);
		view.findViewById(R.id.rc_send_toggle).setOnClickListener(this);
		messageAdapter = new MessageFilterAdapter(getActivity());
		messageListView.setAdapter(messageAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		RongExtensionManager.getInstance().registerExtensionModule(receiveModule);
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		RongExtensionManager.getInstance().unregisterExtensionModule(receiveModule);
	}

	/**
	 * 重新读取会话的消息(最早的在上)，并标为已读
	 */
	private void refresh() {
		RongIM.getInstance().getLatestMessages(conversationType, targetId, messageCount,
				new RongIMClient.ResultCallback<List<Message>>() {
					@Override
					public void onSuccess(List<Message> messages) {
						messageAdapter.clear();
						// Adding from the last element back to the first reverses the returned
						// order, which puts the oldest message on top.
						for (int i = messages.size() - 1; i >= 0; i--) {
							messageAdapter.add(UIMessage.obtain(messages.get(i)));
						}
						messageAdapter.notifyDataSetChanged();
						// Scrolls to the last row, the newest message.
						messageListView.setSelection(messageAdapter.getCount() - 1);
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
		// Issued right after the load request rather than inside its callback, so unread status is
		// cleared even when loading fails.
		RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
	}

	@Override
	public void onClick(View v) {
		String text = inputEdit.getText().toString();
		// Whitespace-only input is ignored, but non-blank text is sent untrimmed.
		if (TextUtils.isEmpty(text.trim())) {
			return;
		}
		// The field is cleared before sending, so a second tap finds it empty and returns early.
		inputEdit.setText("");
		RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null,
				new IRongCallback.ISendMessageCallback() {
					@Override
					public void onAttached(Message message) {
					}

					@Override
					public void onSuccess(Message message) {
						refresh();
					}

					@Override
					public void onError(Message message, RongIMClient.ErrorCode errorCode) {
						refresh();
					}
				});
	}

	/**
	 * 返回键：消息列表不处理，交给页面
	 */
	public boolean onBackPressed() {
		return false;
	}
}
