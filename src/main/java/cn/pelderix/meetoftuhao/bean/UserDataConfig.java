/*
 * Serializable bag of configuration values: layout counts, an audit code, search filters, payment
 * and VIP modes, feature visibility flags, chat and message limits, boost state, call pricing,
 * usage counters for chats, dates, agreements and replies, prompt texts and assorted switches.
 * Accessors read or write a single field, except isAuditMode, which derives a boolean from the
 * audit code, and getAgoraEnabled, which exposes showVoice. Every field is a primitive or a
 * String, so numbers default to 0, flags to false and texts to null, apart from replyLimitLevel,
 * which starts at 1.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserDataConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	private int columns;
	private int count;
	/**
	 * Raw audit code; isAuditMode turns it into a boolean, so the stored int can hold any value.
	 */
	private int auditState;
	private boolean enabled;
	/**
	 * Shares its name with the initDeviceInfo() getter, which Java allows because fields and
	 * methods live in separate namespaces; defaults to false.
	 */
	private boolean initDeviceInfo;
	private String channelTag;
	/**
	 * Filter bounds are stored as given; no check keeps filterMinAge at or below filterMaxAge, min
	 * height at or below max height, or min income at or below max income.
	 */
	private int filterMinAge;
	private int filterMaxAge;
	/**
	 * A double, so fractional distances are kept; 0.0 when never set.
	 */
	private double filterDistance;
	private int filterMinHeight;
	private int filterMaxHeight;
	private double filterMinIncome;
	private double filterMaxIncome;
	private int filterEducation;
	private int filterGender;
	private int filterVerified;
	private int filterOnline;
	/**
	 * Mode fields are raw int codes defaulting to 0; the class attaches no meaning to any value.
	 */
	private int payMode;
	private int vipMode;
	private int callVipMode;
	private int quickPayMode;
	/**
	 * Visibility flags default to false until their setters are called; showVoice is also what
	 * getAgoraEnabled returns.
	 */
	private boolean showGift;
	private boolean showVideo;
	private boolean showVoice;
	private boolean showRank;
	private boolean showDate;
	private boolean showRecharge;
	/**
	 * chatLimit has both accessors while messageLimit has only a setter; neither is checked
	 * against any counter here.
	 */
	private int chatLimit;
	private int messageLimit;
	private int pageStyle;
	private int guideMode;
	/**
	 * maxCount is paired with a tip and a title string, all written through setters with no check
	 * that they agree.
	 */
	private int maxCount;
	private String maxCountTip;
	private String maxCountTitle;
	private String commonTag;
	private String commonJob;
	private String commonHobby;
	private String titleProvince;
	private String titleCity;
	private String titleDistrict;
	/**
	 * boostExpireTime is text, not a timestamp, and boostActive is stored separately rather than
	 * derived from it.
	 */
	private boolean boostActive;
	private String boostExpireTime;
	private double boostMultiple;
	private int boostCount;
	private int faceuState;
	private int rangeResetCount;
	/**
	 * Call billing values are primitives defaulting to 0; billingSeconds at 0 needs guarding
	 * before any division by it.
	 */
	private double callPrice;
	private double voiceCallPrice;
	private double minCallBalance;
	private int billingSeconds;
	private int rechargeState;
	private int exchangeCodeSwitch;
	/**
	 * Limit/used pair: only the used side has a setter, and nothing stops used from exceeding
	 * limit, so limit minus used can go negative, e.g. limit 3 with used 5 gives -2.
	 */
	private int freeChatLimit;
	private int freeChatUsed;
	/**
	 * freeDateLimit is read-only here while createdDateCount has a setter; the same negative
	 * remainder is possible as for free chats.
	 */
	private int freeDateLimit;
	private int createdDateCount;
	private boolean freeMessageEnabled;
	/**
	 * The agree, agree-date, reply-date and reply pairs below follow the same pattern: the limit
	 * has only a getter, the count or used value has both, and nothing checks one against the
	 * other.
	 */
	private int agreeLimit;
	private int agreeCount;
	private int agreeDateLimit;
	private int agreeDateUsed;
	private int replyDateLimit;
	private int replyDateUsed;
	private int replyLimit;
	private int replyCount;
	/**
	 * showCount and usageCount have setters while todayCount is read-only here; none is reset or
	 * incremented by this class.
	 */
	private int showCount;
	private int todayCount;
	private int usageCount;
	/**
	 * Prompt strings have getters only, so each reads null when never written; callers must handle
	 * null before displaying one.
	 */
	private String vipPrompt;
	private String defaultVipPrompt;
	private String dateVipPrompt;
	private String agreeDatePrompt;
	private String replyDatePrompt;
	private String tempPrompt;
	private String giftPrompt;
	private int giftPromptMode;
	private boolean headWarningEnabled;
	private boolean markNewDynamic;
	private boolean noticeEnabled;
	private boolean reviewRequired;
	private double createPrice;
	private double replyPrice;
	/**
	 * The only field given a starting value: it reads 1 rather than 0 when nothing else is
	 * written.
	 */
	private int replyLimitLevel = 1;
	private boolean cityWebEnabled;
	public int getColumns() {
		return columns;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setAuditState(int auditState) {
		this.auditState = auditState;
	}
	/**
	 * True only for auditState 1: a value of 1 gives true, while 0, 2 or any other value gives
	 * false.
	 */
	public boolean isAuditMode() {
		return auditState == 1;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public boolean initDeviceInfo() {
		return initDeviceInfo;
	}
	/**
	 * Returns showVoice autoboxed to Boolean, so the result is never null; setShowVoice is what
	 * changes it.
	 */
	public Boolean getAgoraEnabled() {
		return showVoice;
	}
	public void setChannelTag(String channelTag) {
		this.channelTag = channelTag;
	}
	public void setFilterMinAge(int filterMinAge) {
		this.filterMinAge = filterMinAge;
	}
	public void setFilterMaxAge(int filterMaxAge) {
		this.filterMaxAge = filterMaxAge;
	}
	public void setFilterDistance(double filterDistance) {
		this.filterDistance = filterDistance;
	}
	public void setFilterMinHeight(int filterMinHeight) {
		this.filterMinHeight = filterMinHeight;
	}
	public void setFilterMaxHeight(int filterMaxHeight) {
		this.filterMaxHeight = filterMaxHeight;
	}
	public void setFilterMinIncome(double filterMinIncome) {
		this.filterMinIncome = filterMinIncome;
	}
	public void setFilterMaxIncome(double filterMaxIncome) {
		this.filterMaxIncome = filterMaxIncome;
	}
	public void setFilterEducation(int filterEducation) {
		this.filterEducation = filterEducation;
	}
	public void setFilterGender(int filterGender) {
		this.filterGender = filterGender;
	}
	public void setFilterVerified(int filterVerified) {
		this.filterVerified = filterVerified;
	}
	public void setFilterOnline(int filterOnline) {
		this.filterOnline = filterOnline;
	}
	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}
	public int getPayMode() {
		return payMode;
	}
	public int getVipMode() {
		return vipMode;
	}
	public void setVipMode(int vipMode) {
		this.vipMode = vipMode;
	}
	public int getCallVipMode() {
		return callVipMode;
	}
	public int getQuickPayMode() {
		return quickPayMode;
	}
	public void setShowGift(boolean showGift) {
		this.showGift = showGift;
	}
	public void setShowVideo(boolean showVideo) {
		this.showVideo = showVideo;
	}
	public void setShowVoice(boolean showVoice) {
		this.showVoice = showVoice;
	}
	public void setShowRank(boolean showRank) {
		this.showRank = showRank;
	}
	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}
	public void setShowRecharge(boolean showRecharge) {
		this.showRecharge = showRecharge;
	}
	public int getChatLimit() {
		return chatLimit;
	}
	public void setChatLimit(int chatLimit) {
		this.chatLimit = chatLimit;
	}
	public void setMessageLimit(int messageLimit) {
		this.messageLimit = messageLimit;
	}
	public void setPageStyle(int pageStyle) {
		this.pageStyle = pageStyle;
	}
	public void setGuideMode(int guideMode) {
		this.guideMode = guideMode;
	}
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	public void setMaxCountTip(String maxCountTip) {
		this.maxCountTip = maxCountTip;
	}
	public void setMaxCountTitle(String maxCountTitle) {
		this.maxCountTitle = maxCountTitle;
	}
	public void setCommonTag(String commonTag) {
		this.commonTag = commonTag;
	}
	public void setCommonJob(String commonJob) {
		this.commonJob = commonJob;
	}
	public void setCommonHobby(String commonHobby) {
		this.commonHobby = commonHobby;
	}
	public void setTitleProvince(String titleProvince) {
		this.titleProvince = titleProvince;
	}
	public void setTitleCity(String titleCity) {
		this.titleCity = titleCity;
	}
	public void setTitleDistrict(String titleDistrict) {
		this.titleDistrict = titleDistrict;
	}
	public void setBoostActive(boolean boostActive) {
		this.boostActive = boostActive;
	}
	public void setBoostExpireTime(String boostExpireTime) {
		this.boostExpireTime = boostExpireTime;
	}
	public void setBoostMultiple(double boostMultiple) {
		this.boostMultiple = boostMultiple;
	}
	public void setBoostCount(int boostCount) {
		this.boostCount = boostCount;
	}
	public void setFaceuState(int faceuState) {
		this.faceuState = faceuState;
	}
	public int getRangeResetCount() {
		return rangeResetCount;
	}
	public void setRangeResetCount(int rangeResetCount) {
		this.rangeResetCount = rangeResetCount;
	}
	public double getCallPrice() {
		return callPrice;
	}
	public double getVoiceCallPrice() {
		return voiceCallPrice;
	}
	public double getMinCallBalance() {
		return minCallBalance;
	}
	public int getBillingSeconds() {
		return billingSeconds;
	}
	public int getRechargeState() {
		return rechargeState;
	}
	public int getExchangeCodeSwitch() {
		return exchangeCodeSwitch;
	}
	public int getFreeChatLimit() {
		return freeChatLimit;
	}
	public int getFreeChatUsed() {
		return freeChatUsed;
	}
	/**
	 * Writes the used count directly; callers must keep it consistent with getFreeChatLimit
	 * themselves.
	 */
	public void setFreeChatUsed(int freeChatUsed) {
		this.freeChatUsed = freeChatUsed;
	}
	public int getFreeDateLimit() {
		return freeDateLimit;
	}
	public int getCreatedDateCount() {
		return createdDateCount;
	}
	public void setCreatedDateCount(int createdDateCount) {
		this.createdDateCount = createdDateCount;
	}
	public boolean isFreeMessageEnabled() {
		return freeMessageEnabled;
	}
	public int getAgreeLimit() {
		return agreeLimit;
	}
	public int getAgreeCount() {
		return agreeCount;
	}
	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}
	public int getAgreeDateLimit() {
		return agreeDateLimit;
	}
	public int getAgreeDateUsed() {
		return agreeDateUsed;
	}
	public void setAgreeDateUsed(int agreeDateUsed) {
		this.agreeDateUsed = agreeDateUsed;
	}
	public int getReplyDateLimit() {
		return replyDateLimit;
	}
	public int getReplyDateUsed() {
		return replyDateUsed;
	}
	public void setReplyDateUsed(int replyDateUsed) {
		this.replyDateUsed = replyDateUsed;
	}
	public int getReplyLimit() {
		return replyLimit;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	public int getShowCount() {
		return showCount;
	}
	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}
	public int getTodayCount() {
		return todayCount;
	}
	public int getUsageCount() {
		return usageCount;
	}
	public void setUsageCount(int usageCount) {
		this.usageCount = usageCount;
	}
	public String getVipPrompt() {
		return vipPrompt;
	}
	public String getDefaultVipPrompt() {
		return defaultVipPrompt;
	}
	public String getDateVipPrompt() {
		return dateVipPrompt;
	}
	public String getAgreeDatePrompt() {
		return agreeDatePrompt;
	}
	public String getReplyDatePrompt() {
		return replyDatePrompt;
	}
	public String getTempPrompt() {
		return tempPrompt;
	}
	public String getGiftPrompt() {
		return giftPrompt;
	}
	public int getGiftPromptMode() {
		return giftPromptMode;
	}
	public boolean isHeadWarningEnabled() {
		return headWarningEnabled;
	}
	public boolean isMarkNewDynamic() {
		return markNewDynamic;
	}
	public boolean isNoticeEnabled() {
		return noticeEnabled;
	}
	public boolean isReviewRequired() {
		return reviewRequired;
	}
	public double getCreatePrice() {
		return createPrice;
	}
	public double getReplyPrice() {
		return replyPrice;
	}
	public int getReplyLimitLevel() {
		return replyLimitLevel;
	}
	public boolean isCityWebEnabled() {
		return cityWebEnabled;
	}
}
