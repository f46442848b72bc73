/* Stand-in for the Tencent location SDK (a device; plain stand-in): the listener, a(location, error, reason) with error 0 on a fix, and a(provider, status, desc). */
package com.tencent.b.a;

public interface d {

    void a(c location, int error, String reason);

    void a(String provider, int status, String desc);
}
