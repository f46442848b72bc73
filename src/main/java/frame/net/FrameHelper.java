/*
 * Keeps a weak map from an owner object to the tasks started for it, so release(owner) can stop
 * them all. It also shows messages as short toasts on the main thread when the callback is an
 * Activity or a support Fragment. register and release synchronize on the class.
 */
package frame.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import frame.base.BaseTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 页面与任务之间的帮助类: 记录页面启动的任务，页面销毁时停止它们；把消息显示给用户
 */
public class FrameHelper {
	/**
	 * Owners are held weakly, so an owner that is collected without a release loses its entry, and
	 * its tasks are then not stopped by release.
	 */
	private static final Map<Object, List<BaseTask>> tasks = new WeakHashMap<Object, List<BaseTask>>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized void register(Object owner, BaseTask task) {
		// A null owner leaves the task untracked, so no release can stop it.
		if (owner == null) {
			return;
		}
		List<BaseTask> list = tasks.get(owner);
		if (list == null) {
			list = new ArrayList<BaseTask>();
			tasks.put(owner, list);
		}
		list.add(task);
	}

	/**
	 * 停止owner启动的所有任务
	 */
	public static synchronized void release(Object owner) {
		// Removing the entry makes a second release for the same owner a no-op.
		List<BaseTask> list = tasks.remove(owner);
		if (list != null) {
			for (BaseTask task : list) {
				task.stop();
			}
		}
	}

	public static void dispatchError(ActivityCallback callback, BaseTask item, String message) {
		dispatchMessage(callback, item, message);
	}

	public static void dispatchMessage(ActivityCallback callback, BaseTask item, final String message) {
		// A callback of any other type gives no Context, and the message is dropped.
		final Context context = getContext(callback);
		if (context == null) {
			return;
		}
		// Posting to the main looper lets this be called from a request thread, since a Toast
		// needs a Looper thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static Context getContext(ActivityCallback callback) {
		if (callback instanceof Activity) {
			return (Activity) callback;
		}
		if (callback instanceof Fragment) {
			// getActivity is null for a detached fragment, which also drops the message.
			return ((Fragment) callback).getActivity();
		}
		return null;
	}
}
