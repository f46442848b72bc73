/*
 * Request task that sends the config's parameters to its URL through HttpUtil.postParams, passing
 * the stop flag on to HttpUtil.
 */
package frame.request.task;

import frame.net.HttpUtil;
import frame.request.ApiResponse;
import frame.request.RequestConfig;

/**
 * 以multipart表单上传参数和文件的请求
 */
public class ListParser extends RequestTask {

	@Override
	public ApiResponse request(RequestConfig rc, Boolean stop) {
		HttpUtil httpUtil = new HttpUtil(stop);
		return httpUtil.postParams(rc.getUrl(), rc.getParams());
	}
}
