/* Stand-in for the Agora signalling SDK (a server; not rebuilt): no server answers, so login never completes and no event is reported back. */
package io.agora;

import android.content.Context;

public class AgoraAPIOnlySignal {

    private static AgoraAPIOnlySignal instance;
    private NativeAgoraAPI.CallBack callBack;

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        this.callBack = callBack;
    }

    /** 1 when logged in; no server answers the login, so never. */
    public int isOnline() {
        return 0;
    }

    public void login2(String appId, String account, String token, int uid, String deviceId, int retryTimeInS, int retryCount) {}

    public void logout() {}

    public void channelJoin(String channelID) {}

    public void channelLeave(String channelID) {}

    public void channelQueryUserNum(String channelID) {}

    public void queryUserStatus(String account) {}

    public void channelInviteUser2(String channelID, String account, String extra) {}

    public void channelInviteAccept(String channelID, String account, int uid) {}

    public void channelInviteRefuse(String channelID, String account, int uid, String extra) {}

    public void channelInviteEnd(String channelID, String account, int uid) {}
}
