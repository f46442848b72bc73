package frame.analytics;

import cn.pelderix.meetoftuhao.StringHelper;

/**
 * 用户行为事件，记入EventTracker的本地统计
 */
public class ActionEvents {

    public static void onAdClick(String value) {
        EventTracker.record(StringHelper.lookup("") + value);
    }

    public static void onAdDownload(String value) {
        EventTracker.record(StringHelper.lookup("") + value);
    }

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

    public static void reportAdClick(String value) {
        EventTracker.record(StringHelper.lookup("") + value);
    }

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

    public static void reportEvent1() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent5() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent7() {
        EventTracker.record(StringHelper.lookup(""));
    }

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

    public static void reportEvent18() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent20() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent21() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent22() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent24() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent25() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent26() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent27() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent28() {
        EventTracker.record(StringHelper.lookup(""));
    }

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

    public static void reportEvent35() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent36() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent37() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent38() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent39() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent43() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent44() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent45() {
        EventTracker.record(StringHelper.lookup(""));
    }

    public static void reportEvent46() {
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

    public static void reportSanitizedEvent2(String value) {
        EventTracker.record(StringHelper.lookup("") + value);
    }

    public static void reportValueEvent1(String value) {
        EventTracker.record(StringHelper.lookup("") + value);
    }

    public static void reportVoiceCallCommand() {
        EventTracker.record(StringHelper.lookup(""));
    }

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
