/*
 * The Messages tab screen, which lists IM conversations through a private BaseAdapter and opens a
 * chat when one is tapped. checkDateChanged fetches the conversation list asynchronously and hands
 * it to the adapter. The adapter wraps each Conversation as a UIConversation and lets
 * ConversationTemplate build and bind the rows. An extension module is registered only while the
 * activity is resumed, so each received message in that period triggers another fetch; messages
 * arriving after onPause do not refresh the list.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainTabView;
import cn.pelderix.meetoftuhao.module.message.provider.ConversationTemplate;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部"消息"标签：IM中的会话列表(带未读数)，点一个会话进入聊天
 */
public class NewsActivity extends BaseWithRedActivity implements AdapterView.OnItemClickListener {
	private ListView conversationListView;
	private ConversationAdapter conversationAdapter;
	/**
	 * One template is shared by all rows: getView calls newView only for fresh rows and calls
	 * bindView every time.
	 */
	private final ConversationTemplate conversationTemplate = new ConversationTemplate();

	/**
	 * 页面在前台时收到新消息就刷新列表
	 */
	private final IExtensionModule receiveModule = new DefaultExtensionModule() {
		@Override
		public void onReceivedMessage(Message message) {
			checkDateChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_message_news);
		// The bottom tab bar. onResume selects the news tab on it, so it must exist by then.
		headerViews = new MainTabView(getHostActivity(), findViewById(R.id.yh_bottom));
		conversationListView = (ListView) findViewById(R.id.yh_message_news_lv);
		// Shows a placeholder while no conversation is loaded, or after a fetch error has emptied
		// the list.
		conversationListView.setEmptyView(findViewById(R.id.yh_message_news_empty_tv));
		conversationAdapter = new ConversationAdapter();
		conversationListView.setAdapter(conversationAdapter);
		conversationListView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		headerViews.selectTab(headerViews.newsTab);
		// Paired with the unregister in onPause, so registration lasts only while the screen is in
		// the foreground.
		RongExtensionManager.getInstance().registerExtensionModule(receiveModule);
	}

	@Override
	protected void onPause() {
		super.onPause();
		RongExtensionManager.getInstance().unregisterExtensionModule(receiveModule);
	}

	/**
	 * 重新读取会话列表
	 */
	@Override
	public void checkDateChanged() {
		RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> conversations) {
				conversationAdapter.setConversations(conversations);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				// On failure the list is replaced by an empty one, so stale rows disappear and the
				// empty view shows.
				conversationAdapter.setConversations(new ArrayList<Conversation>());
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UIConversation conversation = conversationAdapter.getItem(position);
		RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
		// A behaviour listener that returns true takes over the click, and the default chat is
		// skipped.
		if (listener != null && listener.onConversationClick(this, view, conversation)) {
			return;
		}
		UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache(conversation.getConversationTargetId());
		// The chat title falls back to the target id when no user info is cached; for example,
		// target "123" with no cache entry opens a chat titled "123".
		RongIM.getInstance().startPrivateChat(this, conversation.getConversationTargetId(),
				userInfo != null ? userInfo.getName() : conversation.getConversationTargetId());
	}

	private class ConversationAdapter extends BaseAdapter {
		private List<UIConversation> conversations = new ArrayList<UIConversation>();

		void setConversations(List<Conversation> list) {
			// Clears the list before refilling it, so each call replaces the whole list instead of
			// appending to it.
			conversations.clear();
			for (Conversation conversation : list) {
				conversations.add(UIConversation.obtain(conversation));
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public UIConversation getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = conversationTemplate.newView(parent.getContext(), parent);
			}
			conversationTemplate.bindView(convertView, position, getItem(position));
			return convertView;
		}
	}
}
