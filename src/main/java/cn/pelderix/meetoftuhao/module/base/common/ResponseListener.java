/*
 * Callback contract for requests whose default background hook forwards each successful response,
 * with its request code, to cacheHomeData, so implementers need not override onBackgroundSuccess.
 */
package cn.pelderix.meetoftuhao.module.base.common;

import frame.net.ActivityCallback;
import frame.request.ApiResponse;

/**
 * 请求结果按请求码交给页面: 请求线程中 cacheHomeData，主线程中 onRequestResult，结束时 onRefreshFinished(由BaseFragment转交)
 */
public interface ResponseListener extends ActivityCallback {
	void cacheHomeData(ApiResponse response, int requestCode);

	void onRequestResult(ApiResponse response, int requestCode);

	void onRefreshFinished(int requestCode);

	@Override
	default void onBackgroundSuccess(ApiResponse response, int requestCode) {
		cacheHomeData(response, requestCode);
	}
}
