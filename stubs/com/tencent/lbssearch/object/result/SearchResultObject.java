/* Stand-in for the Tencent LBS search SDK (a server; plain stand-in): a place search answer, its places in data. */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.ArrayList;
import java.util.List;

public class SearchResultObject extends BaseObject {

    public List<SearchResultData> data = new ArrayList<SearchResultData>();

    public static class SearchResultData {
        public String title;
        public Location location;
    }
}
