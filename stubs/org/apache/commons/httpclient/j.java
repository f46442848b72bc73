/* Stand-in for the obfuscated commons-httpclient the app was built with; real HTTP over HttpURLConnection. Written from the callers, not recalled from any vendor source. */
package org.apache.commons.httpclient;

import java.io.IOException;

/** The client: its params, and running a request. */
public class j {

    private final Params params = new Params();

    public Params d() {
        return params;
    }

    /** Sends the request and reads the answer into it; returns the status code. */
    public int a(HttpMethod method) throws IOException {
        return method.execute(params);
    }
}
