package frame.analytics.report;

import cn.pelderix.meetoftuhao.StringHelper;
import frame.analytics.network.HttpSender;
import frame.request.ApiResponse;
import frame.request.RequestConfig;
import frame.request.task.RequestTask;
import frame.storage.Logger;

public class ReportBuilder extends RequestTask {

    @Override
    public ApiResponse request(RequestConfig requestConfig, Boolean isHttps) {
    	
        HttpSender sender = new HttpSender(isHttps);
        
        Logger.log(StringHelper.decode(""), StringHelper.decode(""));
        
        return sender.postText(requestConfig.getUrl(), requestConfig.getHeaders(), requestConfig.getContent(), StringHelper.decode(""));
        
    }
}
