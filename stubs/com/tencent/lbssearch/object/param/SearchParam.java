/* Stand-in for the Tencent LBS search SDK (a server; plain stand-in): a place search, by keyword within a city or around a point; no server reads it. */
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {

    public interface Boundary {
    }

    public static class Region implements Boundary {
        public Region poi(String city) {
            return this;
        }
    }

    public static class Nearby implements Boundary {
        public Nearby point(Location point) {
            return this;
        }

        public Nearby r(int radius) {
            return this;
        }
    }

    public SearchParam keyword(String keyword) {
        return this;
    }

    public SearchParam boundary(Boundary boundary) {
        return this;
    }

    public SearchParam page_index(int pageIndex) {
        return this;
    }

    public SearchParam page_size(int pageSize) {
        return this;
    }
}
