/* Stand-in for the WeChat pay SDK (com.tencent.mm.sdk): WeChat's answer; the stand-in always answers unpaid. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
