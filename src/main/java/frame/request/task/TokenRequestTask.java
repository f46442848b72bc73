/*
 * Posts to the config's URL with its headers through HttpUtil's multipart-encoded POST, with a
 * looked-up third argument, logging first.
 */
package frame.request.task;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.net.HttpUtil;
import frame.request.ApiResponse;
import frame.request.RequestConfig;
import frame.storage.Logger;

public class TokenRequestTask extends RequestTask {

	@Override
	public ApiResponse request(RequestConfig rc,Boolean stop) {
		Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
		HttpUtil httpUtil = new HttpUtil(stop);
		
		// A null tag leaves HttpUtil's cookie as it was when constructed.
		if (rc.tag != null) {
			httpUtil.cookie = rc.tag;
		}
		return httpUtil.postMultipartEncoded(rc.getUrl(),rc.getHeaders(),
				StringHelper.lookup(""));
	}

}
