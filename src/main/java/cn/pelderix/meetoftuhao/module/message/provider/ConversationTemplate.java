/*
 * Renders one conversation-list row from a UIConversation. The peer's name and portrait come from
 * the IM user-info cache; when there is no entry, the target id and the default portrait are used
 * instead. Tapping the portrait forwards to whatever conversation-list behavior listener is
 * registered, and the unread badge is visible only for a positive count.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.UserInfo;

/**
 * 会话列表的一行：对方头像、昵称和未读数；点头像交给会话列表的行为监听
 */
public class ConversationTemplate implements IContainerItemProvider.ConversationProvider<UIConversation> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_conversation, group, false);
    }

    @Override
    public void bindView(View view, int position, final UIConversation data) {
        AsyncImageView portraitImage = (AsyncImageView) view.findViewById(R.id.rc_conversation_portrait);
        TextView titleText = (TextView) view.findViewById(R.id.rc_conversation_title);
        TextView unreadText = (TextView) view.findViewById(R.id.rc_conversation_unread);

        // A null result selects the fallbacks for both the title and the portrait below.
        UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache(data.getConversationTargetId());
        titleText.setText(userInfo != null ? userInfo.getName() : data.getConversationTargetId());
        portraitImage.setResource(userInfo != null && userInfo.getPortraitUri() != null
                ? userInfo.getPortraitUri().toString() : null, R.drawable.rc_default_portrait);
        // A new listener is set on each bind so a recycled row reports the conversation it now
        // shows, not the one it first displayed.
        portraitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
                if (listener != null) {
                    listener.onConversationPortraitClick(v.getContext(), data.getConversationType(), data.getConversationTargetId());
                }
            }
        });

        int unread = data.getUnReadMessageCount();
        // A count of zero hides the badge, though its text is still set.
        unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadText.setText("" + unread);
    }
}
