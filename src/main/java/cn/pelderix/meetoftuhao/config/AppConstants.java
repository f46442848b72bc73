/*
 * Builds, once per process, a set of public static strings: plain values fetched through
 * StringHelper.lookup, the app's version code as text, a value taken from the application
 * instance, a fixed array of looked-up strings, and a long list of addresses that share one
 * prefix. That prefix, basePath, is chosen by resolveBasePath, which runs nested groups of
 * containment checks between looked-up strings. All values come from static initializers, which
 * the JVM runs in source order the first time any field or the method is used. For that reason
 * basePath must be assigned before any field that appends to it. Nothing here changes after
 * initialization; the fields are only read.
 */
package cn.pelderix.meetoftuhao.config;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * Every member is static and the class has no instance state; it does its work during static
 * initialization. Because no constructor is declared, the compiler supplies the default public
 * one.
 */
public class AppConstants {


    /**
     * Each of these fields takes one StringHelper.lookup call at class initialization. Because the
     * value comes from a method call, none of them is a compile-time constant. Other classes
     * therefore read the field at run time instead of copying its text into their own code, and
     * reading any one of them triggers initialization of the whole class.
     */
    public static final String stringA10 = StringHelper.lookup("");
    public static final String stringB = StringHelper.lookup("");
    public static final String stringC = StringHelper.lookup("");
    public static final String stringD1 = StringHelper.lookup("");

    /**
     * This run follows the same rule: one lookup per field, evaluated top to bottom. Any cost of
     * lookup is paid for every field on first use of the class, even if only one field is ever
     * read.
     */
    public static final String stringE1 = StringHelper.lookup("");
    public static final String stringF1 = StringHelper.lookup("");
    public static final String stringG1 = StringHelper.lookup("");
    public static final String stringH1 = StringHelper.lookup("");
    public static final String stringI1 = StringHelper.lookup("");
    public static final String stringJ1 = StringHelper.lookup("");
    public static final String stringK1 = StringHelper.lookup("");
    public static final String stringL1 = StringHelper.lookup("");
    public static final String stringM1 = StringHelper.lookup("");
    public static final String stringN1 = StringHelper.lookup("");
    public static final String stringO1 = StringHelper.lookup("");
    public static final String stringP1 = StringHelper.lookup("");
    public static final String stringQ1 = StringHelper.lookup("");
    public static final String stringR1 = StringHelper.lookup("");
    public static final String stringS1 = StringHelper.lookup("");
    public static final String stringT1 = StringHelper.lookup("");
    public static final String stringU1 = StringHelper.lookup("");
    public static final String stringV1 = StringHelper.lookup("");
    public static final String stringW1 = StringHelper.lookup("");
    public static final String stringX1 = StringHelper.lookup("");
    public static final String stringY1 = StringHelper.lookup("");
    public static final String stringZ1 = StringHelper.lookup("");
    public static final String stringUpperA = StringHelper.lookup("");
    public static final String stringUpperB = StringHelper.lookup("");
    public static final String stringUpperC = StringHelper.lookup("");
    public static final String stringUpperH = StringHelper.lookup("");
    public static final String stringUpperI = StringHelper.lookup("");
    public static final String stringUpperJ = StringHelper.lookup("");
    public static final String stringUpperK = StringHelper.lookup("");
    public static final String stringUpperL = StringHelper.lookup("");

    /**
     * These are declared above basePath. Initializers run in textual order, so these are set
     * before any address field, and none of them could read an address field's final value.
     */
    public static final String stringCx = StringHelper.lookup("");
    public static final String stringCy = StringHelper.lookup("");
    public static final String stringCz = StringHelper.lookup("");
    public static final String stringDa = StringHelper.lookup("");
    /**
     * String.valueOf turns the version code into its decimal digits; for example, a code of 42
     * becomes "42". This line dereferences MyApplication.getInstance() during class
     * initialization, so the class must first be touched only after that instance exists. If the
     * expression threw, the JVM would report ExceptionInInitializerError here and
     * NoClassDefFoundError on every later use of the class.
     */
    public static final String appVersion = String.valueOf(MyApplication.getInstance().getVersionCode());
    /**
     * This line also uses the application instance during class initialization, so the same
     * ordering requirement as appVersion applies. The call runs once, and its result is fixed for
     * as long as the class stays loaded.
     */
    public static final String channelId = com.umeng.analytics.a.b(MyApplication.getInstance());

