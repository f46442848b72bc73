/* Stand-in for the RongCloud IM SDK (io.rong.message): an in-process IM, in memory. */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** A notice shown in a conversation. */
public class InformationNotificationMessage extends MessageContent {
    private String message;

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage notification = new InformationNotificationMessage();
        notification.message = message;
        return notification;
    }

    public String getMessage() {
        return message;
    }
}
