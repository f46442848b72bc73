/*
 * Keeps a millisecond clock value in preferences. One broadcast action advances the stored value
 * by a second, seeding it from System.currentTimeMillis() when absent, unless boolean preference
 * flags block it. Another action starts a background task that posts a JSON request and, on a
 * timely successful reply, stores a server time corrected for latency. All reads and writes go
 * through PrefsUtil, and the receiver's Context is kept in a field for that task.
 */
package frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.base.BaseTask;
import frame.request.ApiResponse;
import frame.net.HttpUtil;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerReceiver extends BroadcastReceiver {
	/**
	 * Set on each onReceive so the background task started by syncServerTime can still write
	 * preferences after onReceive returns.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (StringHelper.lookup("")
				.equals(intent.getAction())&&!PrefsUtil.readBoolean(StringHelper.lookup(""))) {
			// -1 marks that no value is stored yet; otherwise each broadcast adds 1000 ms, so the
			// value advances one second per broadcast.
			long sysTime = PrefsUtil.getLong(context, StringHelper.lookup(""), -1L);
			if (sysTime == -1L) {
				sysTime = System.currentTimeMillis();
			} else {
				sysTime += 1000L;
			}
			if(!PrefsUtil.readBoolean(context, StringHelper.lookup("")))
				PrefsUtil.putLong(context, StringHelper.lookup(""), sysTime);
		}else if(StringHelper.lookup("").equals(intent.getAction())){
			syncServerTime();
		}
	}
	
	private void syncServerTime(){
		new BaseTask() {
			
			@Override
			public void run() {
				// Start of the request, used with endTime to measure the round trip.
				long startTime=System.currentTimeMillis();
				HttpUtil httpUtil=new HttpUtil();
				JSONObject param=new JSONObject();
				try {
					param.put(StringHelper.lookup(""), StringHelper.lookup(""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ApiResponse forecastResult=httpUtil.postJson(StringHelper.lookup(""), param);
				long endTime=System.currentTimeMillis();
				// The reply is accepted only with a non-null JSON body whose boolean flag is true
				// and a round trip under 5000 ms.
				if(forecastResult.getJson()!=null&&forecastResult.getJson().optBoolean(StringHelper.lookup(""))&&(endTime-startTime)<5000){
					PrefsUtil.putBoolean(context, StringHelper.lookup(""), true);
					// The reply gives seconds, multiplied to milliseconds; for example 100 s with
					// a 400 ms round trip stores 100000 + 200 = 100200 ms.
					long clientTime=forecastResult.getJson().optLong(StringHelper.lookup(""))*1000;
					Logger.log(StringHelper.lookup(""), StringHelper.lookup("")+clientTime);
					// 用请求往返时间的一半修正服务器时间
					long revise=(endTime-startTime)/2;
					clientTime+=revise;
					PrefsUtil.putLong(context, StringHelper.lookup(""), clientTime);
					PrefsUtil.putBoolean(context, StringHelper.lookup(""), false);
				}else if(!retry(3)){
					Logger.log(StringHelper.lookup(""), StringHelper.lookup("")+String.valueOf(forecastResult.getJson()));
				}
			}
		}.start();
	}

}
