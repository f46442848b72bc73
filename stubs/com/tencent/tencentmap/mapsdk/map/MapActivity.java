/* Stand-in for the Tencent map SDK (a renderer; plain stand-in): the map screen base, a plain Activity with its own lifecycle. */
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
