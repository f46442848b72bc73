/*
 * Picks a channel string once when the class loads and builds two URLs from it by appending fixed
 * suffixes. Static fields initialize in source order, so channel is set before legacyUrl and url
 * read it.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringHelper;

public class ChannelInfo {
    @Deprecated
    public static final String legacyChannel = StringHelper.lookup("");

    /**
     * This field must stay above legacyUrl and url. If it were moved below them, they would be
     * built while channel is still null and would begin with the text "null".
     */
    public static final String channel = resolveChannel();

    @Deprecated
    public static final String legacyUrl = channel + StringHelper.lookup("");

    public static final String url = channel + StringHelper.lookup("");

    /**
     * 依次检查三组包含关系，返回对应的取值。
     */
    public static String resolveChannel() {
        // Walks three groups of negated contains checks, with 17, 12 and 6 pairs, and && stops at
        // the first pair whose text is found. A match in the first group returns the last of the
        // four trailing lookups. A match in the second group returns the third, and a match in the
        // third group returns the second. Only when no pair matches in any group is the first of
        // the four returned. For example, if the tenth pair of the second group matches, group one
        // passes, group two fails and the third value comes back.
        return !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                ? !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                ? !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                ? StringHelper.lookup("") : StringHelper.lookup("")
                : StringHelper.lookup("") : StringHelper.lookup("");
    }
}
