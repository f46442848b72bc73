/* Stand-in for the obfuscated commons-httpclient the app was built with; real HTTP over HttpURLConnection. Written from the callers, not recalled from any vendor source. */
package org.apache.commons.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A request (URL, verb, headers, body) and, once run, its answer. */
public abstract class HttpMethod {

    private final String url;
    private final Map<String, List<String>> headers = new LinkedHashMap<>();
    protected RequestEntity entity;
    private byte[] body;
    private Charset charset = StandardCharsets.UTF_8;

    protected HttpMethod(String url) {
        this.url = url;
    }

    /** The verb. */
    public abstract String a();

    /** Sets a request header. */
    public void a(String name, String value) {
        headers.put(name, new ArrayList<String>());
        b(name, value);
    }

    /** Adds a request header. */
    public void b(String name, String value) {
        headers.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
    }

    /** The answer's body as text (in the charset it names, else UTF-8). */
    public String u() {
        return body == null ? null : new String(body, charset);
    }

    int execute(Params params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(params.proxy());
        try {
            conn.setConnectTimeout(params.connectTimeout);
            conn.setReadTimeout(params.readTimeout);
            conn.setRequestMethod(a());
            for (Map.Entry<String, List<String>> h : headers.entrySet()) {
                for (String v : h.getValue()) {
                    conn.addRequestProperty(h.getKey(), v);
                }
            }
            if (entity != null) {
                conn.setDoOutput(true);
                if (entity.getContentType() != null) {
                    conn.setRequestProperty("Content-Type", entity.getContentType());
                }
                conn.setFixedLengthStreamingMode(entity.getContentLength());
                try (OutputStream out = conn.getOutputStream()) {
                    entity.writeTo(out);
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            body = in == null ? new byte[0] : in.readAllBytes();
            String type = conn.getContentType();
            int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
            if (at >= 0) {
                charset = Charset.forName(type.substring(at + 8).split(";")[0].trim().replace("\"", ""));
            }
            return status;
        } finally {
            conn.disconnect();
        }
    }
}
