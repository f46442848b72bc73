/* Stand-in for the RePlugin plug-in host (a host; plain stand-in): a host with no plug-ins, where none is installed and none can be. */
package com.qihoo360.replugin;

import com.qihoo360.replugin.model.PluginInfo;

public class RePlugin {

    /** Trusts plug-ins signed so; this host loads none. */
    public static void addCertSignature(String signature) {
    }

    public static boolean isPluginInstalled(String pluginName) {
        return false;
    }

    /** Installs the plug-in file at path: this host installs none, so null. */
    public static PluginInfo install(String path) {
        return null;
    }
}
