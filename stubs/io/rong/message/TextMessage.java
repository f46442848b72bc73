/* Stand-in for the RongCloud IM SDK (io.rong.message): an in-process IM, in memory. */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Holds fields only, with none of the SDK's JSON encoding.
 */
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    public static TextMessage obtain(String content) {
        TextMessage message = new TextMessage();
        message.content = content;
        return message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
