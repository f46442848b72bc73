/* Stand-in for the RongCloud IM SDK (io.rong.message): an in-process IM, in memory. */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** A command for the receiving app (name and data), not shown as chat text. */
public class CommandMessage extends MessageContent {
    private String name;
    private String data;

    public static CommandMessage obtain(String name, String data) {
        CommandMessage message = new CommandMessage();
        message.name = name;
        message.data = data;
        return message;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
