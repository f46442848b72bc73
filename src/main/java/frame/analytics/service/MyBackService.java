package frame.analytics.service;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import frame.analytics.EventTracker;
import frame.analytics.LocalMicrospot;
import frame.analytics.config.ApiKeys;
import frame.analytics.config.AppInfo;
import frame.analytics.network.EventReporter;
import frame.net.FrameHelper;
import frame.request.ApiResponse;
import frame.request.RequestConfig;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.util.Arrays;

import org.json.JSONObject;

public class MyBackService extends BaseService {


    @Deprecated
    public static final String ACTION_START_SESSION = StringHelper.decode("");
    
    public static final String ACTION_UPLOAD_EVENT = StringHelper.decode("");
    
    public static final String ACTION_SEND_REPORT = StringHelper.decode("");


    private final String logTag = StringHelper.decode("");
    
    

    public MyBackService() {
        super(MyBackService.class.getName());
        
        Logger.log(StringHelper.decode(""), StringHelper.decode(""));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        RequestConfig request =null;

        Logger.log(logTag, StringHelper.decode(""));

        if(intent != null) {
            if(TextUtils.equals(intent.getAction(), ACTION_START_SESSION)) {
            	request = EventReporter.buildLegacyEvent(MyApplication.deviceInfo.deviceId);
            	
                sendRequest(request, 110, StringHelper.decode(""));
            }
            else if(TextUtils.equals(intent.getAction(), ACTION_UPLOAD_EVENT)) {
            	
            	User loginUser = (User) intent.getSerializableExtra(StringHelper.decode(""));
            	boolean isRegisteredUser = intent.getBooleanExtra(StringHelper.decode(""), true);
            	
            	LocalMicrospot localMicrospot = EventTracker.loadMicrospot();
            	if(localMicrospot != null && localMicrospot.getCount() > 0) {
            		EventTracker.alternateMode = true;
            		request = EventReporter.buildUserEvent(loginUser, isRegisteredUser, localMicrospot.getData());
            		sendRequest(request, 114, StringHelper.decode(""));
            	}
            	else {
            		Logger.log(logTag, StringHelper.decode(""));
            	}
            	
            	
            }
            else if(TextUtils.equals(intent.getAction(), ACTION_SEND_REPORT)) {
            	if(TextUtils.isEmpty(MyApplication.deviceInfo.deviceId))
            	{
                	Logger.log(logTag, StringHelper.decode(""));
            	}
            	else {
            	
            	String orderId = intent.getStringExtra(StringHelper.decode(""));
            	String moneyStr = intent.getStringExtra(StringHelper.decode(""));
            	Double money = null;
            	
            	if(!TextUtils.isEmpty(moneyStr)) {
            		try {
						money = Double.parseDouble(moneyStr);
					}
            		catch (NumberFormatException e) {
					}
            	}
            	
            	
            	// 构建数据
            	if(StringHelper.decode("").contains(StringHelper.decode(""))) {
            		
            		if(Arrays.asList(ApiKeys.emptyNames).contains(AppInfo.platformId)) {
            			request = EventReporter.buildPayEvent("", "", "", orderId, MyApplication.deviceInfo.deviceId, MiscUtils.getIpAddress(this), money);
            		} else if(Arrays.asList(ApiKeys.eventNames).contains(AppInfo.platformId)) {
            			request = EventReporter.buildPayEvent(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), orderId, MyApplication.deviceInfo.deviceId, MiscUtils.getIpAddress(this), money);
            		}
            	}
            	else if(StringHelper.decode("").contains(StringHelper.decode(""))) {
            		
            		if(Arrays.asList(ApiKeys.urlHosts).contains(AppInfo.platformId)) {
            			request = EventReporter.buildPayEvent(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), orderId, MyApplication.deviceInfo.deviceId, MiscUtils.getIpAddress(this), money);
            		} else if(Arrays.asList(ApiKeys.pathNames).contains(AppInfo.platformId)) {
            			request = EventReporter.buildPayEvent(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), orderId, MyApplication.deviceInfo.deviceId, MiscUtils.getIpAddress(this), money);
            		}
            	}
            	else if(StringHelper.decode("").contains(StringHelper.decode(""))) {
            		
            		if(Arrays.asList(ApiKeys.fieldNames).contains(AppInfo.platformId)) {
            			request = EventReporter.buildPayEvent(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), orderId, MyApplication.deviceInfo.deviceId, MiscUtils.getIpAddress(this), money);
            		} else if(Arrays.asList(ApiKeys.headerNames).contains(AppInfo.platformId)) {
            			request = EventReporter.buildPayEvent(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), orderId, MyApplication.deviceInfo.deviceId, MiscUtils.getIpAddress(this), money);
            		}
            	}
            	else if(StringHelper.decode("").contains(StringHelper.decode(""))) {
            		
            		if(Arrays.asList(ApiKeys.errorCodes).contains(AppInfo.platformId)) {
            			request = EventReporter.buildPayEvent(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), orderId, MyApplication.deviceInfo.deviceId, MiscUtils.getIpAddress(this), money);
            		}
            	}
            	else if(StringHelper.decode("").contains(StringHelper.decode(""))) {
            		
            		if(Arrays.asList(ApiKeys.reportTypes).contains(AppInfo.platformId)) {
            			request = EventReporter.buildPayEvent(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), orderId, MyApplication.deviceInfo.deviceId, MiscUtils.getIpAddress(this), money);
            		}
            		
            	}
            	else if(StringHelper.decode("").contains(StringHelper.decode("")))
            	{
            		if(Arrays.asList(ApiKeys.retryUrls).contains(AppInfo.platformId))
            		{
                		request = EventReporter.buildPayEvent(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), orderId, MyApplication.deviceInfo.deviceId, MiscUtils.getIpAddress(this), money);
            		}
            	}
            	
            	// 按 orderId 选择上报的请求标识
            	if(request != null) {
            		
            		if(TextUtils.equals(orderId, StringHelper.decode(""))) {
            			sendRequest(request, 115, StringHelper.decode(""));
            		}
            		if(TextUtils.equals(orderId, StringHelper.decode(""))) {
            			sendRequest(request, 116, StringHelper.decode(""));
            		}
            		if(TextUtils.equals(orderId, StringHelper.decode(""))) {
            			sendRequest(request, 117, StringHelper.decode(""));
            		}
            		if(TextUtils.equals(orderId, StringHelper.decode(""))) {
            			sendRequest(request, 118, StringHelper.decode(""));
            		}
            	}
            	}
            	
            }
        }
        
        Logger.log(logTag, StringHelper.decode(""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        FrameHelper.release(this);

        Logger.log(logTag, StringHelper.decode(""));
    }

    @Override
    public void onResult(ApiResponse result, int netFlags) {
        JSONObject json = result.getJson();
        int returnCode = json.optInt(StringHelper.decode(""));

        switch (netFlags) {
            case 110: {
                if(returnCode == 200) {
                    Logger.log(logTag, StringHelper.decode(""));
                    
                    PrefsUtil.putBoolean(StringHelper.decode(""), true);
                }
                else {
                    Logger.log(logTag, StringHelper.decode(""));
                }
                break;
            }
            case 114: {
            	if(returnCode == 200) {
            		Logger.log(logTag, StringHelper.decode(""));
            		
            		EventTracker.alternateMode = false;
            		EventTracker.commitMicrospot();
            		EventTracker.recordStartTime();
            	}
            	else {
            		Logger.log(logTag, StringHelper.decode(""));
            		
            		EventTracker.alternateMode = false;
            		EventTracker.flushMicrospot();
            	}
            	
            	break;
            }
            case 115: {
            	int result_code = json.optInt(StringHelper.decode(""));
            	
            	if(result_code == 0) {
            		PrefsUtil.putBoolean(StringHelper.decode(""), true);
            		
            		Logger.log(logTag, StringHelper.decode(""));
            	}
            	else {
            		Logger.log(logTag, StringHelper.decode("") + json.optInt(StringHelper.decode("")));
            	}
            	break;
            }
            
            case 116: {
            	if(json.optInt(StringHelper.decode("")) == 0) {
            		Logger.log(logTag, StringHelper.decode(""));
            	}
            	else {
            		Logger.log(logTag, StringHelper.decode("") + json.optInt(StringHelper.decode("")));
            	}
            	break;
            }
            
            case 117: {
            	if(json.optInt(StringHelper.decode("")) == 0) {
            		Logger.log(logTag, StringHelper.decode(""));
            	}
            	else {
            		Logger.log(logTag, StringHelper.decode("") + json.optInt(StringHelper.decode("")));
            	}
            	break;
            }
            
            case 118: {
            	if(json.optInt(StringHelper.decode("")) == 0) {
            		Logger.log(logTag, StringHelper.decode(""));
            	}
            	else {
            		Logger.log(logTag, StringHelper.decode("") + json.optInt(StringHelper.decode("")));
            	}
            	break;
            }
        }

    }


    @Override
    public void onAbort(int netFlags) {
        switch (netFlags) {
            case 114: {
                Logger.log(logTag, StringHelper.decode(""));
                
        		EventTracker.alternateMode = false;
        		EventTracker.flushMicrospot();
                break;
            }
        }
    }


}
