/*
 * Receives WeChat SDK callbacks for this app: handleIntent in onCreate and onNewIntent parses the
 * incoming intent and calls onReq or onResp on this activity. Only pay responses are acted on.
 * Each one shows a toast chosen by errCode and sends a broadcast limited to this package with an
 * extra of 2; on failure the broadcast also carries the error code and message. The activity then
 * finishes. Requests and other response types do nothing and leave it open.
 */
package cn.pelderix.meetoftuhao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The Class WXPayEntryActivity.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * The wx api.
     */
    private IWXAPI wxApi;// 建立一个全局的api对象上下文

    /* (non-Javadoc)
     * @see cn.pelderix.meetoftuhao.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取api实例
        wxApi = WXAPIFactory.createWXAPI(this, "");
        wxApi.handleIntent(getIntent(), this);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent when the activity is reused
        // rather than recreated.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /* (non-Javadoc)
     * @see com.tencent.mm.sdk.openapi.IWXAPIEventHandler#onReq(com.tencent.mm.sdk.modelbase.BaseReq)
     */
    @Override
    public void onReq(BaseReq req) {
    }

    /* (non-Javadoc)
     * @see com.tencent.mm.sdk.openapi.IWXAPIEventHandler#onResp(com.tencent.mm.sdk.modelbase.BaseResp)
     */
    @Override
    public void onResp(BaseResp resp) {

        // 5: 微信支付结果
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {// 支付成功
                showToast(StringHelper.lookup(""));
                // 然后通知其他
                sendBroadcast(new Intent(StringHelper.lookup("")).setPackage(getPackageName()).putExtra(
                        StringHelper.lookup(""), 2));
            } else {
                // In BaseResp.ErrCode, -1 is ERR_COMM and -2 is ERR_USER_CANCEL; every other
                // nonzero code gets the default toast.
                switch (resp.errCode) {
                    case -1:
                        showToast(StringHelper.lookup(""));
                        break;
                    case -2:
                        showToast(StringHelper.lookup(""));
                        break;
                    default:
                        showToast(StringHelper.lookup(""));
                        break;
                }

                // The failure broadcast carries errCode as a string, so receivers must read it
                // with getStringExtra.
                sendBroadcast(new Intent(StringHelper.lookup(""))
                        .setPackage(getPackageName())
                        .putExtra(StringHelper.lookup(""), 2)
                        .putExtra(StringHelper.lookup(""), "" + resp.errCode)
                        .putExtra(StringHelper.lookup(""), resp.errStr));
            }
            // Runs after either broadcast, so the activity closes once the pay result has been
            // reported.
            finish();
        }
    }
}
