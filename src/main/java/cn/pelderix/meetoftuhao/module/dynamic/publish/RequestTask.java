/*
 * Abstract base for publish tasks that are both runnable and the callback for their own requests.
 * Every method here is empty except showError, which logs the message under the concrete class's
 * simple name, so subclasses override only the callbacks they use.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import frame.base.BaseTask;
import frame.net.ActivityCallback;
import frame.request.ApiResponse;
import frame.storage.Logger;

/**
 * 发布任务的基类: 可run的任务，同时接收自己发出的请求的结果(onResponse / onError)
 */
public abstract class RequestTask implements Runnable, ActivityCallback {

	@Override
	public void run() {
	}

	@Override
	public void showError(BaseTask item, String message) {
		Logger.log(getClass().getSimpleName(), message);
	}

	@Override
	public void onResponseData(ApiResponse response, int requestType) {
	}

	@Override
	public void onFinish(int requestType) {
	}
}
