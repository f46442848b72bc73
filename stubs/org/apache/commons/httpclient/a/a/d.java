/* Stand-in for the obfuscated commons-httpclient the app was built with; real HTTP over HttpURLConnection. Written from the callers, not recalled from any vendor source. */
package org.apache.commons.httpclient.a.a;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** One part of a multipart/form-data body. */
public abstract class d {

    private final String name;
    private String contentType;
    String charset;

    d(String name, String contentType) {
        this.name = name;
        this.contentType = contentType;
    }

    /** The part's content type. */
    public String a() {
        return contentType;
    }

    /** Sets the charset of the part's text. */
    public void c(String charset) {
        this.charset = charset;
    }

    /** Sets the part's content type. */
    public void d(String contentType) {
        this.contentType = contentType;
    }

    String fileName() {
        return null;
    }

    abstract long length();

    abstract void writeData(OutputStream out) throws IOException;

    byte[] head(String boundary) {
        StringBuilder s = new StringBuilder("--").append(boundary)
                .append("\r\nContent-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName() != null) {
            s.append("; filename=\"").append(fileName()).append('"');
        }
        if (a() != null) {
            s.append("\r\nContent-Type: ").append(a());
            if (charset != null) {
                s.append("; charset=").append(charset);
            }
        }
        return s.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8);
    }
}
