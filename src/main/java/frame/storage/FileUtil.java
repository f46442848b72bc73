/*
 * Copies a file through an 8 KB buffer and deletes files or whole directory trees.
 */
package frame.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制与删除
 */
public class FileUtil {

	public static void copyFile(File source, File target) throws IOException {
		// Both streams are closed even on failure, and the target is overwritten.
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		}
	}

	/**
	 * 删除文件，或目录及其中全部内容
	 */
	public static void deleteFile(String path) {
		deleteFile(new File(path));
	}

	public static void deleteFile(File file) {
		// listFiles is null for a plain file, which ends the recursion. Children are deleted first
		// because File.delete fails on a non-empty directory, and delete's result is ignored.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
