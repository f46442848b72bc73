/*
 * Base for IntentService subclasses that run one request synchronously on the service's worker
 * thread and receive the outcome through onResult or onAbort.
 */
package frame.analytics.service;

import android.app.IntentService;

import frame.request.ApiResponse;
import frame.request.RequestConfig;
import frame.request.task.RequestTask;

/**
 * 在工作线程中处理Intent的后台服务，请求同步发送，结果回调onResult/onAbort
 */
public abstract class BaseService extends IntentService {

    public BaseService(String name) {
        super(name);
    }

    public void sendRequest(RequestConfig config, int requestCode, String cacheDir) {
        // A null task, a null response or a body that is not JSON all lead to onAbort, so onResult
        // always gets a response with parsed JSON.
        RequestTask task = RequestTask.createInstance(config.getHandlerClass());
        ApiResponse response = task == null ? null : task.request(config, false);
        if (response == null || response.getJson() == null) {
            onAbort(requestCode);
        } else {
            onResult(response, requestCode);
        }
    }

    public abstract void onResult(ApiResponse result, int requestCode);

    public abstract void onAbort(int requestCode);
}
