/* Stand-in for the RongCloud IM SDK (io.rong.imkit): an in-process IM, in memory. */
package io.rong.imkit;

import io.rong.imlib.model.Message;

/** The module registered from the start; it does nothing with the events. */
public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public void onConnect(String token) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onReceivedMessage(Message message) {
    }
}
