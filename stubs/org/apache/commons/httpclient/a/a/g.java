/* Stand-in for the obfuscated commons-httpclient the app was built with; real HTTP over HttpURLConnection. Written from the callers, not recalled from any vendor source. */
package org.apache.commons.httpclient.a.a;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** A text field part, in its charset (UTF-8 if none is set, the default charset if the one named is not supported). */
public class g extends d {

    private final String value;

    public g(String name, String value) {
        super(name, "text/plain");
        this.value = value;
    }

    private byte[] bytes() {
        if (charset == null) {
            return value.getBytes(StandardCharsets.UTF_8);
        }
        try {
            return value.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return value.getBytes(Charset.defaultCharset());
        }
    }

    @Override
    long length() {
        return bytes().length;
    }

    @Override
    void writeData(OutputStream out) throws IOException {
        out.write(bytes());
    }
}
