/*
 * Plays a video in a TextureVideoView from a cache file named by the URL's hash, downloading it
 * first when absent. bindVideo either plays the cached file or runs a DownloadTask on a shared
 * thread pool. pendingCallbacks coordinates tasks for one URL: the first to register it downloads,
 * later ones wait, and when it ends each waiter gets 88 and resubmits. ProgressHandler shows
 * progress on 124, ignores 111 and plays on other codes. It acts only while the TextView still
 * carries this loader's tag, so a view rebound to another item ignores stale messages.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;

import frame.storage.FileUtil;
import frame.storage.HashUtil;
import frame.storage.Logger;

@SuppressLint("NewApi")
public class VideoPreloader {
	public static final String cacheDir = MyApplication.downloadDir
			+ StringHelper.lookup("");
	public static final String externalCacheDir = Environment
			.getExternalStorageDirectory() + StringHelper.lookup("");
	private String url, localPath;
	private Object tag;
	/**
	 * Static, so binding any loader stops the video bound before it.
	 */
	public static TextureVideoView currentVideoView;
	/**
	 * A key's presence means a download of that URL is running; its Vector holds the handlers
	 * waiting for it.
	 */
	public static ConcurrentHashMap<String, Vector<Handler>> pendingCallbacks = new ConcurrentHashMap<String, Vector<Handler>>();
	/**
	 * One cached thread pool is shared by all loaders for downloads and resubmitted tasks.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	public VideoPreloader(String url, Object viewTag) {
		tag = viewTag;
		this.url = url;
		localPath = cacheDir + HashUtil.hash(url);
	}

	/**
	 * t and progressBar must be non-null when the video is not cached, because the ProgressHandler
	 * constructor calls methods on both.
	 */
	public void bindVideo(TextView t, TextureVideoView videoView,
			ProgressBar progressBar) {
		if (currentVideoView != null) {
			currentVideoView.stopPlayback();
		}
		currentVideoView = null;
		currentVideoView = videoView;
		if (t == null)
			return;
		// The tag written here is compared later to decide whether results still belong to this
		// view.
		t.setTag(tag);

		if (isCached(url)) {
			// Matches when both tags are null or they are equal.
			if ((tag == null && t.getTag() == null)
					|| (tag != null && tag.equals(t.getTag()))) {
				videoView.setDataSource(localPath);
				videoView.start();

				t.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
			}
		} else {

			if (localPath != null && !localPath.equals("")) {
				// Made on the calling thread, so its messages are handled there; its constructor
				// also makes the text and progress bar visible.
				ProgressHandler handler = new ProgressHandler(t, currentVideoView, progressBar);
				executor.execute(new DownloadTask(handler));
			}

		}
	}

	/**
	 * Though it extends Thread, it only runs on the executor, so only run() is used.
	 */
	class DownloadTask extends Thread {

		TextView view;
		ProgressHandler handler;
		TextureVideoView videoView;

		public DownloadTask(ProgressHandler h) {
			view = h.view;
			handler = h;
			this.videoView = h.videoView;
		}

		@Override
		public void run() {
			// Skips the work if the view has since been bound to a different tag.
			if ((tag == null && view.getTag() == null)
					|| (tag != null && tag.equals(view.getTag()))) {

				if (!isCached(url)) {

					// putIfAbsent returns null only for the first task for this URL, so exactly
					// one task downloads it at a time.
					if (pendingCallbacks
							.putIfAbsent(url, new Vector<Handler>()) == null) {
						// pending video task

						int code = downloadVideo(url, handler);
						// Codes -1 and -2 both send 111 and delete the cache file; 1 sends 125.
						if (code == -1) {
							new File(localPath).delete();
							handler.obtainMessage(111).sendToTarget();
						} else if (code == -2) {
							handler.obtainMessage(111).sendToTarget();
							new File(localPath).delete();
						} else if (code == 1) {
							handler.obtainMessage(125).sendToTarget();
						}
						// The entry is removed before the waiters are told, so a resubmitted
						// waiter finds no running download. After a success it sees the file
						// cached; after a failure it starts its own download.
						Vector<Handler> handlers = pendingCallbacks.remove(url);

						if (handlers != null) {
							// Holding the list's lock while iterating pairs with the lock at
							// registration, so no handler is added mid-iteration.
							synchronized (handlers) {
								Iterator<Handler> k = handlers.iterator();
								while (k.hasNext()) {
									Handler handler = k.next();
									handler.obtainMessage(88).sendToTarget();
								}
							}
						}
					} else {
						// waiting until downloading video finished; a list the download has already taken is not waited on
						Vector<Handler> handlers = pendingCallbacks.get(url);
						// A null list means the owner removed the entry after putIfAbsent, so this
						// task retries at once through 88.
						if (handlers == null) {
							handler.obtainMessage(88).sendToTarget();
						} else {
							synchronized (handlers) {
								// The map is checked again under the list's lock before the
								// handler is added.
								if (pendingCallbacks.get(url) == handlers)
									handlers.add(handler);
								else
									handler.obtainMessage(88).sendToTarget();
							}
						}
					}

				} else {
					handler.obtainMessage(125).sendToTarget();
				}
			}

		}

	}

	int downloadVideo(String videoUrl, ProgressHandler handler) {
		int result = -1;
		try {

			new File(cacheDir).mkdirs();
			// Same path as localPath and isCached for this URL.
			String path = cacheDir + HashUtil.hash(videoUrl);
			if (new File(path).exists()) {
				result = 1;
			} else {
				Logger.log(StringHelper.lookup(""), videoUrl);
				File dFolder = new File(externalCacheDir);
				if (!dFolder.exists()) {
					dFolder.mkdirs();
				}
				// The timestamped file under the external directory is copied into the cache and
				// then deleted. The cache file therefore appears only when complete, and isCached
				// never sees a partial video.
				String cachePath = VideoPreloader.externalCacheDir
						+ HashUtil.hash(videoUrl) + System.currentTimeMillis();
				URL u = new URL(videoUrl);
				HttpURLConnection httpUrl = (HttpURLConnection) u
						.openConnection();
				Logger.log(StringHelper.lookup(""), httpUrl.getResponseCode() + "");

				int code = httpUrl.getResponseCode();
				if (code == 200) {
					InputStream inputStream = httpUrl.getInputStream();
					FileOutputStream fileOutputStream = new FileOutputStream(
							cachePath);
					// Percent is alreadySize * 100 / totalSize, e.g. 3072 of 10240 bytes gives 30.
					// It is sent as a string with what 124.
					long totalSize = httpUrl.getContentLength();
					long alreadySize = 0;
					byte[] bufferBytes = new byte[1024];
					int length;
					while ((length = inputStream.read(bufferBytes)) != -1) {
						fileOutputStream.write(bufferBytes, 0, length);
						alreadySize += length;
						Message m = new Message();
						m.obj = ""
								+ (alreadySize * 100 / totalSize);
						m.what = 124;
						handler.sendMessage(m);
					}
					fileOutputStream.close();
					inputStream.close();
					FileUtil.copyFile(new File(cachePath),
							new File(path));
					new File(cachePath).delete();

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
	 * Creates cacheDir as a side effect, then reports whether the hashed file exists.
	 */
	public Boolean isCached(String url) {
		new File(cacheDir).mkdirs();
		String path = cacheDir + HashUtil.hash(url);

		if (new File(path).exists()) {
			return true;
		}
		return false;
	}

	public class ProgressHandler extends Handler {
		TextView view;

		TextureVideoView videoView;
		ProgressBar progressBar;

		/**
		 * The text view and progress bar are made visible as soon as a download handler is
		 * created.
		 */
		public ProgressHandler(TextView v, TextureVideoView videoView,
				ProgressBar progressBar) {
			v.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			view = v;
			this.videoView = videoView;
			this.progressBar = progressBar;
		}

		void setProgressText(String text) {
			if (view != null)
				view.setText(text + StringHelper.lookup(""));
		}

		@Override
		public void handleMessage(Message msg) {
			// Drops any message that arrives after the TextView was rebound to another tag.
			if ((tag == null && view.getTag() == null)
					|| (tag != null && tag.equals(view.getTag()))) {
				if (msg.what == 88) {
					// A waiter told that the download ended resubmits its own task, which then
					// finds the file cached or downloads it again.
					executor.execute(new DownloadTask(this));
				} else if (msg.what == 124) {
					String result = (String) msg.obj;
					view.setText(result + StringHelper.lookup(""));
					if (result.equals(StringHelper.lookup(""))) {

						view.setText(StringHelper.lookup(""));
					} else {
						view.setText(result + StringHelper.lookup(""));
						try {
							// Progress is copied into each waiting handler's text view, so every
							// view for the same URL shows the owner's percent. Errors in this loop
							// are swallowed.
							Vector<Handler> hs = pendingCallbacks.get(url);
							if (hs != null) {
								Iterator<Handler> t = hs.iterator();
								while (t.hasNext()) {
									Handler h = t.next();
									((ProgressHandler) h)
											.setProgressText(result);
								}
							}
						} catch (Exception e) {
						}
					}
				} else if (msg.what == 111) {

				} else {
					// Any other code, such as 125, plays the cached file and swaps the text and
					// progress bar for the video.
					videoView.setDataSource(localPath);
					videoView.start();
					view.setVisibility(View.GONE);
					videoView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}
			}
		}
	}

}
