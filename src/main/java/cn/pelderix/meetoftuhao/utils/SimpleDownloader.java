/*
 * Downloads a URL straight into a cache file named by its hash, with no progress reports and no
 * cancel. getOrDownload returns a cached path at once. Otherwise a worker thread runs
 * downloadToCache and sends its code to a Handler made on the calling thread, which calls the
 * callback with the path or "".
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;
import android.os.Message;

import cn.pelderix.meetoftuhao.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

import frame.storage.HashUtil;
import frame.storage.Logger;

public class SimpleDownloader {
    public static final String cacheDir = MyApplication.downloadDir + StringHelper.lookup("");
    public String localPath = "";

    /**
     * Returns 1 when the file is cached or downloaded, and -1 on a non-200 code or any exception.
     */
    int downloadToCache(String imgUrl) {
        int result = -1;
        try {

            new File(cacheDir).mkdirs();
            localPath = cacheDir + HashUtil.hash(imgUrl);

            if (new File(localPath).exists()) {
                result = 1;
            } else {
                Logger.log(StringHelper.lookup(""), imgUrl);
                URL u = new URL(imgUrl);
                HttpURLConnection httpUrl = (HttpURLConnection) u.openConnection();
                // Sets only a 10-second connect timeout; no read timeout is set here.
                httpUrl.setConnectTimeout(10 * 1000);
                // The cache file is created before the response code is checked. On a non-200 code
                // this returns -1, and the handler's -1 branch deletes localPath.
                FileOutputStream fileOutputStream = new FileOutputStream(localPath);
                int code = httpUrl.getResponseCode();
                if (code == 200) {
                    InputStream inputStream = httpUrl.getInputStream();
                    byte[] bufferBytes = new byte[1024];
                    int length;
                    while ((length = inputStream.read(bufferBytes)) != -1) {
                        fileOutputStream.write(bufferBytes, 0, length);
                    }
                    fileOutputStream.close();
                    inputStream.close();
                    result = 1;
                } else {
                    result = -1;
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            result = -1;
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * A hit calls back at once and returns the path. A miss returns null and calls back later from
     * the handler's thread.
     */
    public String getOrDownload(final String imgUrl, final PathCallback c) {
        new File(cacheDir).mkdirs();
        localPath = cacheDir + HashUtil.hash(imgUrl);
        if (new File(localPath).exists()) {
            Logger.log("", StringHelper.lookup(""));
            c.onPathReady(localPath);
            return localPath;

        } else {
            // Bound to the calling thread's Looper, so getOrDownload must run on a thread that has
            // one.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == -1) {
                        new File(localPath).delete();
                        c.onPathReady("");
                    } else if (msg.what == 1) {
                        c.onPathReady(localPath);
                    }
                }
            };

            new Thread() {
                @Override
                public void run() {
                    // Stays -1 if downloadToCache throws, so the failure branch deletes the file
                    // and reports "".
                    int mae = -1;
                    try {
                        mae = downloadToCache(imgUrl);
                    } catch (Exception e) {
                    }

                    Message message = handler.obtainMessage();
                    message.obj = localPath;
                    message.what = mae;
                    handler.sendMessage(message);

                }
            }.start();

            return null;
        }
    }

    /**
     * An empty path tells the callback the download failed.
     */
    public interface PathCallback {
        void onPathReady(String path);
    }
}
