/*
 * Static entry points that each record one user-action event by passing a string to
 * EventTracker.record. The string is a key from StringHelper.lookup, with the caller's value
 * appended for methods that take one. The key each method records comes only from its lookup
 * argument. No state is kept here, and calls may come in any order.
 */
package frame.analytics;

import cn.pelderix.meetoftuhao.StringHelper;

/**
 * 用户行为事件，记入EventTracker的本地统计
 */
public class ActionEvents {

    /**
     * The value is appended with no separator, so a null value adds the text "null" to the key.
     */
    public static void onAdClick(String value) {
        EventTracker.record(StringHelper.lookup("") + value);
    }

    /**
     * Same key-plus-value form as onAdClick; each distinct value yields a distinct recorded
     * string.
     */
    public static void onAdDownload(String value) {
        EventTracker.record(StringHelper.lookup("") + value);
    }

    /**
     * Methods without an argument record the key alone, so repeated calls pass identical strings.
     */
    public static void onGreetSent() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onInsufficientBalance() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onInteraction() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onNotified() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onUnreadConsumedNew() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onUnreadConsumedSingle() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onVoiceCallFailed() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onVoiceCallSucceeded() {
        EventTracker.record(StringHelper.lookup(""));
    }

    /**
     * Key plus value, with no separator, as in onAdClick.
     */
    public static void reportAdClick(String value) {
        EventTracker.record(StringHelper.lookup("") + value);
    }

    /**
     * Key plus value, as in onAdDownload.
     */
    public static void reportAdDownload(String value) {
        EventTracker.record(StringHelper.lookup("") + value);
    }

    public static void reportAppointmentJoined() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportCallCommand() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportDateTabClick() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onNearbyPageShown() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onOthersHomeShown() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onUserChatOpened() {
        EventTracker.record(StringHelper.lookup(""));
    }

    /**
     * Numbered methods record their key alone, like the named ones.
     */
    public static void reportEvent9() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent11() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent12() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent13() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent14() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent16() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent17() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onChatVipPromptClicked() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onVideoCallRinging() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onVideoCallDeclined() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onVideoCallAnswerNeedsVip() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onVideoCallClipRinging() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onVideoCallClipDeclined() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onVideoCallClipAnswerNeedsVip() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onCallRequestSucceeded() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onCallRequestFailed() {
        EventTracker.record(StringHelper.lookup(""));
    }

    /**
     * Again, only the looked-up key is recorded.
     */
    public static void reportEvent29() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent30() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent31() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent32() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent33() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent34() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onIncomingCallShown() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onIncomingCallConnected() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onCallBalanceInsufficient() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onQuickPayRequested() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onQuickPaySucceeded() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onQuickPayPageShown() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onOthersHomeGreetSent() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onDateCreated() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void onDateInviteAccepted() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportGreet() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportGreetSent() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportHomeTabClick() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportNearbyTabClick() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportNewsTabClick() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportOptionSelected() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportReply() {
        EventTracker.record(StringHelper.lookup(""));
    }

    /**
     * The value is appended to the key; an empty value records the key alone.
     */
    public static void onWebAppDownload(String value) {
        EventTracker.record(StringHelper.lookup("") + value);
    }

    /**
     * The amount is joined as text, so its formatting is whatever form the caller passes in.
     */
    public static void onQuickPayAmount(String value) {
        EventTracker.record(StringHelper.lookup("") + value);
    }

    public static void reportVoiceCallCommand() {
        EventTracker.record(StringHelper.lookup(""));
    }

    /**
     * Key plus amount, as in onQuickPayAmount.
     */
    public static void trackFirstScenePayAmount(String value) {
        EventTracker.record(StringHelper.lookup("") + value);
    }

    public static void trackFirstScenePayRequest() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void trackFirstScenePaySuccess() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void trackGreet() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void trackPayPageShown() {
        EventTracker.record(StringHelper.lookup(""));
    }

    /**
     * Key plus amount, recorded separately from the first-scene amount only to the extent that
     * their keys differ.
     */
    public static void trackSecondScenePayAmount(String value) {
        EventTracker.record(StringHelper.lookup("") + value);
    }

    public static void trackSecondScenePayRequest() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void trackSecondScenePaySuccess() {
        EventTracker.record(StringHelper.lookup(""));
    }
}
