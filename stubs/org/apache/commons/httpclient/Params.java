/* Stand-in for the obfuscated commons-httpclient the app was built with; real HTTP over HttpURLConnection. Written from the callers, not recalled from any vendor source. */
package org.apache.commons.httpclient;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;

/** Client (and method) settings: timeouts in ms and named values; an HttpHost value is the proxy. */
public class Params {

    int connectTimeout;
    int readTimeout;
    private final Map<String, Object> values = new HashMap<>();

    public void a(long connectTimeout) {
        this.connectTimeout = (int) connectTimeout;
    }

    public void a(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void a(String name, Object value) {
        values.put(name, value);
    }

    Proxy proxy() {
        for (Object v : values.values()) {
            if (v instanceof HttpHost) {
                HttpHost host = (HttpHost) v;
                return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host.getHostName(), host.getPort()));
            }
        }
        return Proxy.NO_PROXY;
    }
}
