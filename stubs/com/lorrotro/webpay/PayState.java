/* Stand-in for the lorrotro web-pay SDK (com.lorrotro.webpay): the order being paid; its payments always answer unpaid. */
package com.lorrotro.webpay;

import com.lorrotro.webpay.manager.PayCallback;

public class PayState {
	public static String pendingOrder;
	public static PayCallback pendingCallback;
}
