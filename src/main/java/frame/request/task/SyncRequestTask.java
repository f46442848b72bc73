/*
 * Performs the request as a GET to the config's URL with its headers through an HttpUtil given the
 * stop flag, logging a looked-up message first.
 */
package frame.request.task;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.net.HttpUtil;
import frame.request.ApiResponse;
import frame.request.RequestConfig;
import frame.storage.Logger;

public class SyncRequestTask extends RequestTask {
	@Override
	public ApiResponse request(RequestConfig rc,Boolean stop) {
		HttpUtil httpUtil = new HttpUtil(stop);
		Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
		return httpUtil.doGet(rc.getUrl(),rc.getHeaders());
	}
	
	
}