    /**
     * Holds fifteen looked-up strings, each fetched once at initialization, and the field always
     * refers to this one array object. Any code that reads it by index depends on this order, so
     * reordering entries changes what each position returns.
     */
    public static final String[] stringArray = new String[]{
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
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup("")
    };
    /**
     * This field must stay above every field that appends to it. Static initializers run in source
     * order, so an earlier field that read basePath through the class name would see null and
     * build a string starting with "null". Within this class resolveBasePath is called only here,
     * so its checks run once per class load and the result is fixed afterwards.
     */
    public static final String basePath = resolveBasePath();
    /**
     * From here on, each address is basePath followed by one looked-up suffix, joined by plain
     * string concatenation. No separator is added, so whether a slash appears between the two
     * parts depends entirely on the looked-up texts.
     */
    public static final String loginUrl = basePath + StringHelper.lookup("");
    public static final String updateUserProfileUrl = basePath + StringHelper.lookup("");
    public static final String appSettingsUrl = basePath + StringHelper.lookup("");
    public static final String registerDeviceUrl = basePath + StringHelper.lookup("");
    public static final String createAppointmentUrl = basePath + StringHelper.lookup("");
    public static final String dateStatusUrl = basePath + StringHelper.lookup("");
    public static final String sendMessageUrl = basePath + StringHelper.lookup("");
    public static final String deleteMessageUrl = basePath + StringHelper.lookup("");
    public static final String updateLocationUrl = basePath + StringHelper.lookup("");
    public static final String updateSettingUrl = basePath + StringHelper.lookup("");
    public static final String updateStatusUrl = basePath + StringHelper.lookup("");
    public static final String reportUserUrl = basePath + StringHelper.lookup("");
    public static final String notifyUrl = basePath + StringHelper.lookup("");
    public static final String queryOrderUrl = basePath + StringHelper.lookup("");
    public static final String submitOrderUrl = basePath + StringHelper.lookup("");
    public static final String cancelOrderUrl = basePath + StringHelper.lookup("");
    public static final String confirmOrderUrl = basePath + StringHelper.lookup("");
    public static final String userInfoUrl = basePath + StringHelper.lookup("");
    public static final String complaintUrl = basePath + StringHelper.lookup("");
    public static final String appealUrl = basePath + StringHelper.lookup("");

    /**
     * None of these fields reads another address. Reordering them among themselves is harmless, as
     * long as all of them stay below basePath.
     */
    public static final String withdrawOrderUrl = basePath + StringHelper.lookup("");

    public static final String withdrawUrl = basePath + StringHelper.lookup("");

    public static final String roomInfoUrl = basePath + StringHelper.lookup("");

    public static final String bidUrl = basePath + StringHelper.lookup("");

    public static final String privateMessageUrl = basePath + StringHelper.lookup("");

    public static final String historyUrl = basePath + StringHelper.lookup("");

    public static final String updateProfileUrl = basePath + StringHelper.lookup("");

    public static final String avatarUploadUrl = basePath + StringHelper.lookup("");

    public static final String albumUploadUrl = basePath + StringHelper.lookup("");

    public static final String newsCountUrl = basePath + StringHelper.lookup("");

    public static final String deleteDynamicUrl = basePath + StringHelper.lookup("");

    public static final String addCommentUrl = basePath + StringHelper.lookup("");

    public static final String redPacketUrl = basePath + StringHelper.lookup("");

    public static final String visitorsUrl = basePath + StringHelper.lookup("");

