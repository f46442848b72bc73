/* Stand-in for the RongCloud IM SDK (io.rong.imkit.widget.adapter): an in-process IM, in memory. */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

/** The rows of a conversation: each message is shown by the provider registered for its content. */
public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void add(Object message) {
        messages.add((UIMessage) message);
    }

    public void clear() {
        messages.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessage().getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UIMessage data = messages.get(position);
        IContainerItemProvider.MessageProvider<?> provider = RongContext.getInstance().getMessageTemplate(data.getContent().getClass());
        View view = provider == null ? new View(context) : provider.newView(context, parent);
        bindView(view, position, data);
        return view;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void bindView(View v, final int position, final UIMessage data) {
        final IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(data.getContent().getClass());
        if (provider == null) {
            return;
        }
        provider.bindView(v, position, data);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                if (listener == null || !listener.onMessageClick(context, view, data.getMessage())) {
                    provider.onItemClick(view, position, data.getContent(), data);
                }
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                return listener != null && listener.onMessageLongClick(context, view, data.getMessage());
            }
        });
    }
}
