/*
 * Callbacks a request task reports to, each tagged with the caller's requestCode so one listener
 * can serve several requests.
 */
package frame.net;

import frame.request.ApiResponse;

/**
 * 请求任务的监听: background方法在请求线程调用，其余在主线程调用
 */
public interface RequestListener {
	void onSuccess(ApiResponse response, int requestCode);

	void onFailure(int requestCode);

	void onCancelled(int requestCode);

	void onBackgroundSuccess(ApiResponse response, int requestCode);

	void onBackgroundFailure(int requestCode);
}
