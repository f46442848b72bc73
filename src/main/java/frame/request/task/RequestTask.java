/*
 * Performs one configured request and reports the outcome in two steps. run calls the listener's
 * background methods directly, then posts message 819 (failure), 820 (success) or 821 (cancelled)
 * to a Handler, and the matching listener method runs on that Handler's thread. setup must come
 * before run, because run reads the config, listener and request code that setup stores.
 * Subclasses supply only request. A success whose JSON holds -100 in a looked-up field also starts
 * a sequence that reopens LoadingActivity.
 */
package frame.request.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.EventTracker;
import frame.base.BaseTask;
import frame.net.RequestListener;
import frame.request.ApiResponse;
import frame.request.RequestConfig;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestTask extends BaseTask {
	private RequestConfig config;
	private RequestListener listener;
	protected Handler handler;
	private int requestCode;
	private boolean cancelled;

	public RequestTask() {
		// new Handler() binds to the Looper of the constructing thread, so the task must be
		// created on a thread that has one, and posted results arrive there.
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				// 819: failed, 820: success, 821: cancelled
				case 820: {
					// stopped is checked again on delivery, so a task stopped between posting and
					// handling reports nothing.
					if (!stopped) {
						ApiResponse que = (ApiResponse) msg.obj;
						JSONObject json = que.getJson();
						int error = json.optInt(StringHelper.lookup(""));
						// The request code field becomes -100 for good, and 0 is written into that
						// field of the JSON from getJson. For example, request code 5 with error
						// -100 reaches onSuccess as (response, -100).
						if (error == -100) {
							requestCode = -100;
							try {
								json.put(StringHelper.lookup(""), 0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						RequestTask.this.listener.onSuccess(que, requestCode);
						// Runs only after onSuccess and only with a current user. RongIM is
						// disconnected (exceptions are just logged) and preference flags are set.
						// If an app context exists, LoadingActivity is started with
						// FLAG_ACTIVITY_CLEAR_TOP and a toast is shown.
						if (error == -100 && MyApplication.currentUser != null) {

							EventTracker.startBackService(MyApplication.currentUser, MyApplication.isFromLoading);
							try
							{
								Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
								RongIM.getInstance().disconnect();
								Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
							}
							catch(Exception e)
							{
								Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
							}

							PrefsUtil.putBoolean(StringHelper.lookup(""),true);
							
							if(BaseActivity.appContext!=null){
								PrefsUtil.putBoolean(StringHelper.lookup(""),true);
								Intent intent = new Intent(BaseActivity.appContext, LoadingActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								BaseActivity.appContext.startActivity(intent);
								PrefsUtil.putBoolean(StringHelper.lookup(""),false);
								Toast.makeText(BaseActivity.appContext,StringHelper.lookup(""),0).show();
							}

						}
					}
					break;
				}
				case 819: {
					if (!stopped)
						RequestTask.this.listener.onFailure(requestCode);
					break;
				}
				case 821: {
					if (!stopped)
						RequestTask.this.listener.onCancelled(requestCode);
					break;
				}
				}
			}
		};
	}

	public void setup(RequestConfig config, RequestListener listener,
			int requestCode, boolean cancelled) {
		this.config = config;
		this.listener = listener;
		this.requestCode = requestCode;
		this.cancelled = cancelled;
	}

	@Override
	public void run() {
		// A cancelled task posts 821 only when a listener is set and the task is not stopped;
		// request is never called.
		if (cancelled) {
			if (listener != null && !stopped) {
				handler.sendEmptyMessage(821);
			}
			return;
		}
		if (stopped) {
			return;
		}


		// stopped is boxed at this moment, so request sees its value now and not later changes.
		ApiResponse response = request(config,stopped);

		if (response == null || response.getBody() == null) {
			// retry comes from BaseTask; when it returns true, this run ends with no callback,
			// otherwise failure is reported.
			if (!retry(2)) {
				if (listener != null && !stopped) {
					listener.onBackgroundFailure(requestCode);
					handler.sendEmptyMessage(819);
				}
			} else {
				return;
			}
		} else {
			if (listener != null && !stopped) {
				// A body whose getJson is null is reported as a failure, not a success.
				if (response.getJson() == null) {
					listener.onBackgroundFailure(requestCode);
					handler.sendEmptyMessage(819);
				} else {
					listener.onBackgroundSuccess(response, requestCode);
					Message msg = handler.obtainMessage(
							820, response);
					msg.sendToTarget();
				}
			}
		}
	}

	/**
	 * Returns null when the class is null, cannot be created through an accessible no-argument
	 * constructor, or is not a RequestTask; the last two cases are logged.
	 */
	public static RequestTask createInstance(Class objClass) {
		if (objClass == null) {
			return null;
		}
		Object obj = null;
		try {
			obj = objClass.newInstance();
		} catch (Exception ex) {
			Logger.log(StringHelper.lookup(""),
					StringHelper.lookup("") + objClass.toString()
					+ "  " + ex.getMessage());
			return null;
		}

		if (obj == null) {
			return null;
		}
		if (obj instanceof RequestTask) {
			return (RequestTask) obj;
		}
		Logger.log(StringHelper.lookup(""),
				StringHelper.lookup(""));
		return null;
	}

	/**
	 * stop is the stopped value at call time; run treats a null result or a null body as failure.
	 */
	public abstract ApiResponse request(RequestConfig rc, Boolean stop);
}
