/* Stand-in for the Tencent map SDK (a renderer; plain stand-in): a marker icon, never drawn. */
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
}
