/* Stand-in for the Tencent LBS search SDK (a server; plain stand-in): a reverse-geocoding answer, null result when nothing was found. */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {

    public AddressResult result;

    public static class AddressResult {
        public String address;
    }
}
