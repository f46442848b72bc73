/* Stand-in for the obfuscated commons-httpclient the app was built with; real HTTP over HttpURLConnection. Written from the callers, not recalled from any vendor source. */
package org.apache.commons.httpclient.a.a;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.commons.httpclient.Params;
import org.apache.commons.httpclient.RequestEntity;

/** A multipart/form-data body of the given parts (the request's params set nothing in it). */
public class c implements RequestEntity {

    private static final byte[] CRLF = {'\r', '\n'};
    private final d[] parts;
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");

    public c(d[] parts, Params params) {
        this.parts = parts;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public long getContentLength() {
        long n = tail().length;
        for (d p : parts) {
            n += p.head(boundary).length + p.length() + CRLF.length;
        }
        return n;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (d p : parts) {
            out.write(p.head(boundary));
            p.writeData(out);
            out.write(CRLF);
        }
        out.write(tail());
    }

    private byte[] tail() {
        return ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
    }
}
