/* Stand-in for the obfuscated commons-httpclient the app was built with; real HTTP over HttpURLConnection. Written from the callers, not recalled from any vendor source. */
package org.apache.commons.httpclient.a;

/** POST. */
public class f extends b {

    public f(String url) {
        super(url);
    }

    @Override
    public String a() {
        return "POST";
    }
}
