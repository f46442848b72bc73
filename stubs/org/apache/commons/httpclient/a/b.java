/* Stand-in for the obfuscated commons-httpclient the app was built with; real HTTP over HttpURLConnection. Written from the callers, not recalled from any vendor source. */
package org.apache.commons.httpclient.a;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.Params;
import org.apache.commons.httpclient.RequestEntity;

/** A request that carries a body. */
public abstract class b extends HttpMethod {

    private final Params params = new Params();

    protected b(String url) {
        super(url);
    }

    /** Sets the body. */
    public void a(RequestEntity entity) {
        this.entity = entity;
    }

    /** This request's own params (handed to a multipart body). */
    public Params j() {
        return params;
    }
}
