/*
 * Serializable profile of one user: identity (user id, phone, account id), names, location,
 * appearance and personal details, finances, coordinates and distance, coin, charm and level
 * scores, VIP and call pricing, status and relationship flags, claim bookkeeping, timestamps and a
 * concurrent map of Goods. Each accessor reads or writes a single field with no validation or
 * conversion, so related fields stay independent: setting avatar never updates avatarUrl, and
 * setting gender never updates sex. Boxed fields start as null and primitive ones as 0 or false.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public class User implements Serializable {
	/**
	 * Fixed at 1 so serialized users stay readable across compatible field changes; changing a
	 * field's type breaks reading older serialized data.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Long: null until setUserId is called, so code comparing ids must handle null before
	 * unboxing.
	 */
	private Long userId;
	/**
	 * Stored as a Long, so leading zeros or a plus sign from a textual number cannot be kept here.
	 */
	private Long phone;
	private String accountId;
	private String name;
	/**
	 * Written by both setNickname and setNickName and read by getNickName; whichever setter runs
	 * last wins.
	 */
	private String nickname;
	/**
	 * province, country, city and district are separate from locationProvince and locationCity
	 * further down; these setters never touch those.
	 */
	private String province;
	private String country;
	private String city;
	private String district;
	private String ethnicity;
	/**
	 * avatar, avatarUrl and headUrl are three independent fields; setting one leaves the others
	 * unchanged, and only avatarUrl and headUrl have getters.
	 */
	private String avatar;
	private String avatarUrl;
	private String headUrl;
	/**
	 * gender and sex are separate boxed Integers, each with its own getter and setter; neither
	 * mirrors the other.
	 */
	private Integer gender;
	private Integer sex;
	private Integer age;
	/**
	 * Kept as raw text; age is a separate field and is never computed from birthday here.
	 */
	private String birthday;
	private String school;
	private String company;
	/**
	 * signature, intro, description, note and remark are five separate text fields; only
	 * description has a getter, and it has no setter in this class.
	 */
	private String signature;
	private String intro;
	private String description;
	private String note;
	private String remark;
	/**
	 * hometown and birthplace are separate; setting one does not fill the other.
	 */
	private String hometown;
	private String birthplace;
	private String bloodType;
	private String zodiac;
	private String constellation;
	private String occupation;
	private String education;
	/**
	 * area, locationProvince, locationCity and activeTime are exposed only through getters, so
	 * they read null when never written.
	 */
	private String area;
	private String locationProvince;
	private String locationCity;
	private String activeTime;
	/**
	 * Boxed Integers, so an unset child count, salary, income, smoking value, height or weight
	 * reads null rather than 0, and unboxing it throws.
	 */
	private Integer children;
	private Integer salary;
	private Integer income;
	private Integer smoking;
	private Integer height;
	private Integer weight;
	/**
	 * savings and debt are Doubles and also default to null.
	 */
	private Double savings;
	private Double debt;
	/**
	 * Primitive ints defaulting to 0; nothing here keeps minHeight at or below maxHeight.
	 */
	private int minHeight;
	private int maxHeight;
	/**
	 * Boxed coordinates: null means unknown, which callers must tell apart from 0.0 before any
	 * distance math.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * Stored as given; this class never derives distance from latitude and longitude.
	 */
	private Double distance;
	/**
	 * goldCoins has both accessors while goldCount has only a setter; both are nullable Integers
	 * kept apart.
	 */
	private Integer goldCoins;
	private Integer goldCount;
	private Integer points;
	/**
	 * wealth and charm are Long and charmValue an Integer; all three are boxed and independent of
	 * each other.
	 */
	private Long wealth;
	private Long charm;
	private Integer charmValue;
	private Double love;
	private Double energy;
	/**
	 * Primitive fields, so getCallPrice reads 0.0 and getCallUnitSeconds 0 when never set;
	 * dividing by the unit seconds needs a zero check.
	 */
	private double callPrice;
	private int callUnitSeconds;
	/**
	 * Nullable Integers; sorting users by level or rank must decide where null values go, since
	 * unboxing null throws.
	 */
	private Integer level;
	private Integer rank;
	/**
	 * vip is a primitive int written by setVip, while vipLevel is a nullable Integer; the two are
	 * stored independently.
	 */
	private int vip;
	private Integer vipLevel;
	private String vipInfo;
	/**
	 * vipExpireTime and expireTime are separate long values, 0 until set; this class fixes no unit
	 * or epoch for them.
	 */
	private long vipExpireTime;
	private long expireTime;
	/**
	 * Status codes from here on are plain ints or Integers; the class gives no meaning to any
	 * particular value.
	 */
	private int userType;
	private int status;
	/**
	 * verified is written by setVerified while verifyFlag is read by getVerifyFlag; they are
	 * different fields, so setting one does not change what the other returns.
	 */
	private int verified;
	private int verifyFlag;
	/**
	 * payFlag is boxed and may be null, while payControl is a primitive int defaulting to 0.
	 */
	private Integer payFlag;
	private int payControl;
	/**
	 * fans and followers are separate counters; setting one does not change the other.
	 */
	private int fans;
	private int followers;
	/**
	 * greetFlag is a nullable Integer and greetStatus a primitive int, each with its own
	 * accessors.
	 */
	private Integer greetFlag;
	private int greetStatus;
	private int chatStatus;
	/**
	 * onlineState is boxed and onlineStatus primitive; setOnlineState and setOnlineStatus write
	 * different fields.
	 */
	private Integer onlineState;
	private int onlineStatus;
	private int inviteState;
	private String buildSummaryPlaceholder;
	/**
	 * Claim bookkeeping is written only through setters here, and no check keeps claimCount within
	 * claimLimit.
	 */
	private int claimCount;
	private int claimLimit;
	private String claimKey;
	private long claimTime;
	/**
	 * Timestamps are longs defaulting to 0; the class neither converts nor compares them.
	 */
	private long lastLoginTime;
	private long lastActiveTime;
	private long updateTime;
	/**
	 * Public, so callers may read and write it directly; ConcurrentHashMap allows concurrent
	 * access keyed by Integer but rejects null keys and values, and the field stays null until
	 * setGoodsMap supplies a map.
	 */
	public ConcurrentHashMap<Integer,Goods> goodsMap;
	private int starRating;
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public Long getPhone() {
		return phone;
	}
	public void setPhone(Long phone) {
		this.phone = phone;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Both spellings, setNickname and setNickName, write the same nickname field.
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setNickName(String nickname) {
		this.nickname = nickname;
	}
	/**
	 * Only getter for nickname; there is no getNickname spelling.
	 */
	public String getNickName() {
		return nickname;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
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
	public String getEthnicity() {
		return ethnicity;
	}
	public void setEthnicity(String ethnicity) {
		this.ethnicity = ethnicity;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public Integer getGender() {
		return gender;
	}
	public void setGender(Integer gender) {
		this.gender = gender;
	}
	public Integer getSex() {
		return sex;
	}
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	public Integer getAge() {
		return age;
	}
	public void setAge(Integer age) {
		this.age = age;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getDescription() {
		return description;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getHometown() {
		return hometown;
	}
	public void setHometown(String hometown) {
		this.hometown = hometown;
	}
	public String getBirthplace() {
		return birthplace;
	}
	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}
	public String getBloodType() {
		return bloodType;
	}
	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}
	public String getZodiac() {
		return zodiac;
	}
	public void setZodiac(String zodiac) {
		this.zodiac = zodiac;
	}
	public String getConstellation() {
		return constellation;
	}
	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	public String getOccupation() {
		return occupation;
	}
	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}
	public String getEducation() {
		return education;
	}
	public String getArea() {
		return area;
	}
	public String getLocationProvince() {
		return locationProvince;
	}
	public String getLocationCity() {
		return locationCity;
	}
	public String getActiveTime() {
		return activeTime;
	}
	public Integer getChildren() {
		return children;
	}
	public void setChildren(Integer children) {
		this.children = children;
	}
	public Integer getSalary() {
		return salary;
	}
	public void setSalary(Integer salary) {
		this.salary = salary;
	}
	public Integer getIncome() {
		return income;
	}
	public void setIncome(Integer income) {
		this.income = income;
	}
	public Integer getSmoking() {
		return smoking;
	}
	public void setSmoking(Integer smoking) {
		this.smoking = smoking;
	}
	public Integer getHeight() {
		return height;
	}
	public void setHeight(Integer height) {
		this.height = height;
	}
	public Integer getWeight() {
		return weight;
	}
	public void setWeight(Integer weight) {
		this.weight = weight;
	}
	public Double getSavings() {
		return savings;
	}
	public void setSavings(Double savings) {
		this.savings = savings;
	}
	public Double getDebt() {
		return debt;
	}
	public void setDebt(Double debt) {
		this.debt = debt;
	}
	public int getMinHeight() {
		return minHeight;
	}
	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}
	public int getMaxHeight() {
		return maxHeight;
	}
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public Double getDistance() {
		return distance;
	}
	public void setDistance(Double distance) {
		this.distance = distance;
	}
	public Integer getGoldCoins() {
		return goldCoins;
	}
	public void setGoldCoins(Integer goldCoins) {
		this.goldCoins = goldCoins;
	}
	public void setGoldCount(Integer goldCount) {
		this.goldCount = goldCount;
	}
	public Integer getPoints() {
		return points;
	}
	public void setPoints(Integer points) {
		this.points = points;
	}
	public void setWealth(Long wealth) {
		this.wealth = wealth;
	}
	public void setCharm(Long charm) {
		this.charm = charm;
	}
	public void setCharmValue(Integer charmValue) {
		this.charmValue = charmValue;
	}
	public void setLove(Double love) {
		this.love = love;
	}
	public void setEnergy(Double energy) {
		this.energy = energy;
	}
	public double getCallPrice() {
		return callPrice;
	}
	public int getCallUnitSeconds() {
		return callUnitSeconds;
	}
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public Integer getRank() {
		return rank;
	}
	public void setRank(Integer rank) {
		this.rank = rank;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public Integer getVipLevel() {
		return vipLevel;
	}
	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}
	public void setVipInfo(String vipInfo) {
		this.vipInfo = vipInfo;
	}
	public void setVipExpireTime(long vipExpireTime) {
		this.vipExpireTime = vipExpireTime;
	}
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public int getUserType() {
		return userType;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setVerified(int verified) {
		this.verified = verified;
	}
	public int getVerifyFlag() {
		return verifyFlag;
	}
	public Integer getPayFlag() {
		return payFlag;
	}
	public void setPayFlag(Integer payFlag) {
		this.payFlag = payFlag;
	}
	public int getPayControl() {
		return payControl;
	}
	public int getFans() {
		return fans;
	}
	public void setFans(int fans) {
		this.fans = fans;
	}
	public int getFollowers() {
		return followers;
	}
	public void setFollowers(int followers) {
		this.followers = followers;
	}
	public Integer getGreetFlag() {
		return greetFlag;
	}
	public void setGreetFlag(Integer greetFlag) {
		this.greetFlag = greetFlag;
	}
	public int getGreetStatus() {
		return greetStatus;
	}
	public void setGreetStatus(int greetStatus) {
		this.greetStatus = greetStatus;
	}
	public void setChatStatus(int chatStatus) {
		this.chatStatus = chatStatus;
	}
	public void setOnlineState(Integer onlineState) {
		this.onlineState = onlineState;
	}
	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}
	public int getInviteState() {
		return inviteState;
	}
	public String getBuildSummaryPlaceholder() {
		return buildSummaryPlaceholder;
	}
	public void setClaimCount(int claimCount) {
		this.claimCount = claimCount;
	}
	public void setClaimLimit(int claimLimit) {
		this.claimLimit = claimLimit;
	}
	public void setClaimKey(String claimKey) {
		this.claimKey = claimKey;
	}
	public void setClaimTime(long claimTime) {
		this.claimTime = claimTime;
	}
	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public void setLastActiveTime(long lastActiveTime) {
		this.lastActiveTime = lastActiveTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	/**
	 * Replaces the map reference; entries of the previous map are no longer reachable through this
	 * user.
	 */
	public void setGoodsMap(ConcurrentHashMap<Integer,Goods> goodsMap) {
		this.goodsMap = goodsMap;
	}
	public int getStarRating() {
		return starRating;
	}
}
