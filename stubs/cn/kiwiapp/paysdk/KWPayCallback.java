/* Stand-in for the Kiwi pay SDK (cn.kiwiapp.paysdk): the SDK always answers unpaid (onFailure). */
package cn.kiwiapp.paysdk;

public interface KWPayCallback {
    void onSuccess(String payId);

    void onFailure(String payId, String errMsg);
}
