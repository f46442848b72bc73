/* Stand-in for the Tencent map SDK (a renderer; plain stand-in): scale and gesture settings, which only matter to drawing. */
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {

    public void setScaleViewPosition(int position) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
