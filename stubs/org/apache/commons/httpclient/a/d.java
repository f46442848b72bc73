/* Stand-in for the obfuscated commons-httpclient the app was built with; real HTTP over HttpURLConnection. Written from the callers, not recalled from any vendor source. */
package org.apache.commons.httpclient.a;

import org.apache.commons.httpclient.HttpMethod;

/** GET. */
public class d extends HttpMethod {

    public d(String url) {
        super(url);
    }

    @Override
    public String a() {
        return "GET";
    }
}
