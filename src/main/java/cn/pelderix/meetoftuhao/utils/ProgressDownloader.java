/*
 * Downloads a URL into a cache file named by the URL's hash and reports percent progress to a
 * Handler the caller supplies. getOrDownload returns a cached path at once. Otherwise a worker
 * thread runs downloadWithProgress, which streams into a timestamped file under the external
 * directory, copies it into the cache and deletes it. The worker then sends the result code (1
 * done, -1 failed, -2 cancelled) to a Handler that calls the callback. The worker thread and the
 * caller share localPath and cancelled.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.pelderix.meetoftuhao.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

import frame.storage.FileUtil;
import frame.storage.HashUtil;
import frame.storage.Logger;

public class ProgressDownloader {
	public static final String cacheDir = MyApplication.downloadDir
			+ StringHelper.lookup("");
	public static final String externalCacheDir = Environment
			.getExternalStorageDirectory() + StringHelper.lookup("");
	private Handler progressHandler = new Handler();
	public String localPath = "";
	/**
	 * Checked after each 1024-byte chunk; setting it true deletes the partial temporary file and
	 * returns -2.
	 */
	public Boolean cancelled = false;

	public ProgressDownloader(Handler h) {
		progressHandler = h;
	}

	/**
	 * Returns 1 when the file is cached or fully fetched, -1 on a non-200 code or any exception,
	 * and -2 on cancel.
	 */
	int downloadWithProgress(String imgUrl) {
		int result = -1;
		try {

			new File(cacheDir).mkdirs();
			localPath = cacheDir + HashUtil.hash(imgUrl);

			if (new File(localPath).exists()) {
				result = 1;
			} else {
				Logger.log(StringHelper.lookup(""), imgUrl);

				File dFolder = new File(externalCacheDir);
				if (!dFolder.exists()) {
					dFolder.mkdirs();
				}
				// The timestamp suffix gives repeat downloads of one URL separate temporary files.
				// The cache file appears only after the copy, so the existence check at the start
				// never finds a partial download.
				String path = ProgressDownloader.externalCacheDir
						+ HashUtil.hash(imgUrl) + System.currentTimeMillis();

				URL u = new URL(imgUrl);
				HttpURLConnection httpUrl = (HttpURLConnection) u
						.openConnection();
				int code = httpUrl.getResponseCode();
				if (code == 200) {
					InputStream inputStream = httpUrl.getInputStream();
					FileOutputStream fileOutputStream = new FileOutputStream(
							path);

					// This length is the divisor for the percent sent with each chunk.
					long totalSize = httpUrl.getContentLength();
					long alreadySize = 0;
					byte[] bufferBytes = new byte[1024];
					int length;
					while ((length = inputStream.read(bufferBytes)) != -1) {
						fileOutputStream.write(bufferBytes, 0, length);
						alreadySize += length;
						Message m = new Message();
						// Percent is alreadySize * 100 / totalSize, e.g. 512 of 2048 bytes gives
						// 25. It is sent as a string with what 124.
						m.obj = "" + (alreadySize * 100 / totalSize);
						m.what = 124;
						progressHandler.sendMessage(m);
						if (cancelled) {
							Logger.log("", StringHelper.lookup(""));
							fileOutputStream.close();
							inputStream.close();
							new File(path).delete();
							return -2;
						}
					}
					fileOutputStream.close();
					inputStream.close();
					// The cache file is written only after the whole body has been read; the
					// temporary copy is then deleted.
					FileUtil.copyFile(new File(path), new File(localPath));
					new File(path).delete();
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
	 * On a cache hit the callback runs at once and the path is returned. On a miss it returns null
	 * and the callback runs later, through the handler.
	 */
	public String getOrDownload(final String imgUrl, final ProgressPathCallback c) {
		new File(cacheDir).mkdirs();
		localPath = cacheDir + HashUtil.hash(imgUrl);
		if (new File(localPath).exists()) {
			Logger.log("", StringHelper.lookup(""));
			c.onPathReady(localPath);
			return localPath;

		} else {
			// The no-argument Handler binds to the calling thread's Looper, so the callback runs
			// on the thread that called getOrDownload.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// On -1 it deletes localPath and reports ""; on -2 it deletes without calling
					// back; on 1 it reports the path.
					if (msg.what == -1) {
						new File(localPath).delete();
						c.onPathReady("");
					} else if (msg.what == -2) {
						new File(localPath).delete();
					} else if (msg.what == 1) {
						c.onPathReady(localPath);
					}
				}
			};

			new Thread() {
				@Override
				public void run() {
					// Stays -1 if downloadWithProgress throws, so the failure branch still runs.
					int mae = -1;
					try {
						mae = downloadWithProgress(imgUrl);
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

	public interface ProgressPathCallback {

		void onPathReady(String path);

	}
}
