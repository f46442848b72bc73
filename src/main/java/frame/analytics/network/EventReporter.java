/*
 * Builds RequestConfig objects for analytics and payment events without sending them. User and
 * legacy events go through buildRequest, which attaches a JSON body bound for a ChannelInfo URL.
 * It adds fixed headers plus the AppInfo version and platform, and sets ReportBuilder as the
 * handler. The payment event instead puts all of its data in headers, adds a HashUtil.hash of
 * selected fields, and sets TokenRequestTask as the handler.
 */
package frame.analytics.network;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.config.AppInfo;
import frame.analytics.config.ChannelInfo;
import frame.analytics.report.ReportBuilder;
import frame.request.RequestConfig;
import frame.request.task.TokenRequestTask;
import frame.storage.HashUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成事件请求。
 */
public class EventReporter {
    private static final Class reportClass = ReportBuilder.class;
    private static final Class resultClass = TokenRequestTask.class;

    /**
     * Reading AppInfo here triggers its class initialization on first use, so MyApplication must
     * already be available when the first request is built.
     */
    private static RequestConfig buildRequest(String url, String content) {
        RequestConfig requestConfig = new RequestConfig(url);
        Map<String, String> headers = new HashMap<>();
        headers.put(StringHelper.lookup(""), StringHelper.lookup(""));
        headers.put(StringHelper.lookup(""), StringHelper.lookup(""));
        headers.put(StringHelper.lookup(""), StringHelper.lookup(""));
        headers.put(StringHelper.lookup(""), AppInfo.appVersion);
        headers.put(StringHelper.lookup(""), AppInfo.platformId);
        requestConfig.setHeaders(headers);
        requestConfig.setContent(content);
        requestConfig.setHandlerClass(reportClass);
        return requestConfig;
    }

    @Deprecated
    public static RequestConfig buildLegacyEvent(String suffix) {
        JSONObject data = new JSONObject();
        try {
            // If put fails, the exception is only printed and the request is still built, here
            // with an empty JSON object as the body.
            data.put(StringHelper.lookup(""), suffix);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(ChannelInfo.legacyUrl, data.toString());
    }

    /**
     * 根据用户信息和给定参数生成一条用户事件。
     */
    public static RequestConfig buildUserEvent(User user, boolean online, JSONObject params) {
        JSONObject data = new JSONObject();
        try {
            // With a null user only the params entry is written and online is ignored; otherwise
            // online is sent as 1 or 0.
            if (user != null) {
                data.put(StringHelper.lookup(""), user.getPhone());
                data.put(StringHelper.lookup(""), user.getGender());
                data.put(StringHelper.lookup(""), user.getAge());
                data.put(StringHelper.lookup(""), online ? 1 : 0);
            }
            // Putting a null params removes the key instead of storing it, so a null user together
            // with null params produces "{}".
            data.put(StringHelper.lookup(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(ChannelInfo.url, data.toString());
    }

    /**
     * 根据给定的参数生成一条请求。
     */
    public static RequestConfig buildPayEvent(String orderId, String orderName, String gateway, String level, String school, String user, Double price) {
        // Time is in whole seconds, for example 12345678 ms becomes "12345". The same value feeds
        // both the time header and the hashed content.
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        // school must be non-null, or toLowerCase throws NullPointerException. Lowercasing first
        // makes mixed-case spellings of the same value give the same hash.
        String suffix = HashUtil.hash(school.toLowerCase());
        String content = StringHelper.lookup("") + user + StringHelper.lookup("") + time + StringHelper.lookup("") + suffix + StringHelper.lookup("") + gateway;
        Map<String, String> headers = new HashMap<>();
        headers.put(StringHelper.lookup(""), "");
        headers.put(StringHelper.lookup(""), orderId);
        headers.put(StringHelper.lookup(""), suffix);
        headers.put(StringHelper.lookup(""), time);
        headers.put(StringHelper.lookup(""), user);
        // content is never set as a body; only its hash goes out in this header, computed over
        // user, time, suffix and gateway in that order. gateway itself is not put in any header.
        headers.put(StringHelper.lookup(""), HashUtil.hash(content));
        headers.put(StringHelper.lookup(""), StringHelper.lookup(""));
        headers.put(StringHelper.lookup(""), orderName);
        headers.put(StringHelper.lookup(""), StringHelper.lookup(""));
        headers.put(StringHelper.lookup(""), level);
        // The price is scaled by 10000 and truncated: 2.5 becomes 25000 and 0.00015 becomes 1. A
        // null, zero or negative price leaves the header out, and any scaled value above
        // Integer.MAX_VALUE is clamped to it by intValue.
        if (price != null && price > 0) {
            price *= 10000;
            headers.put(StringHelper.lookup(""), String.valueOf(price.intValue()));
        }
        // Every occurrence of a looked-up token in a looked-up template is replaced by orderId,
        // and no content is set on this config.
        String url = StringHelper.lookup("").replace(StringHelper.lookup(""), orderId);
        RequestConfig config = new RequestConfig(url);
        config.setHeaders(headers);
        config.setHandlerClass(resultClass);
        return config;
    }
}