    public static final String buyItemUrl = basePath + StringHelper.lookup("");

    public static final String blacklistUrl = basePath + StringHelper.lookup("");

    public static final String batchDeleteUrl = basePath + StringHelper.lookup("");

    public static final String onlineStatusUrl = basePath + StringHelper.lookup("");

    public static final String greetingUrl = basePath + StringHelper.lookup("");

    public static final String userDetailUrl = basePath + StringHelper.lookup("");

    public static final String dateDetailUrl = basePath + StringHelper.lookup("");

    public static final String walletUrl = basePath + StringHelper.lookup("");

    /**
     * Each address is a final field computed once. A change to the inputs of resolveBasePath after
     * the class has loaded therefore never reaches these values; only a fresh class load
     * recomputes them.
     */
    public static final String followUrl = basePath + StringHelper.lookup("");
    public static final String giftListUrl = basePath + StringHelper.lookup("");
    public static final String followListUrl = basePath + StringHelper.lookup("");
    public static final String purchaseUrl = basePath + StringHelper.lookup("");
    public static final String dynamicListUrl = basePath + StringHelper.lookup("");

    public static final String commentListUrl = basePath + StringHelper.lookup("");
    public static final String likeUrl = basePath + StringHelper.lookup("");

    public static final String replyUrl = basePath + StringHelper.lookup("");
    public static final String videoUploadUrl = basePath + StringHelper.lookup("");

    public static final String checkPhoneUrl = basePath + StringHelper.lookup("");
    public static final String verifyCodeUrl = basePath + StringHelper.lookup("");
    public static final String resetPasswordUrl = basePath + StringHelper.lookup("");
    public static final String messageListUrl = basePath + StringHelper.lookup("");

    public static final String taskListUrl = basePath + StringHelper.lookup("");
    public static final String searchUrl = basePath + StringHelper.lookup("");
    public static final String homeConfigUrl = basePath + StringHelper.lookup("");

    public static final String publishVideoUrl = basePath + StringHelper.lookup("");
    public static final String publishDynamicUrl = basePath + StringHelper.lookup("");
    public static final String reportDynamicUrl = basePath + StringHelper.lookup("");

    public static final String rewardUrl = basePath + StringHelper.lookup("");
    public static final String dynamicDetailUrl = basePath + StringHelper.lookup("");
    public static final String likeListUrl = basePath + StringHelper.lookup("");

    /**
     * Concatenation at run time yields a new String for each field. Two addresses with equal text
     * are still separate objects, so compare them with equals rather than ==.
     */
    public static final String enterRoomUrl = basePath + StringHelper.lookup("");
    public static final String chatUrl = basePath + StringHelper.lookup("");

    public static final String exitRoomUrl = basePath + StringHelper.lookup("");
    public static final String roomMessageUrl = basePath + StringHelper.lookup("");
    public static final String searchDatesUrl = basePath + StringHelper.lookup("");

    public static final String vipInfoUrl = basePath + StringHelper.lookup("");
    public static final String goodsListUrl = basePath + StringHelper.lookup("");
    public static final String signInInfoUrl = basePath + StringHelper.lookup("");

    public static final String unreadCountUrl = basePath + StringHelper.lookup("");

    public static final String inviteInfoUrl = basePath + StringHelper.lookup("");

    public static final String rankListUrl = basePath + StringHelper.lookup("");
    public static final String recommendListUrl = basePath + StringHelper.lookup("");
    public static final String nearbyListUrl = basePath + StringHelper.lookup("");
    public static final String userDynamicsUrl = basePath + StringHelper.lookup("");

    public static final String userAlbumUrl = basePath + StringHelper.lookup("");
    public static final String serverTimeUrl = basePath + StringHelper.lookup("");
    public static final String startupConfigUrl = basePath + StringHelper.lookup("");
    public static final String blockUserUrl = basePath + StringHelper.lookup("");

