/* Stand-in for the WeChat pay SDK (com.tencent.mm.sdk): always answers unpaid (the user cancels in WeChat). */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
