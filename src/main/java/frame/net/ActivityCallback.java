/*
 * Turns RequestListener events into page callbacks through default methods. A success calls
 * onResponse, which by default calls onResponseData, then onFinish. A failure runs down onError4,
 * onError2 and onError, then onFinish, and a cancel calls only onFinish. A page overrides
 * whichever level of a chain it uses; the background events do nothing unless overridden.
 */
package frame.net;

import frame.base.BaseTask;
import frame.request.ApiResponse;

/**
 * 页面(Activity/Fragment)接收请求结果的回调。
 * 请求任务的事件按各页面使用的回调名转交: 成功 onResponse，失败 onError4 → onError2 → onError，
 * 请求线程中的结果 onResponseData 由需要它的页面自行接入。
 */
public interface ActivityCallback extends RequestListener, ResponseSink {
	void showError(BaseTask item, String message);

	void onResponseData(ApiResponse response, int requestType);

	void onFinish(int requestType);

	default void onStart(int requestType) {
	}

	default void onStart2(int requestType) {
	}

	default void onResponse(ApiResponse response, int requestType) {
		onResponseData(response, requestType);
	}

	default void onCachedResponse(ApiResponse response, int requestType) {
	}

	default void onError4(int requestType) {
		onError2(requestType);
	}

	default void onError2(int requestType) {
		onError(requestType);
	}

	default void onError(int requestType) {
	}

	@Override
	default void onSuccess(ApiResponse response, int requestType) {
		onResponse(response, requestType);
		onFinish(requestType);
	}

	@Override
	default void onFailure(int requestType) {
		onError4(requestType);
		onFinish(requestType);
	}

	@Override
	default void onCancelled(int requestType) {
		onFinish(requestType);
	}

	@Override
	default void onBackgroundSuccess(ApiResponse response, int requestType) {
	}

	@Override
	default void onBackgroundFailure(int requestType) {
	}
}
