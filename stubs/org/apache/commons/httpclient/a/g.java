/* Stand-in for the obfuscated commons-httpclient the app was built with; real HTTP over HttpURLConnection. Written from the callers, not recalled from any vendor source. */
package org.apache.commons.httpclient.a;

/** The body request the app's default upload uses; its callers send it multipart/form-data, so it posts. */
public class g extends b {

    public g(String url) {
        super(url);
    }

    @Override
    public String a() {
        return "POST";
    }
}
