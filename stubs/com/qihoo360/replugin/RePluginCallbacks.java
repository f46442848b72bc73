/* Stand-in for the RePlugin plug-in host (a host; plain stand-in): the host's hooks; a(...) is asked when an activity's plug-in is missing and answers false (not handled). */
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class RePluginCallbacks {

    public RePluginCallbacks(Context context) {
    }

    public boolean a(Context context, String plugin, Intent intent, int flags) {
        return false;
    }
}
