/* Stand-in for the Kiwi pay SDK core (cn.kiwiapp.sdk_core): set-up answer; payments always answer unpaid. */
package cn.kiwiapp.sdk_core;

public interface KiwiSdkCallback {
    void onSuccess();

    void onFailure(String msg);
}
