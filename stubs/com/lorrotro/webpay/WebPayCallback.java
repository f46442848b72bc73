/* Stand-in for the lorrotro web-pay SDK (com.lorrotro.webpay): set-up answer; its payments always answer unpaid. */
package com.lorrotro.webpay;

public interface WebPayCallback {
	void onSuccess();

	void onFailure();
}
