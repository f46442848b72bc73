/* Stand-in for the Alipay SDK (com.alipay.sdk.app): its H5 cashier page, only named by the app; nothing is ever paid here, always unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class H5PayActivity extends Activity {
}
