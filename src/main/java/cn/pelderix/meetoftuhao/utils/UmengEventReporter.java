/*
 * Sends analytics events through Umeng's MobclickAgent, one static method per screen or action,
 * all using the application object from MyApplication.getInstance(). Every onEvent call in the
 * class runs only after isChannelMatched returns true; that check compares the static channelTag
 * against a looked-up marker and against the saved avatar. Many methods let pickVariant choose one
 * of up to five event ids, based on MyApplication's loading flag and the current user's type and
 * premium state, and then send a fixed companion id. Several methods write the chosen id to Logger
 * before the channel check, so the log line appears even when nothing is sent. The two
 * reportCurrentPage overloads pick private reporters by comparing MyApplication.secondaryClass
 * with five activity classes.
 */
package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;

import com.umeng.analytics.MobclickAgent;

import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members. Apart from channelTag, every decision reads MyApplication and PrefsUtil
 * at the moment of the call, so the same method can send different ids on successive calls.
 */
public class UmengEventReporter {
    /**
     * Resolved once when the class loads. It is public and not final, so other code can replace
     * it, and isChannelMatched reads whatever value it holds at each call.
     */
    public static String channelTag = StringHelper.lookup("");

    // Events are only sent for the matching channel
    private static boolean isChannelMatched() {
        // First test: if channelTag contains the looked-up marker, the gate opens at once and the
        // saved avatar is never read.
        if (!channelTag.contains(StringHelper.lookup(""))) {
            // Fallback test: the saved avatar must be non-empty and must contain channelTag.
            // TextUtils.isEmpty treats null as empty, so a null avatar returns false before
            // contains is reached. getSavedAvatar is called twice, once for each check.
            if (TextUtils.isEmpty(MyApplication.getSavedAvatar()) || !MyApplication.getSavedAvatar().contains(channelTag))
                return false;
        }
        // Reached either through the marker match or through an avatar that passes both checks.
        return true;
    }