    public static final String visitRecordsUrl = basePath + StringHelper.lookup("");
    public static final String myProfileUrl = basePath + StringHelper.lookup("");
    public static final String matchListUrl = basePath + StringHelper.lookup("");

    public static final String sendGiftUrl = basePath + StringHelper.lookup("");
    public static final String verificationUrl = basePath + StringHelper.lookup("");
    public static final String filterUrl = basePath + StringHelper.lookup("");

    /**
     * To add an address, add another field of this form anywhere below basePath. Placing it above
     * basePath would break as described at that field.
     */
    public static final String checkUpdateUrl = basePath + StringHelper.lookup("");
    public static final String likeUserUrl = basePath + StringHelper.lookup("");
    public static final String invisibleUrl = basePath + StringHelper.lookup("");

    public static final String payConfigUrl = basePath + StringHelper.lookup("");

    public static final String shareLocationUrl = basePath + StringHelper.lookup("");

    public static final String bindAccountUrl = basePath + StringHelper.lookup("");

    public static final String bindPhoneUrl = basePath + StringHelper.lookup("");

    public static final String bindInfoUrl = basePath + StringHelper.lookup("");

    public static final String signatureUrl = basePath + StringHelper.lookup("");
    public static final String checkNicknameUrl = basePath + StringHelper.lookup("");
    public static final String feedbackUrl = basePath + StringHelper.lookup("");

    public static final String couponUrl = basePath + StringHelper.lookup("");
    public static final String identityUrl = basePath + StringHelper.lookup("");

    public static final String deleteAlbumPhotoUrl = basePath + StringHelper.lookup("");

    public static final String setCoverUrl = basePath + StringHelper.lookup("");

    public static final String cartPurchaseUrl = basePath + StringHelper.lookup("");
    public static final String exchangeUrl = basePath + StringHelper.lookup("");
    public static final String giftRecordsUrl = basePath + StringHelper.lookup("");

    public static final String payOrderUrl = basePath + StringHelper.lookup("");
    public static final String taskRewardUrl = basePath + StringHelper.lookup("");
    public static final String inviteUserUrl = basePath + StringHelper.lookup("");

    public static final String shareInfoUrl = basePath + StringHelper.lookup("");
    public static final String withdrawRecordsUrl = basePath + StringHelper.lookup("");
    public static final String submitRatingUrl = basePath + StringHelper.lookup("");

    public static final String answerQuestionUrl = basePath + StringHelper.lookup("");
    /**
     * The remaining fields, through pathDl, use the same prefix-plus-suffix pattern; their texts
     * come only from the lookups.
     */
    public static final String pathBUpperV = basePath + StringHelper.lookup("");
    public static final String pathBUpperW = basePath + StringHelper.lookup("");

    public static final String pathBUpperX = basePath + StringHelper.lookup("");

    public static final String pathBUpperY = basePath + StringHelper.lookup("");
    public static final String pathBUpperZ = basePath + StringHelper.lookup("");

    public static final String pathCa = basePath + StringHelper.lookup("");

    public static final String pathCb = basePath + StringHelper.lookup("");
    public static final String pathCc = basePath + StringHelper.lookup("");
    public static final String pathCd = basePath + StringHelper.lookup("");

    public static final String pathCe = basePath + StringHelper.lookup("");

    public static final String pathCf = basePath + StringHelper.lookup("");
    public static final String pathCg = basePath + StringHelper.lookup("");
    public static final String pathCh = basePath + StringHelper.lookup("");

    public static final String pathCi = basePath + StringHelper.lookup("");
    public static final String pathCj = basePath + StringHelper.lookup("");
    public static final String pathCk = basePath + StringHelper.lookup("");

    public static final String pathCl = basePath + StringHelper.lookup("");

    public static final String pathCm = basePath + StringHelper.lookup("");
    public static final String pathCn = basePath + StringHelper.lookup("");
    public static final String pathCo = basePath + StringHelper.lookup("");

