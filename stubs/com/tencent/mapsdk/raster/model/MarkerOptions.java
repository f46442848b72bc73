/* Stand-in for the Tencent map SDK (a renderer; plain stand-in): what a new marker starts with; anchor and icon only matter to drawing. */
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {

    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
