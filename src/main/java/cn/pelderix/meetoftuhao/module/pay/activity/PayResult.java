/*
 * Parses the raw result string returned by the payment SDK into resultStatus, result and memo. The
 * constructor splits the string on a looked-up separator, and gatValue cuts the value out of each
 * piece that starts with a known key. Fields whose key never appears stay null, as do all three
 * for a null or empty input.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringHelper;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {

        if (TextUtils.isEmpty(rawResult))
            return;

        String[] resultParams = rawResult.split(StringHelper.lookup(""));
        for (String resultParam : resultParams) {
            if (resultParam.startsWith(StringHelper.lookup(""))) {
                resultStatus = gatValue(resultParam,
                        StringHelper.lookup(""));
            }
            // The checks are separate ifs, so each piece is tested against every key, and a later
            // piece with the same key overwrites the earlier value.
            if (resultParam.startsWith(StringHelper.lookup(""))) {
                memo = gatValue(resultParam, StringHelper.lookup(""));
            }
            if (resultParam.startsWith(StringHelper.lookup(""))) {
                result = gatValue(resultParam, StringHelper.lookup(""));
            }
        }
    }

    @Override
    public String toString() {
        return StringHelper.lookup("") + resultStatus + StringHelper.lookup("") + result + StringHelper.lookup("") + memo + StringHelper.lookup("");
    }

    /**
     * Returns the text after the first occurrence of key plus a looked-up suffix, up to but not
     * including the last occurrence of a looked-up end marker; if that marker is missing,
     * lastIndexOf gives -1 and substring throws.
     */
    private String gatValue(String content, String key) {
        String prefix = key + StringHelper.lookup("");
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf(StringHelper.lookup("")));
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }
}