    // Chooses the event id by launch path, user type and premium state
    private static String pickVariant(String s1, String s2, String s3, String s4, String s5) {
        // Splits on the loading flag first. Off the loading path, premium state separates type-1
        // users; on it, premium state is never consulted.
        if (!MyApplication.isFromLoading) {
            // currentUser is tested for null before getUserType is called, so with no user the
            // method falls through to s3. Any user type other than 1 takes the same path.
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
                // Example: isFromLoading is false and the user is type 1; if isPremium() is true
                // the result is s1, and if it is false the result is s2.
                if (MyApplication.isPremium()) return s1;
                return s2;
            }
            return s3;
        } else if(MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
            // Example: isFromLoading is true and the user is type 1 with isPremium() true; the
            // result is s4, not s1.
            return s4;
        }
        // Covers a null user or a non-type-1 user on the loading path. Callers that pass null as
        // s1, s3 and s5 get a non-null id only for a type-1 user who is on the loading path, or
        // who is off it and not premium.
        return s5;
    }

    /**
     * Sends the chosen variant and then a fixed companion id, in that order, on each call that
     * passes the gate. Nothing is logged here.
     */
    public static void reportHomeEvents() {
        if(!isChannelMatched()) return;
        // All five arguments are ids, so every combination of loading flag, user and premium state
        // yields one.
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        // The companion id does not depend on user state, so it counts every qualifying call.
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    public static void reportStatusEvents() {
        if(!isChannelMatched()) return;
        // The stored integer selects one of three pairs of ids. Any value other than 1 or 2 takes
        // the last pair.
        int type = PrefsUtil.getInt(StringHelper.lookup(""));
        if(type == 1) {
            // Within each pair, a signed-in type-1 user gets the first id and anyone else,
            // including no user, gets the second. Unlike pickVariant, neither the loading flag nor
            // premium state matters here.
            if(MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1)
                MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
            else
                MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
        } else if(type == 2) {
            // Same user test as the first pair, applied when the stored value is 2.
            if(MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1)
                MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
            else
                MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
        } else {
            // Fallback pair for every other stored value, with the same user test.
            if(MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1)
                MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
            else
                MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
        }
    }

    /**
     * Logs first and checks the channel second, so the chosen id reaches Logger even when
     * isChannelMatched stops the send.
     */
    public static void reportClickEvents() {
        // pickVariant runs here for the log and again below for the event. Both calls read the
        // same MyApplication fields, so the ids agree unless that state changes between them.
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        // Everything below this return is skipped for a non-matching channel; the log line above
        // has already been written.
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        // The fixed companion id is sent whichever variant was chosen above.
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Only the second and fourth pickVariant arguments carry ids here. The chosen id therefore
     * belongs to a type-1 user who is either on the loading path or off it and not premium.
     */
    public static void reportCenterEvents() {
        // The log runs before the channel gate, so it records the choice even for channels that
        // send nothing.
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickVariant(null, StringHelper.lookup(""), null,
                StringHelper.lookup(""), null));
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(null,
                StringHelper.lookup(""), null, StringHelper.lookup(""), null));
        // This extra event depends only on isPremium(), not on user type or the loading flag, so a
        // non-premium user of any type sends it.
        if(!MyApplication.isPremium())
            MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape as reportCenterEvents: log, gate, the type-1 variant, then the non-premium
     * companion. It uses its own ids.
     */
    public static void reportMineEvents() {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickVariant(null, StringHelper.lookup(""), null,
                StringHelper.lookup(""), null));
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(null,
                StringHelper.lookup(""), null, StringHelper.lookup(""), null));
        // The non-premium test is separate from the variant choice above, so a call can send this
        // event alone, the variant alone, or both.
        if(!MyApplication.isPremium())
            MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same log, gate, variant and non-premium sequence, with the discover ids.
     */
    public static void reportDiscoverEvents() {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickVariant(null, StringHelper.lookup(""), null,
                StringHelper.lookup(""), null));
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null));
        if(!MyApplication.isPremium())
            MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same sequence again, with the chat ids.
     */
    public static void reportChatEvents() {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickVariant(null, StringHelper.lookup(""), null,
                StringHelper.lookup(""), null));
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(null,
                StringHelper.lookup(""), null, StringHelper.lookup(""), null));
        if(!MyApplication.isPremium())
            MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same sequence, with the order ids. The order of the two sends matters only for how they
     * arrive at the analytics service.
     */
    public static void reportOrderEvents() {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickVariant(null, StringHelper.lookup(""), null,
                StringHelper.lookup(""), null));
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(null, StringHelper.lookup(""),
                null, StringHelper.lookup(""), null));
        if(!MyApplication.isPremium())
            MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Sends page as the single value of a one-entry map. The same map instance goes with both
     * events, so both carry identical attributes.
     */
    public static void reportPageEvent(String page) {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickVariant(null, StringHelper.lookup(""), null,
                StringHelper.lookup(""), null) + StringHelper.lookup("") + page);
        // The map is built only after the gate passes, so nothing is allocated for a non-matching
        // channel.
        if(!isChannelMatched()) return;
        Map<String, String> map = new HashMap<>();
        // The key comes from a lookup and the value is page as passed; a null page is stored as a
        // null value.
        map.put(StringHelper.lookup(""), page);
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(null,
                StringHelper.lookup(""), null, StringHelper.lookup(""), null), map);
        // The non-premium companion reuses the map from above rather than building another one.
        if(!MyApplication.isPremium())
            MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""), map);
    }

    /**
     * Mirrors reportPageEvent with its own ids. The log line is the chosen id followed by a
     * separator and page.
     */
    public static void reportPageEntry(String page) {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("")
                + pickVariant(null, StringHelper.lookup(""), null,
                        StringHelper.lookup(""), null) + StringHelper.lookup("")
                + page);
        // Same gate placement as reportPageEvent: the log has already been written before this
        // check.
        if (!isChannelMatched()) return;
        Map<String, String> map = new HashMap<>();
        map.put(StringHelper.lookup(""), page);
        // The variant and the companion event share one attribute map that holds page.
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(null,
                StringHelper.lookup(""), null,
                StringHelper.lookup(""), null), map);
        if (!MyApplication.isPremium())
            MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""), map);
    }

    /**
     * Sends up to four events per call: a plain variant, an index-suffixed variant, and for
     * non-premium users a fixed id and an index-suffixed fixed id. Example: index 3 appends the
     * characters 3 to the looked-up prefix and index -1 appends -1, because string concatenation
     * uses the int's decimal text.
     */
    public static void reportIndexedEvent(String name, int index) {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickVariant(null, StringHelper.lookup(""), null,
                StringHelper.lookup(""), null) + StringHelper.lookup("") + name);
        // The suffix is added to both candidates before pickVariant chooses, so whichever id is
        // picked carries the same index.
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickVariant(null,
                StringHelper.lookup("") + index, null, StringHelper.lookup("") + index, null)
                + StringHelper.lookup("") + name);
        if(!isChannelMatched()) return;
        // Raw Map type: entries are not type-checked at compile time. Only a String key and the
        // name argument are put into it.
        Map map;
        map = new HashMap();
        map.put(StringHelper.lookup(""), name);
        // The unsuffixed variant goes first, then the indexed one below; both carry the name map.
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(null, StringHelper.lookup(""),
                null, StringHelper.lookup(""), null), map);
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(null, StringHelper.lookup("") + index, null,
                StringHelper.lookup("") + index, null), map);
        // Both non-premium events sit in one block, so they are sent together or not at all.
        if(!MyApplication.isPremium()) {
            MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""), map);
            // Example: with index 2 the event id is the looked-up prefix followed by 2, sent with
            // the name attribute.
            MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup("") + index, map);
        }
    }

    /**
     * Mirrors reportIndexedEvent with its own ids: two log lines, the gate, two variant events and
     * two non-premium companions.
     */
    public static void reportIndexedEntry(String name, int index) {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickVariant(null,
                StringHelper.lookup(""), null, StringHelper.lookup(""), null)
                + StringHelper.lookup("") + name);
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickVariant(null, StringHelper.lookup("")
                        + index, null, StringHelper.lookup("") + index, null)
                + StringHelper.lookup("") + name);
        // The two log lines above are written even when this gate returns.
        if (!isChannelMatched()) return;
        Map map;
        map = new HashMap();
        map.put(StringHelper.lookup(""), name);
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(null,
                StringHelper.lookup(""), null, StringHelper.lookup(""), null), map);
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(null,
                StringHelper.lookup("") + index, null,
                StringHelper.lookup("") + index, null), map);
        // The non-premium pair reuses the map holding name and appends the same index as the
        // variants above.
        if (!MyApplication.isPremium()) {
            MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""), map);
            MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup("") + index, map);
        }
    }

    /**
     * Uses the full five-way pickVariant, so an id is chosen for every user state, and then sends
     * the fixed share id.
     */
    public static void reportShareEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same variant-plus-companion shape, with the pay ids.
     */
    public static void reportPayEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the login ids. The user state is read at the moment of the call, so a user
     * set just before this call decides the variant.
     */
    public static void reportLoginEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the logout ids. If currentUser is already null, the variant is s3 or s5,
     * depending on the loading flag.
     */
    public static void reportLogoutEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Private; within the class it is called only from reportCurrentPage when secondaryClass is
     * ChatFragmentActivity.
     */
    private static void reportDateEvents() {
        if (!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Private; called only from reportCurrentPage(String) for ChatFragmentActivity. target becomes
     * the single attribute sent with both events.
     */
    private static void reportDateDetail(String target) {
        if (!isChannelMatched()) return;
        Map<String, String> map = new HashMap<>();
        map.put(StringHelper.lookup(""), target);
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")), map);
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""), map);
    }

    /**
     * Full five-way variant followed by the fixed search id.
     */
    public static void reportSearchEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the filter ids.
     */
    public static void reportFilterEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the profile ids.
     */
    public static void reportProfileEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the vip ids. pickVariant still consults isPremium() here, so the id reflects
     * premium state at the moment of the call.
     */
    public static void reportVipEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the gift ids.
     */
    public static void reportGiftEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the recharge ids.
     */
    public static void reportRechargeEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the follow ids.
     */
    public static void reportFollowEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the block ids.
     */
    public static void reportBlockEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the tag ids.
     */
    public static void reportTagEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Private; called only from reportCurrentPage when secondaryClass is ChargeCreateDateActivity.
     */
    private static void reportCreateDateEvents() {
        if (!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Private; called only from reportCurrentPage(String) for ChargeCreateDateActivity. Both
     * events carry target as their single attribute.
     */
    private static void reportCreateDateDetail(String target) {
        if (!isChannelMatched()) return;
        Map<String, String> map = new HashMap<>();
        map.put(StringHelper.lookup(""), target);
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")), map);
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""), map);
    }

    /**
     * Types 1, 2 and 3 each put one entry. Any other type leaves the map empty, and both events
     * are still sent with that empty map.
     */
    public static void reportTypeEvents(int type) {
        if(!isChannelMatched()) return;
        Map<String, String> map = new HashMap<>();
        if(type == 1)
            map.put(StringHelper.lookup(""), StringHelper.lookup(""));
        else if(type == 2)
            map.put(StringHelper.lookup(""), StringHelper.lookup(""));
        else if(type == 3)
            map.put(StringHelper.lookup(""), StringHelper.lookup(""));
        // The variant choice does not depend on type; type only changes the attribute map.
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")), map);
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""), map);
    }

    /**
     * The variant comes from the second or fourth argument, so it is tied to type-1 users. The
     * companion id follows on every call that passes the gate.
     */
    public static void reportSettingEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(null,
                StringHelper.lookup(""), null, StringHelper.lookup(""), null));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Sends nothing more than the variant, and only when pickVariant returns an id, that is, for a
     * type-1 user on the loading path or off it and not premium.
     */
    public static void reportNoticeEvents() {
        if(!isChannelMatched()) return;
        String eventId = pickVariant(null, StringHelper.lookup(""),
                null, StringHelper.lookup(""), null);
        // This null check is what drops every other user state without sending.
        if(eventId != null)
            MobclickAgent.onEvent(MyApplication.getInstance(), eventId);
    }

    /**
     * Private; called only from reportCurrentPage for ReplyListActivity. It has the same
     * null-checked single send as reportNoticeEvents.
     */
    private static void reportReplyListEvents() {
        if(!isChannelMatched()) return;
        String eventId = pickVariant(null, StringHelper.lookup(""),
                null, StringHelper.lookup(""), null);
        if(eventId != null)
            MobclickAgent.onEvent(MyApplication.getInstance(), eventId);
    }

    /**
     * Private; called only from reportCurrentPage(String) for ReplyListActivity. The map is built
     * before the id is known, so it is discarded when pickVariant returns null.
     */
    private static void reportReplyListDetail(String target) {
        if (!isChannelMatched()) return;
        Map<String, String> map = new HashMap<>();
        map.put(StringHelper.lookup(""), target);
        String eventId = pickVariant(null, StringHelper.lookup(""),
                null, StringHelper.lookup(""), null);
        if (eventId != null)
            MobclickAgent.onEvent(MyApplication.getInstance(), eventId, map);
    }

    /**
     * Full five-way variant followed by the fixed upload id.
     */
    public static void reportUploadEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the download ids.
     */
    public static void reportDownloadEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the photo ids.
     */
    public static void reportPhotoEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the album ids.
     */
    public static void reportAlbumEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same branching as reportTypeEvents, with its own ids. A type outside 1 to 3 sends an empty
     * map.
     */
    public static void reportTypeSelection(int type) {
        if(!isChannelMatched()) return;
        Map<String, String> map = new HashMap<>();
        if(type == 1)
            map.put(StringHelper.lookup(""), StringHelper.lookup(""));
        else if(type == 2)
            map.put(StringHelper.lookup(""), StringHelper.lookup(""));
        else if(type == 3)
            map.put(StringHelper.lookup(""), StringHelper.lookup(""));
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")), map);
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""), map);
    }

    /**
     * Full five-way variant followed by the fixed avatar id.
     */
    public static void reportAvatarEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the name ids.
     */
    public static void reportNameEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the age ids.
     */
    public static void reportAgeEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the location ids.
     */
    public static void reportLocationEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Private; called only from reportCurrentPage when secondaryClass is FreeReplyDateActivity.
     */
    private static void reportFreeReplyEvents() {
        if (!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Private; called only from reportCurrentPage(String) for FreeReplyDateActivity. Both events
     * carry target.
     */
    private static void reportFreeReplyDetail(String target) {
        if (!isChannelMatched()) return;
        Map<String, String> map = new HashMap<>();
        map.put(StringHelper.lookup(""), target);
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")), map);
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""), map);
    }

    /**
     * Full five-way variant followed by the fixed height id.
     */
    public static void reportHeightEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the weight ids.
     */
    public static void reportWeightEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Private; called only from reportCurrentPage when secondaryClass is ChargeReplyDateActivity.
     */
    private static void reportChargeReplyEvents() {
        if (!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Private; called only from reportCurrentPage(String) for ChargeReplyDateActivity. Both events
     * share the map holding target.
     */
    private static void reportChargeReplyDetail(String target) {
        if (!isChannelMatched()) return;
        Map<String, String> map = new HashMap<>();
        map.put(StringHelper.lookup(""), target);
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")), map);
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""), map);
    }

    /**
     * The range here starts at 0: types 0, 1 and 2 each add one entry. Any other value sends both
     * events with an empty map.
     */
    public static void reportLevelSelection(int type) {
        if(!isChannelMatched()) return;
        Map<String, String> map = new HashMap<>();
        if(type == 0)
            map.put(StringHelper.lookup(""), StringHelper.lookup(""));
        else if(type == 1)
            map.put(StringHelper.lookup(""), StringHelper.lookup(""));
        else if(type == 2)
            map.put(StringHelper.lookup(""), StringHelper.lookup(""));
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")), map);
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""), map);
    }

    /**
     * Full five-way variant followed by the fixed income id.
     */
    public static void reportIncomeEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the expense ids.
     */
    public static void reportExpenseEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the rank ids.
     */
    public static void reportRankEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the score ids.
     */
    public static void reportScoreEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the badge ids.
     */
    public static void reportBadgeEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Public counterpart of the private detail reporters. target becomes the single attribute sent
     * with both the variant and the companion event.
     */
    public static void reportBadgeDetail(String target) {
        if(!isChannelMatched()) return;
        Map<String, String> map = new HashMap<>();
        map.put(StringHelper.lookup(""), target);
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")), map);
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""), map);
    }

    /**
     * Full five-way variant followed by the fixed task id.
     */
    public static void reportTaskEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * The variant is limited to the type-1 arguments, as in reportSettingEvents. The companion
     * invite id is sent on every call that passes the gate.
     */
    public static void reportInviteEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(null,
                StringHelper.lookup(""), null, StringHelper.lookup(""), null));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same type-1 variant and companion pattern, with the help ids.
     */
    public static void reportHelpEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(null,
                StringHelper.lookup(""), null, StringHelper.lookup(""), null));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    public static void reportHelpDetail(String target) {
        if(!isChannelMatched()) return;
        Map<String, String> map = new HashMap<>();
        map.put(StringHelper.lookup(""), target);
        // Both sends here are made without attributes.
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(null,
                StringHelper.lookup(""), null, StringHelper.lookup(""), null));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Full five-way variant followed by the fixed feedback id.
     */
    public static void reportFeedbackEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the about ids.
     */
    public static void reportAboutEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * target is sent as the single attribute on both the variant and the companion event.
     */
    public static void reportAboutDetail(String target) {
        if(!isChannelMatched()) return;
        Map<String, String> map = new HashMap<>();
        map.put(StringHelper.lookup(""), target);
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")), map);
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""), map);
    }

    /**
     * The only gated reporter that sends a single fixed id with no pickVariant choice, so user
     * state never affects it.
     */
    public static void reportStartEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Full five-way variant followed by the fixed activity id.
     */
    public static void reportActivityEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    /**
     * Same shape with the resume ids. The user state is read again on each resume, so the id
     * follows any change since the last call.
     */
    public static void reportResumeEvents() {
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), pickVariant(StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup(""),
                StringHelper.lookup(""), StringHelper.lookup("")));
        MobclickAgent.onEvent(MyApplication.getInstance(), StringHelper.lookup(""));
    }

    // Reports for the activity the user came from
    public static void reportCurrentPage() {
        // Classes are compared with ==, so only the exact activity class matches. A subclass, an
        // unlisted activity or a null secondaryClass sends nothing.
        if(MyApplication.secondaryClass != null) {
            // The first match wins; the five classes are distinct, so at most one branch runs.
            if(MyApplication.secondaryClass == ChargeCreateDateActivity.class) {
                reportCreateDateEvents();
            } else if(MyApplication.secondaryClass == ReplyListActivity.class) {
                reportReplyListEvents();
            } else if(MyApplication.secondaryClass == FreeReplyDateActivity.class) {
                reportFreeReplyEvents();
            } else if(MyApplication.secondaryClass == ChargeReplyDateActivity.class) {
                reportChargeReplyEvents();
            } else if(MyApplication.secondaryClass == ChatFragmentActivity.class) {
                // ChatFragmentActivity routes to reportDateEvents.
                reportDateEvents();
            }
        }
    }

    /**
     * Same dispatch table as the no-argument overload, but each branch calls the detail reporter,
     * which sends target as an attribute.
     */
    public static void reportCurrentPage(String target) {
        if(MyApplication.secondaryClass != null) {
            if(MyApplication.secondaryClass == ChargeCreateDateActivity.class) {
                reportCreateDateDetail(target);
            } else if(MyApplication.secondaryClass == ReplyListActivity.class) {
                reportReplyListDetail(target);
            } else if(MyApplication.secondaryClass == FreeReplyDateActivity.class) {
                reportFreeReplyDetail(target);
            } else if(MyApplication.secondaryClass == ChargeReplyDateActivity.class) {
                reportChargeReplyDetail(target);
            } else if(MyApplication.secondaryClass == ChatFragmentActivity.class) {
                // As in the no-argument overload, ChatFragmentActivity maps to the date reporter.
                reportDateDetail(target);
            }
        }
    }

    // Single events, sent only for the matching channel
    private static void sendEvent(String eventId) {
        // No variant choice and no logging: the caller's id is sent as is once the gate passes.
        if(!isChannelMatched()) return;
        MobclickAgent.onEvent(MyApplication.getInstance(), eventId);
    }

    /**
     * Wraps value in a one-entry map under a looked-up key, so every caller of this overload uses
     * that same attribute key.
     */
    private static void sendEvent(String eventId, String value) {
        if(!isChannelMatched()) return;
        Map<String, String> map = new HashMap<>();
        // The map is created per call and is not kept after the send.
        map.put(StringHelper.lookup(""), value);
        MobclickAgent.onEvent(MyApplication.getInstance(), eventId, map);
    }

    /**
     * Like each wrapper below, it forwards one looked-up id to sendEvent and inherits its channel
     * gate.
     */
    public static void reportChatOpened() {
        sendEvent(StringHelper.lookup(""));
    }

    /**
     * Sent with no attributes and no dependence on user state.
     */
    public static void reportBuyVipPromptShown() {
        sendEvent(StringHelper.lookup(""));
    }

    /**
     * Fixed id through the gated single-event path.
     */
    public static void reportReplyLimitShown() {
        sendEvent(StringHelper.lookup(""));
    }

    /**
     * Fixed id through sendEvent; premium state and user type are not consulted.
     */
    public static void reportGiftSent() {
        sendEvent(StringHelper.lookup(""));
    }

    public static void reportVipForDateClicked() {
        sendEvent(StringHelper.lookup(""));
    }

    /**
     * Fixed id through sendEvent.
     */
    public static void reportGiftPromptClicked() {
        sendEvent(StringHelper.lookup(""));
    }

    public static void reportQuickReplyClicked() {
        sendEvent(StringHelper.lookup(""));
    }

    /**
     * Fixed id through sendEvent.
     */
    public static void reportGiveGiftClicked() {
        sendEvent(StringHelper.lookup(""));
    }

    public static void reportGiftRechargeClicked() {
        sendEvent(StringHelper.lookup(""));
    }

    /**
     * Fixed id through sendEvent.
     */
    public static void reportOptionReplySent() {
        sendEvent(StringHelper.lookup(""));
    }

    public static void reportSeen() {
        sendEvent(StringHelper.lookup(""));
    }

    /**
     * Fixed id through sendEvent.
     */
    public static void reportReply() {
        sendEvent(StringHelper.lookup(""));
    }

    public static void reportPayOpen() {
        sendEvent(StringHelper.lookup(""));
    }

    /**
     * Fixed id through sendEvent.
     */
    public static void reportFirstMessage() {
        sendEvent(StringHelper.lookup(""));
    }

    public static void reportGreeting() {
        sendEvent(StringHelper.lookup(""));
    }

    /**
     * Fixed id through sendEvent.
     */
    public static void reportWebMessage() {
        sendEvent(StringHelper.lookup(""));
    }

    public static void reportEvents() {
        sendEvent(StringHelper.lookup(""));
    }

    /**
     * Fixed id through sendEvent.
     */
    public static void trackPayPage() {
        sendEvent(StringHelper.lookup(""));
    }

    public static void trackRechargeRequest() {
        sendEvent(StringHelper.lookup(""));
    }

    /**
     * Fixed id through sendEvent.
     */
    public static void trackRechargeRequestSent() {
        sendEvent(StringHelper.lookup(""));
    }

    /**
     * Fixed id through sendEvent.
     */
    public static void trackOrderRequest() {
        sendEvent(StringHelper.lookup(""));
    }

    /**
     * The value-carrying wrappers from here on pass their argument through the two-argument
     * sendEvent, so it arrives as that overload's single attribute.
     */
    public static void trackFlaggedEntry(String value) {
        sendEvent(StringHelper.lookup(""), value);
    }

    /**
     * value is put into the map unchanged and is not parsed or checked.
     */
    public static void trackRechargeSuccess(String value) {
        sendEvent(StringHelper.lookup(""), value);
    }

    /**
     * Same two-argument path; value is the attribute.
     */
    public static void trackRechargeCount(String value) {
        sendEvent(StringHelper.lookup(""), value);
    }

    /**
     * Same two-argument path; value is the attribute.
     */
    public static void trackOrderSuccess(String value) {
        sendEvent(StringHelper.lookup(""), value);
    }

    /**
     * Same two-argument path, with value sent as the attribute of the fixed order-amount id.
     */
    public static void trackOrderAmount(String value) {
        sendEvent(StringHelper.lookup(""), value);
    }
}
