/* Stand-in for the Tencent location SDK (a device; plain stand-in): a fix from Android's LocationManager, named by Android's Geocoder where it has an address. */
package com.tencent.b.a;

import android.location.Address;
import android.location.Location;

public class c {

    private final double latitude;
    private final double longitude;
    private final Address address;

    c(Location location, Address address) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.address = address;
    }

    /** latitude */
    public double b() {
        return latitude;
    }

    /** longitude */
    public double c() {
        return longitude;
    }

    /** address */
    public String e() {
        return address == null ? null : address.getAddressLine(0);
    }

    /** province */
    public String f() {
        return address == null ? null : address.getAdminArea();
    }

    /** city */
    public String g() {
        return address == null ? null : address.getLocality();
    }

    /** district */
    public String h() {
        return address == null ? null : address.getSubLocality();
    }
}
