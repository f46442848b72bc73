/* Stand-in for the Tencent map SDK (a renderer; plain stand-in): a point. */
package com.tencent.mapsdk.raster.model;

public class LatLng {

    final double latitude;
    final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
