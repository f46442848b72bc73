/* Stand-in for the RePlugin plug-in host (a host; plain stand-in): what is known of an installed plug-in; this host installs none. */
package com.qihoo360.replugin.model;

public class PluginInfo {
}
