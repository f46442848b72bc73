/*
 * Application entry point built on RePluginApplication. onCreate records the singleton instance,
 * builds two paths from the external files directory, and initializes Fresco with FrescoHelper's
 * pipeline and Universal Image Loader with its default configuration. createConfig and
 * createCallbacks hand RePlugin its configuration, an event-callback object and an interceptor.
 * The overrides in both only log and then delegate to their superclass.
 */
package frame.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.pelderix.meetoftuhao.StringHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;

import frame.image.FrescoHelper;

public class FrameApplication extends RePluginApplication {
  /**
   * Assigned in onCreate, so getInstance returns null before the application has been created.
   */
  private static FrameApplication instance;

  public static String externalFilesPath;
  public static String externalFilesDirPath;

  public static FrameApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    // Both paths join the external files directory with a looked-up suffix through string
    // concatenation.
    externalFilesDirPath = getExternalFilesDir(null) + StringHelper.lookup("");
    externalFilesPath = getExternalFilesDir(null) + StringHelper.lookup("");

    // Fresco must be initialized before any Drawee view is inflated, which is why it runs during
    // application creation.
    Fresco.initialize(this, FrescoHelper.getPipeline(this), null, false);
    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

  }

  @Override
  protected RePluginConfig createConfig() {
    RePluginConfig config = new RePluginConfig();
    config.a(true);
    // The event callbacks receive RePlugin's install and activity-start notifications.
    config.setEventCallbacks(new PluginCallbacks(this));

    // Registers a certificate signature, given as a looked-up string, with RePlugin.
    RePlugin.addCertSignature(StringHelper.lookup(""));

    return config;
  }

  @Override
  protected RePluginCallbacks createCallbacks() {
    return new PluginIntentInterceptor(this);
  }

  /**
   * 该类用于设置RePlugin框架的事件回调
   */
  private static class PluginCallbacks extends RePluginEventCallbacks {
    private static final String logTag = StringHelper.lookup("");

    public PluginCallbacks(Context context) {
      super(context);
    }

    @Override
    public void onInstallPluginFailed(String plugin, RePluginEventCallbacks.InstallResult installResult) {
      // Logs, then defers to super so the default failure handling still runs.
      Log.d(StringHelper.lookup(""), StringHelper.lookup(""));

      super.onInstallPluginFailed(plugin, installResult);
    }

    @Override
    public void onInstallPluginSucceed(PluginInfo p) {
      // A null PluginInfo is logged with a fixed string in place of p.toString().
      Log.d(StringHelper.lookup(""), StringHelper.lookup("") + (p == null ? StringHelper.lookup("") : p.toString()));

      super.onInstallPluginSucceed(p);
    }

    @Override
    public void onStartActivityCompleted(String plugin, String activity, boolean result) {
      Log.d(StringHelper.lookup(""), StringHelper.lookup(""));

      super.onStartActivityCompleted(plugin, activity, result);
    }

  }

  private static class PluginIntentInterceptor extends RePluginCallbacks {
    private static final String logTag = StringHelper.lookup("");

    private PluginIntentInterceptor(Context base) {
      super(base);
    }

    @Override
    public boolean a(Context context, String plugin, Intent intent, int flags) {
      Log.d(StringHelper.lookup(""), StringHelper.lookup(""));
      // Returns super's decision unchanged, so logging is the only effect added.
      return super.a(context, plugin, intent, flags);
    }
  }
}
