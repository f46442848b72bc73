/*
 * Keeps downloaded media in a folder under the app download directory, one file per URL, named by
 * HashUtil.hash of the URL. getOrDownload returns the local path when the file exists. Otherwise
 * it downloads the file synchronously on the calling thread, so it must not run on the main
 * thread.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.HashUtil;
import frame.storage.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 命令消息带来的媒体文件(来电语音等)的本地缓存, 按url的MD5存在下载目录下
 */
public class MediaFileCache {
    private final String cacheDir = MyApplication.downloadDir + StringHelper.lookup("");

    public String getCachePath(String url) {
        return cacheDir + HashUtil.hash(url);
    }

    public boolean isCached(String url) {
        // Only checks that the file exists; neither its size nor its completeness is examined.
        return new File(getCachePath(url)).exists();
    }

    /**
     * 已缓存时直接返回本地路径, 否则在当前线程下载; 下载失败返回null
     */
    public String getOrDownload(String url) {
        File file = new File(getCachePath(url));
        if (file.exists()) {
            return file.getPath();
        }
        try {
            // Creates the folder on the first download. mkdirs returns false when the folder
            // already exists, and that result is ignored.
            new File(cacheDir).mkdirs();
            Logger.log(StringHelper.lookup(""), url);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            // Any status other than 200, including a redirect, yields null with no file written.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream inputStream = connection.getInputStream();
                 FileOutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            } finally {
                connection.disconnect();
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes any partial file that was written, so a failed download never passes the
            // exists check later.
            file.delete();
            return null;
        }
    }
}
