/*
 * Measures and empties the app's internal cache dir and, when available, its external cache dir;
 * sizes are summed recursively and formatted for display.
 */
package frame.storage;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 应用缓存目录的大小与清理
 */
public class CacheManager {

	public static String getCacheSize(Context context) {
		long size = getSize(context.getCacheDir());
		// getExternalCacheDir returns null when shared storage is unavailable, and then only the
		// internal dir counts.
		if (context.getExternalCacheDir() != null) {
			size += getSize(context.getExternalCacheDir());
		}
		return Formatter.formatFileSize(context, size);
	}

	public static void clearCache(Context context) {
		clearDir(context.getCacheDir());
		if (context.getExternalCacheDir() != null) {
			clearDir(context.getExternalCacheDir());
		}
	}

	private static long getSize(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			// listFiles is null for a plain file, so its own length is used.
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getSize(child);
		}
		return size;
	}

	private static void clearDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Only the children are deleted, so the cache dirs themselves remain.
				FileUtil.deleteFile(child);
			}
		}
	}
}
