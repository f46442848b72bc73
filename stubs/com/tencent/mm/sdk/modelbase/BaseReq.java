/* Stand-in for the WeChat pay SDK (com.tencent.mm.sdk): a request to WeChat; the stand-in always answers unpaid. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
