/* Stand-in for the Tencent LBS search SDK (a server; plain stand-in): a reverse-geocoding request; no server reads it. */
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {

    public Geo2AddressParam location(Location location) {
        return this;
    }
}
