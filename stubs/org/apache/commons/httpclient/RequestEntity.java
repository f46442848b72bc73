/* Stand-in for the obfuscated commons-httpclient the app was built with; real HTTP over HttpURLConnection. Written from the callers, not recalled from any vendor source. */
package org.apache.commons.httpclient;

import java.io.IOException;
import java.io.OutputStream;

/** A request body. */
public interface RequestEntity {

    String getContentType();

    long getContentLength();

    void writeTo(OutputStream out) throws IOException;
}
