/* Stand-in for the RongCloud IM SDK (io.rong.imlib.model): an in-process IM, in memory. */
package io.rong.imlib.model;

/** What a message carries; each kind of message is a subclass. */
public abstract class MessageContent {
}
