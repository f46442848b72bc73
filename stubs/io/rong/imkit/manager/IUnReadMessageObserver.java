/* Stand-in for the RongCloud IM SDK (io.rong.imkit.manager): an in-process IM, in memory. */
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    /** The unread count over the conversation types the observer was added for. */
    void onCountChanged(int count);
}
