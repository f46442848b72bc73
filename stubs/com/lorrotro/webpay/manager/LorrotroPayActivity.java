/* Stand-in for the lorrotro web-pay SDK (com.lorrotro.webpay.manager): its cashier page, only named by the app; nothing is ever paid here, always unpaid. */
package com.lorrotro.webpay.manager;

import android.app.Activity;

public class LorrotroPayActivity extends Activity {
}
