/* Stand-in for the obfuscated commons-httpclient the app was built with; real HTTP over HttpURLConnection. Written from the callers, not recalled from any vendor source. */
package org.apache.commons.httpclient.a;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.RequestEntity;

/** A body of given bytes and content type. */
public class a_2 implements RequestEntity {

    private final byte[] bytes;
    private final String contentType;

    public a_2(byte[] bytes, String contentType) {
        this.bytes = bytes;
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public long getContentLength() {
        return bytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }
}
