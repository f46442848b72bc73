/*
 * Bundles a personal home payload: the User itself, an introduction and social counts, gift and
 * image data, pics, a post, date and recommendation objects, a deposit price, and audit, black and
 * follow statuses. Boxed fields distinguish "absent" (null) from zero, and primitive fields
 * cannot.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalHome implements Serializable {
	/**
	 * Serializing a PersonalHome also serializes user, pics, dynamic and the other object fields,
	 * so their types must be Serializable whenever the fields are non-null.
	 */
	private static final long serialVersionUID = 1L;
	private User user;
	private String introduction;
	/**
	 * The follower and following counts are longs and charmValue is a double; all three are set
	 * but have no getters here.
	 */
	private long followerCount;
	private long followingCount;
	private double charmValue;
	/**
	 * Counts declared as Integer can be null when absent, so callers of getDateCount and
	 * getGiftCount must check before unboxing, unlike likeCount and visitCount, which default to
	 * 0.
	 */
	private Integer dateCount;
	private Integer joinCount;
	private Integer imageCount;
	private Integer videoCount;
	private Integer voiceCount;
	private Integer billboardCount;
	private int likeCount;
	private int visitCount;
	private Integer giftCount;
	/**
	 * The array getters return the stored arrays themselves, so writing into them changes this
	 * object. giftIds and giftImages are separate arrays, and the class does not keep them the
	 * same length.
	 */
	private String[] giftIds;
	private String[] giftImages;
	private String[] imageIds;
	private List<Pic> pics;
	private Dynamic dynamic;
	/**
	 * dateTheme has only a setter, while recommend and wantGo have only getters and get their
	 * values from incoming data.
	 */
	private DateTheme dateTheme;
	private AppointmentMessage appointmentMessage;
	private RecommendPlace recommend;
	private WantGo wantGo;
	/**
	 * dateId and inviteId default to 0 when unset, and callers cannot tell that apart from an
	 * explicit 0.
	 */
	private long dateId;
	private long inviteId;
	private double depositPrice;
	/**
	 * The three audit statuses are primitive ints with getters only, so each reads 0 unless
	 * deserialization fills it.
	 */
	private int auditStatus;
	private int dataAuditStatus;
	private int headAuditStatus;
	/**
	 * blackStatus and followStatus are boxed and settable, so a null from their getters means the
	 * value was never provided.
	 */
	private Integer blackStatus;
	private Integer followStatus;
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public void setFollowerCount(long followerCount) {
		this.followerCount = followerCount;
	}
	public void setFollowingCount(long followingCount) {
		this.followingCount = followingCount;
	}
	public void setCharmValue(double charmValue) {
		this.charmValue = charmValue;
	}
	public Integer getDateCount() {
		return dateCount;
	}
	public void setDateCount(Integer dateCount) {
		this.dateCount = dateCount;
	}
	public void setJoinCount(Integer joinCount) {
		this.joinCount = joinCount;
	}
	public void setImageCount(Integer imageCount) {
		this.imageCount = imageCount;
	}
	public void setVideoCount(Integer videoCount) {
		this.videoCount = videoCount;
	}
	public void setVoiceCount(Integer voiceCount) {
		this.voiceCount = voiceCount;
	}
	public void setBillboardCount(Integer billboardCount) {
		this.billboardCount = billboardCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}
	public Integer getGiftCount() {
		return giftCount;
	}
	public void setGiftCount(Integer giftCount) {
		this.giftCount = giftCount;
	}
	public String[] getGiftIds() {
		return giftIds;
	}
	public void setGiftIds(String[] giftIds) {
		this.giftIds = giftIds;
	}
	public String[] getGiftImages() {
		return giftImages;
	}
	public void setGiftImages(String[] giftImages) {
		this.giftImages = giftImages;
	}
	public void setImageIds(String[] imageIds) {
		this.imageIds = imageIds;
	}
	public List<Pic> getPics() {
		return pics;
	}
	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}
	public Dynamic getDynamic() {
		return dynamic;
	}
	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}
	public void setDateTheme(DateTheme dateTheme) {
		this.dateTheme = dateTheme;
	}
	public void setAppointmentMessage(AppointmentMessage appointmentMessage) {
		this.appointmentMessage = appointmentMessage;
	}
	public AppointmentMessage getAppointmentMessage() {
		return appointmentMessage;
	}
	public RecommendPlace getRecommend() {
		return recommend;
	}
	public WantGo getWantGo() {
		return wantGo;
	}
	public long getDateId() {
		return dateId;
	}
	public void setDateId(long dateId) {
		this.dateId = dateId;
	}
	public long getInviteId() {
		return inviteId;
	}
	public void setInviteId(long inviteId) {
		this.inviteId = inviteId;
	}
	public double getDepositPrice() {
		return depositPrice;
	}
	public void setDepositPrice(double depositPrice) {
		this.depositPrice = depositPrice;
	}
	public int getAuditStatus() {
		return auditStatus;
	}
	public int getDataAuditStatus() {
		return dataAuditStatus;
	}
	public int getHeadAuditStatus() {
		return headAuditStatus;
	}
	public Integer getBlackStatus() {
		return blackStatus;
	}
	public void setBlackStatus(Integer blackStatus) {
		this.blackStatus = blackStatus;
	}
	public Integer getFollowStatus() {
		return followStatus;
	}
	public void setFollowStatus(Integer followStatus) {
		this.followStatus = followStatus;
	}
}
