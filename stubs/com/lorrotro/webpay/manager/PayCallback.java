/* Stand-in for the lorrotro web-pay SDK (com.lorrotro.webpay.manager): the SDK always answers unpaid (onFailure). */
package com.lorrotro.webpay.manager;

public interface PayCallback {
	void onSuccess();

	void onFailure(String result);
}
