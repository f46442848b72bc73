/*
 * Handles every broadcast it receives the same way: it logs the action and starts SysTimeService,
 * so repeated broadcasts deliver a new start request to the same service.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.service.SysTimeService;
import frame.storage.Logger;

/**
 * 应用启动、登录注册和支付后收到广播: 启动服务器时间同步的定时任务(SysTimeService)
 */
public class Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Prefixing "" logs a null action as "null".
		Logger.log(StringHelper.lookup(""), "" + intent.getAction());
		context.startService(new Intent(context, SysTimeService.class));
	}
}
