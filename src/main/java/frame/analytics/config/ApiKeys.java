/*
 * Holds the string constants the analytics code shares: single keys and fixed-size groups of
 * names, hosts, headers, fields, codes and URLs. Every value comes from a StringHelper.lookup call
 * made once while the class initializes, so all of them are set on the first access to any member
 * and stay the same afterwards. The arrays are public and final, which fixes each array reference
 * but not the elements inside it.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringHelper;

public class ApiKeys {
    /**
     * Like every field below, this is assigned during static initialization, so an exception
     * thrown by StringHelper.lookup here would fail the initialization of the whole class, and
     * every later access to ApiKeys would fail too.
     */
    public static final String userIdKey = StringHelper.lookup("");
    public static final String typeKey = StringHelper.lookup("");
    public static final String timeKey = StringHelper.lookup("");
    public static final String signKey = StringHelper.lookup("");
    public static final String platformKey = StringHelper.lookup("");
    public static final String channelKey = StringHelper.lookup("");
    public static final String versionKey = StringHelper.lookup("");
    public static final String deviceKey = StringHelper.lookup("");
    public static final String sourceKey = StringHelper.lookup("");
    public static final String nameKey = StringHelper.lookup("");
    public static final String idKey = StringHelper.lookup("");
    public static final String sizeKey = StringHelper.lookup("");
    public static final String rateKey = StringHelper.lookup("");
    public static final String tokenKey = StringHelper.lookup("");
    public static final String tagKey = StringHelper.lookup("");
    public static final String valueKey = StringHelper.lookup("");
    public static final String widthKey = StringHelper.lookup("");
    public static final String heightKey = StringHelper.lookup("");
    public static final String levelKey = StringHelper.lookup("");
    public static final String appKey2 = StringHelper.lookup("");
    public static final String bodyKey = StringHelper.lookup("");
    public static final String detailKey = StringHelper.lookup("");
    public static final String extraKey = StringHelper.lookup("");
    public static final String formatKey = StringHelper.lookup("");
    public static final String hostKey = StringHelper.lookup("");
    public static final String ipKey = StringHelper.lookup("");
    public static final String jsonKey = StringHelper.lookup("");
    public static final String keyKey = StringHelper.lookup("");
    public static final String labelKey = StringHelper.lookup("");
    public static final String modelKey = StringHelper.lookup("");
    public static final String netKey = StringHelper.lookup("");
    public static final String osKey = StringHelper.lookup("");
    /**
     * Five entries, kept in array order: index 0 is the first lookup below and index 4 is the
     * last.
     */
    public static final String[] eventNames = {
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup("")
    };
    /**
     * A shared zero-length array, so loops over it run no iterations and any index access throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] emptyNames = new String[0];
    public static final String[] pathNames = {
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup("")
    };
    /**
     * Twelve host entries, the largest group here, so valid indexes run from 0 to 11.
     */
    public static final String[] urlHosts = {
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup("")
    };
    public static final String[] headerNames = {
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup("")
    };
    /**
     * Eleven field names, with indexes 0 to 10.
     */
    public static final String[] fieldNames = {
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup("")
    };
    /**
     * errorCodes, reportTypes and retryUrls each hold exactly two entries, so only indexes 0 and 1
     * are valid in them.
     */
    public static final String[] errorCodes = {
            StringHelper.lookup(""),
            StringHelper.lookup("")
    };
    public static final String[] reportTypes = {
            StringHelper.lookup(""),
            StringHelper.lookup("")
    };
    public static final String[] retryUrls = {
            StringHelper.lookup(""),
            StringHelper.lookup("")
    };
}
