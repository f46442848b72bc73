/* Stand-in for the RePlugin plug-in host (a host; plain stand-in): the host's settings, kept as set. */
package com.qihoo360.replugin;

public class RePluginConfig {

    private boolean flag;
    private RePluginEventCallbacks eventCallbacks;

    public void a(boolean flag) {
        this.flag = flag;
    }

    public void setEventCallbacks(RePluginEventCallbacks eventCallbacks) {
        this.eventCallbacks = eventCallbacks;
    }
}
