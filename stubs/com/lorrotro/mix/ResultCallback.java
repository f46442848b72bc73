/* Stand-in for the lorrotro web-pay SDK (com.lorrotro.mix): a cashier's answer; the stand-in SDK always answers unpaid. */
package com.lorrotro.mix;

public interface ResultCallback {
	void onPayResult(String result);

	void onCancel(String result);
}
