/*
 * Downloads a plugin file on a background thread and hands it to RePlugin to install, skipping the
 * work when the plugin is already installed. A shared state flag allows one download at a time;
 * calls made while it is set return at once instead of queueing.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.message.command.MediaFileCache;

import com.qihoo360.replugin.RePlugin;

import frame.storage.Logger;

/**
 * 插件下载安装: 后台下载插件文件, 交给RePlugin安装
 */
public class PluginInstaller {
    private static PluginInstaller instance;

    /**
     * 0 空闲, 1 下载安装中
     */
    public int state = 0;

    public static synchronized PluginInstaller getInstance() {
        if (instance == null) {
            instance = new PluginInstaller();
        }
        return instance;
    }

    /**
     * 插件未安装时下载安装
     */
    public void installIfMissing(String pluginName, String url) {
        if (!RePlugin.isPluginInstalled(pluginName)) {
            download(pluginName, url);
        }
    }

    /**
     * Synchronized like the reset in the worker's finally block, so checking and setting state
     * cannot interleave with that reset.
     */
    public synchronized void download(final String pluginName, final String url) {
        if (state != 0) {
            return;
        }
        state = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = new MediaFileCache().getOrDownload(url);
                    if (path == null || RePlugin.install(path) == null) {
                        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pluginName);
                    }
                } finally {
                    synchronized (PluginInstaller.this) {
                        state = 0;
                    }
                }
            }
        }).start();
    }
}
