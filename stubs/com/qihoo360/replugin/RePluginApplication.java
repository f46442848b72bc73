/* Stand-in for the RePlugin plug-in host (a host; plain stand-in): the Application that sets the host up from createConfig() and createCallbacks(). */
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {

    private RePluginConfig hostConfig;
    private RePluginCallbacks hostCallbacks;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        hostConfig = createConfig();
        hostCallbacks = createCallbacks();
    }

    protected RePluginConfig createConfig() {
        return new RePluginConfig();
    }

    protected RePluginCallbacks createCallbacks() {
        return new RePluginCallbacks(this);
    }
}
