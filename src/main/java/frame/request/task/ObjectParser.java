/*
 * Request task that uploads the config's parameters to its URL through
 * HttpUtil.uploadWithListener. It hands over the config's callback to receive progress and adds
 * one argument taken from StringHelper.lookup.
 */
package frame.request.task;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.net.HttpUtil;
import frame.request.ApiResponse;
import frame.request.RequestConfig;

/**
 * 以multipart表单上传，并回报上传进度的请求
 */
public class ObjectParser extends RequestTask {

	@Override
	public ApiResponse request(RequestConfig rc, Boolean stop) {
		HttpUtil httpUtil = new HttpUtil(stop);
		return httpUtil.uploadWithListener(rc.getUrl(), rc.getParams(), StringHelper.lookup(""), rc.callback);
	}
}
