/* Stand-in for the Tencent map SDK (a renderer; plain stand-in): hands out marker icons. */
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
