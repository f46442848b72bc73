/* Stand-in for the RongCloud IM SDK (io.rong.imkit.model): an in-process IM, in memory. */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

/** A conversation as a list row shows it. */
public class UIConversation {
    private final Conversation conversation;

    private UIConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public static UIConversation obtain(Conversation conversation) {
        return new UIConversation(conversation);
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }
}
