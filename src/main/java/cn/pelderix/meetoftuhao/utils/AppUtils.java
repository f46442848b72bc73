/*
 * Static helpers for checking, launching, inspecting and installing packages, for requesting and
 * locating system downloads, and for keeping two package-name lists. Package checks go through
 * PackageManager. downloadFile queues a DownloadManager request into the public Downloads
 * directory, and getDownloadedFile later turns a finished download's id back into a local File.
 * The white list and black list are static ArrayLists in memory, so every caller in the process
 * shares them.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用工具类
 * 提供应用相关的通用功能
 */
public class AppUtils {
    
    // 白名单
    private static List<String> whiteList = new ArrayList<>();
    
    // 黑名单
    private static List<String> blackList = new ArrayList<>();

    /**
     * 判断是否安装了某个包
     * @param context 上下文
     * @param strFilterName 包名
     * @return 是否安装
     */
    public static boolean isPackageInstalled(Context context, String strFilterName) {
        // Stays false when getPackageInfo throws NameNotFoundException, so a missing package
        // returns false after its stack trace is printed.
        boolean isInstalled = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(strFilterName, 0);
            if (packageInfo != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isInstalled;
    }

    /**
     * 启动某个应用
     */
    public static void launchApp(Context context, String packageName) {
        // getLaunchIntentForPackage gives null when the package is absent or has no launcher
        // entry; in that case nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null)
            context.startActivity(intent);
    }

    /**
     * 文件是否存在
     */
    public static boolean fileExists(File file) {
        // Any exception from exists(), including the NullPointerException from a null file, is
        // turned into false.
        try {
            boolean exists = file.exists();
            if (exists) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 检查APK包是否有效
     */
    public static boolean isValidApk(Context context, String filePath) {
        try {
            int flags = PackageManager.GET_ACTIVITIES;
            
            // getPackageArchiveInfo parses the archive without installing it and returns null when
            // it can't be parsed, which yields false here.
            PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(filePath, flags);
            return pkgInfo != null;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * 获取APK包名
     */
    public static String getApkPackageName(Context context, String filePath) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(
                    filePath, PackageManager.GET_ACTIVITIES);
            if (pkgInfo != null) {
                // Returns null when the archive can't be parsed or reading it throws.
                return pkgInfo.applicationInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 安装APK
     */
    public static void installApk(Context context, Uri apkUri) {
        // FLAG_ACTIVITY_NEW_TASK lets this start an activity from a context that is not an
        // Activity.
        Intent i = new Intent(StringHelper.lookup(""));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(apkUri, StringHelper.lookup(""));
        context.startActivity(i);
    }
    
    /**
     * 开始下载文件
     */
    public static void downloadFile(Context context, String url, String fileName) {
        // The service name passed here comes from StringHelper.lookup.
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(StringHelper.lookup(""));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setMimeType(StringHelper.lookup(""));
        // Both flags are ORed into one bitmask, so mobile and Wi-Fi are each allowed, while
        // roaming is turned off below.
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setVisibleInDownloadsUi(true);

        // 根据版本设置通知显示方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        } else {
            request.setShowRunningNotification(true);
        }
        request.setTitle(StringHelper.lookup(""));
        request.setDescription(StringHelper.lookup(""));

        // enqueue returns a download id, but this method does not return it to the caller.
        downloadManager.enqueue(request);
    }
    
    /**
     * 获取下载好的文件
     */
    public static File getDownloadedFile(Context context, long downloadId) {
        // An id of -1 is taken to mean there is no download, so it returns null without a query.
        if (downloadId == -1) {
            return null;
        }
        
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(StringHelper.lookup(""));
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // The status filter lets only successful downloads match, so a pending, running or failed
        // id gives no row and returns null.
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        
        Cursor cursor = downloadManager.query(query);
        File file = null;
        
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The column value is parsed as a URI and only its path part becomes the File; an
                // empty value leaves file null.
                String uri = cursor.getString(cursor.getColumnIndex(StringHelper.lookup("")));
                if (!TextUtils.isEmpty(uri)) {
                    file = new File(Uri.parse(uri).getPath());
                }
            }
            // The cursor is closed whether or not a row matched.
            cursor.close();
        }
        
        return file;
    }

    /**
     * The contains check keeps each name at most once in the list.
     */
    public static void addToWhiteList(String packageName) {
        if (!whiteList.contains(packageName)) {
            whiteList.add(packageName);
        }
    }

    /**
     * remove(Object) drops the single entry that the add check allows.
     */
    public static void removeFromWhiteList(String packageName) {
        if (whiteList.contains(packageName)) {
            whiteList.remove(packageName);
        }
    }

    public static boolean isInWhiteList(String packageName) {
        return whiteList.contains(packageName);
    }

    /**
     * The contains check keeps each name at most once here too, so removeFromBlackList clears a
     * name with one remove.
     */
    public static void addToBlackList(String packageName) {
        if (!blackList.contains(packageName)) {
            blackList.add(packageName);
        }
    }

    public static void removeFromBlackList(String packageName) {
        if (blackList.contains(packageName)) {
            blackList.remove(packageName);
        }
    }

    public static boolean isInBlackList(String packageName) {
        return blackList.contains(packageName);
    }
}
