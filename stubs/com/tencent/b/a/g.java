/* Stand-in for the Tencent location SDK (a device; plain stand-in): the request, an update interval (ms) and a detail level. */
package com.tencent.b.a;

public class g {

    long interval;
    int level;

    public static g a() {
        return new g();
    }

    public g a(long interval) {
        this.interval = interval;
        return this;
    }

    public g a(int level) {
        this.level = level;
        return this;
    }
}
