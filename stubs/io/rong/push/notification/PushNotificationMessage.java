/* Stand-in for the RongCloud IM SDK (io.rong.push.notification): an in-process IM, in memory. */
package io.rong.push.notification;

import io.rong.push.RongPushClient;

/** What a push notification shows: its text, payload and sender. */
public class PushNotificationMessage {
    private RongPushClient.ConversationType conversationType;
    private String pushContent;
    private String pushData;
    private String senderName;

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(RongPushClient.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
