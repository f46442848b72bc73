/* Stand-in for the RongCloud IM SDK (io.rong.imkit): an in-process IM, in memory. */
package io.rong.imkit;

import io.rong.imlib.model.Message;

/** A module plugged into the IM; RongIM tells each registered module of these events. */
public interface IExtensionModule {
    void onConnect(String token);

    void onDisconnect();

    void onReceivedMessage(Message message);
}
