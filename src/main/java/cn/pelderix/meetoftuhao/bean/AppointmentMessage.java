/*
 * Serializable holder for one appointment message: ids and type, text fields, place, capacity and
 * age limits, money and ranking values, timestamps, the posting User, reply and comment lists,
 * themes and an attached Ad. It only stores values, with no validation and nothing derived. Many
 * fields have only a setter or only a getter, so what a caller can read back depends on which
 * accessor exists. The boxed fields can be null, while the primitive fields default to 0 or false.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentMessage implements Serializable {
	/**
	 * Fixed serialization version id; changing it breaks deserialization of instances stored under
	 * the old value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * groupId is boxed, so getGroupId can return null, and unboxing that null to long throws a
	 * NullPointerException.
	 */
	private Long groupId;
	/**
	 * type is a boxed Integer, so getType may return null, unlike the int type in Ad.
	 */
	private Integer type;
	/**
	 * title has a getter but no setter in this class.
	 */
	private String title;
	/**
	 * category, detail and location are write-only: setters store them, but no getter reads them
	 * back.
	 */
	private String category;
	private String photo;
	private String detail;
	private String description;
	private String city;
	private String district;
	private String location;
	private String tag;
	/**
	 * count, limit, attendance, quota and remaining have both accessors; maxAttendance,
	 * joinedCount and seatCount have only setters.
	 */
	private int count;
	private int limit;
	private int attendance;
	private int maxAttendance;
	private int joinedCount;
	private int quota;
	private int remaining;
	private int seatCount;
	/**
	 * minAge and maxAge are stored exactly as given, with no check that minAge is at most maxAge.
	 */
	private int minAge;
	private int maxAge;
	/**
	 * budget, fee, rating and sortOrder are boxed, so each getter may return null, and unboxing
	 * such a null to a primitive throws.
	 */
	private Integer budget;
	private Double fee;
	private Double rating;
	private Integer sortOrder;
	/**
	 * priority, level, note and pageIndex are write-only; hobby has both accessors.
	 */
	private int priority;
	private int level;
	private String hobby;
	private String note;
	private int pageIndex;
	/**
	 * latitude, longitude and distance are write-only. distance is a long here, whereas
	 * AppointmentInfo keeps its distance as a Double.
	 */
	private double latitude;
	private double longitude;
	private long distance;
	/**
	 * createTime is the only time field with a getter. startTime, which is a boxed Long, endTime
	 * and expireTime have setters only.
	 */
	private long createTime;
	private Long startTime;
	private long endTime;
	private long expireTime;
	/**
	 * finished is write-only; no getter exposes it.
	 */
	private boolean finished;
	/**
	 * selfFlag and receiverId have getters but no setters, so they keep their defaults of 0 and
	 * null unless they are filled outside these accessors.
	 */
	private int selfFlag;
	private Long receiverId;
	private User user;
	/**
	 * reply, recentComments and allComments have setters only. The two comment lists are stored
	 * separately, and neither is derived from the other.
	 */
	private ReplyData reply;
	private List<Comments> recentComments;
	private List<Comments> allComments;
	/**
	 * getThemes returns the stored list itself, so any change a caller makes to that list shows up
	 * in this object.
	 */
	private List<DateTheme> themes;
	/**
	 * advertisement, dateType, dateTypeName, typeName and payType have getters only and no
	 * setters.
	 */
	private Ad advertisement;
	private String dateType;
	private String dateTypeName;
	private String typeName;
	private int payType;
	public Long getGroupId() {
		return groupId;
	}
	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public int getLimit() {
		return limit;
	}
	public int getAttendance() {
		return attendance;
	}
	public void setAttendance(int attendance) {
		this.attendance = attendance;
	}
	public void setMaxAttendance(int maxAttendance) {
		this.maxAttendance = maxAttendance;
	}
	public void setJoinedCount(int joinedCount) {
		this.joinedCount = joinedCount;
	}
	public int getQuota() {
		return quota;
	}
	public void setQuota(int quota) {
		this.quota = quota;
	}
	public int getRemaining() {
		return remaining;
	}
	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}
	public void setSeatCount(int seatCount) {
		this.seatCount = seatCount;
	}
	public int getMinAge() {
		return minAge;
	}
	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}
	public int getMaxAge() {
		return maxAge;
	}
	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}
	public Integer getBudget() {
		return budget;
	}
	public void setBudget(Integer budget) {
		this.budget = budget;
	}
	public Double getFee() {
		return fee;
	}
	public void setFee(Double fee) {
		this.fee = fee;
	}
	public Double getRating() {
		return rating;
	}
	public void setRating(Double rating) {
		this.rating = rating;
	}
	public Integer getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getHobby() {
		return hobby;
	}
	public void setHobby(String hobby) {
		this.hobby = hobby;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setDistance(long distance) {
		this.distance = distance;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	public int getSelfFlag() {
		return selfFlag;
	}
	public Long getReceiverId() {
		return receiverId;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public void setReply(ReplyData reply) {
		this.reply = reply;
	}
	public void setRecentComments(List<Comments> recentComments) {
		this.recentComments = recentComments;
	}
	public void setAllComments(List<Comments> allComments) {
		this.allComments = allComments;
	}
	public List<DateTheme> getThemes() {
		return themes;
	}
	public void setThemes(List<DateTheme> themes) {
		this.themes = themes;
	}
	public Ad getAdvertisement() {
		return advertisement;
	}
	public String getDateType() {
		return dateType;
	}
	public String getDateTypeName() {
		return dateTypeName;
	}
	public String getTypeName() {
		return typeName;
	}
	public int getPayType() {
		return payType;
	}
}
