/*
 * Sends a byte body over HTTP with the caller's headers, an optional proxy read from preferences
 * and fixed timeouts, and wraps the outcome in ApiResponse. postText encodes a string and
 * delegates to post. post returns a response holding text only for status 200 with a non-blank
 * body. In every other case, including thrown exceptions, it returns ApiResponse(null).
 */
package frame.analytics.network;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringHelper;
import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.httpclient.a.f;
import org.apache.commons.httpclient.j;
import org.apache.http.HttpHost;

public class HttpSender {

    private int timeoutMs = 20000;
    /**
     * In debug mode post builds and configures the request but returns before sending it. A null
     * debug passed to the constructor fails at the unboxing check, and post's catch turns that
     * into an empty response.
     */
    private Boolean debug = false;
    private int readTimeoutMs = 20000;

    public HttpSender(){

    }

    public HttpSender(Boolean debug) {
        this.debug = debug;
    }

    public ApiResponse postText(String url, Map<String, String> headers, String content,String contentType) {
        ApiResponse post = null;
        try {

            Logger.log(StringHelper.lookup(""),content);
            // A null content throws NullPointerException here, which this catch does not handle;
            // only an unsupported charset name leads to the empty response.
            post = this.post(url, headers,
                    content.getBytes(StringHelper.lookup("")),contentType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            post=new ApiResponse(null);
        }

        return post;
    }
    public ApiResponse post(String url, Map<String, String> headers, byte[] body,String contentType) {
        Logger.log(StringHelper.lookup(""),url);
        try {
            long start = System.currentTimeMillis();
            f post = new f(url);
            post.a(new org.apache.commons.httpclient.a.a_2(body,contentType));

            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    // Entries with a null or empty key are skipped, while a null value is still
                    // passed on.
                    if (!TextUtils.isEmpty(key)) {
                        post.a(key, entry.getValue());
                    }
                }
            }
            j client = new j();
            // A proxy is set only when the stored host is non-empty, and the port is read under
            // its own key.
            if (!TextUtils.isEmpty(PrefsUtil.getString(StringHelper.lookup("")))) {
                HttpHost proxy = new HttpHost(PrefsUtil.getString(StringHelper.lookup("")),
                        PrefsUtil.getInt(StringHelper.lookup("")));
                client.d().a(StringHelper.lookup(""), proxy);
            }
            // Both values are 20000 and are applied before the debug check, so they are set even
            // when nothing is sent.
            client.d().a((long) timeoutMs);
            client.d().a(readTimeoutMs);
            // 调试模式下不发送请求，直接返回空响应
            if(debug){
                return new ApiResponse(null);
            }
            int statusCode = client.a(post);
            if (statusCode == 200) {
                String respons = post.u();
                long end = System.currentTimeMillis();
                Logger.log(StringHelper.lookup(""),StringHelper.lookup("") + (end - start) + StringHelper.lookup(""));
                if (respons != null && respons.trim().length() > 0) {
                    Logger.log(StringHelper.lookup(""), respons);
                    return new ApiResponse(respons);
                }
            }
            // Reached for any status other than 200, and for a 200 whose body is empty or
            // whitespace-only; both cases end in the empty response below.
            Logger.log(StringHelper.lookup(""),StringHelper.lookup("") + statusCode);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return new ApiResponse(null);
    }
}