    public static final String pathCp = basePath + StringHelper.lookup("");
    public static final String pathCq = basePath + StringHelper.lookup("");
    public static final String pathCr = basePath + StringHelper.lookup("");

    public static final String pathCs = basePath + StringHelper.lookup("");

    public static final String pathCt = basePath + StringHelper.lookup("");
    public static final String pathCu = basePath + StringHelper.lookup("");
    public static final String pathCv = basePath + StringHelper.lookup("");

    public static final String pathCw = basePath + StringHelper.lookup("");
    public static final String pathCx = basePath + StringHelper.lookup("");
    public static final String pathCy = basePath + StringHelper.lookup("");

    public static final String pathCz = basePath + StringHelper.lookup("");

    public static final String pathCUpperA = basePath + StringHelper.lookup("");

    public static final String pathCUpperB = basePath + StringHelper.lookup("");

    public static final String pathCUpperC = basePath + StringHelper.lookup("");
    public static final String pathCUpperD = basePath + StringHelper.lookup("");

    public static final String pathCUpperE = basePath + StringHelper.lookup("");
    public static final String pathCUpperF = basePath + StringHelper.lookup("");
    public static final String pathCUpperG = basePath + StringHelper.lookup("");

    public static final String pathCUpperH = basePath + StringHelper.lookup("");
    public static final String pathCUpperI = basePath + StringHelper.lookup("");
    public static final String pathCUpperJ = basePath + StringHelper.lookup("");

    public static final String pathCUpperK = basePath + StringHelper.lookup("");
    public static final String pathCUpperL = basePath + StringHelper.lookup("");
    public static final String pathCUpperM = basePath + StringHelper.lookup("");

    public static final String pathCUpperN = basePath + StringHelper.lookup("");

    public static final String pathCUpperO = basePath + StringHelper.lookup("");

    public static final String pathCUpperP = basePath + StringHelper.lookup("");
    public static final String pathCUpperQ = basePath + StringHelper.lookup("");
    public static final String pathCUpperR = basePath + StringHelper.lookup("");

    public static final String pathCUpperS = basePath + StringHelper.lookup("");

    public static final String pathCUpperT = basePath + StringHelper.lookup("");
    public static final String pathCUpperU = basePath + StringHelper.lookup("");
    public static final String pathCUpperV = basePath + StringHelper.lookup("");

    public static final String pathCUpperW = basePath + StringHelper.lookup("");

    /**
     * The letters in these names jump from pathCUpperW to pathDb. Each field is read by its own
     * name, so gaps in the sequence have no effect.
     */
    public static final String pathDb = basePath + StringHelper.lookup("");

    public static final String pathDc = basePath + StringHelper.lookup("");

    public static final String pathDd = basePath + StringHelper.lookup("");

    public static final String pathDe = basePath + StringHelper.lookup("");

    public static final String pathDf = basePath + StringHelper.lookup("");

    public static final String pathDg = basePath + StringHelper.lookup("");

    public static final String pathDh = basePath + StringHelper.lookup("");

    public static final String pathDi = basePath + StringHelper.lookup("");

    public static final String pathDj = basePath + StringHelper.lookup("");

    public static final String pathDk = basePath + StringHelper.lookup("");

    /**
     * This is the last address field; once it is assigned, initialization of the class's fields is
     * complete.
     */
    public static final String pathDl = basePath + StringHelper.lookup("");

    // Picks the base address the paths above are appended to, from three nested groups of checks.
    public static String resolveBasePath() {
        // Every check is a negated String.contains, so it passes only when the first looked-up
        // string does not contain the second. The expression has the shape A ? (B ? (C ? first :
        // second) : third) : fourth, where A, B and C are the three && chains. Because && stops at
        // the first failing check, later lookups in a failed chain never run. For example, if all
        // of A passes but one check in B finds a match, the third trailing lookup is returned and
        // C is never evaluated. Only when A, B and C all pass is the first trailing lookup
        // returned.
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
