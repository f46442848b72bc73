/*
 * Serializable record of one post: ids, author data, text variants, place and coordinates, media
 * URLs and sizes, picture and long-content lists, topics, likes and comments with their counts,
 * state flags and paging values. It only stores values; no method combines or checks fields.
 * Several values appear under two names, such as commentCount and commentNum, likeCount and
 * praiseNum, pictureCount and picCount, pictures and multiPictures, and latitude/longitude and
 * lat/lng, and each name is stored separately, so setting one never updates its twin. Many fields
 * have a single accessor.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import java.io.Serializable;
import java.util.ArrayList;

public class Dynamic implements Serializable {
	/**
	 * Fixed serialization version id; changing it breaks deserialization of instances stored under
	 * the old value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * getId returns a boxed Long that is null until setId is called. setId takes a primitive long,
	 * so null cannot be passed to it.
	 */
	private Long id;
	private Long dynamicId;
	/**
	 * originalId and sourceId have getters but no setters, so they stay null unless filled outside
	 * these accessors. sourceId is a String, while the other ids are Longs.
	 */
	private Long originalId;
	private String sourceId;
	private Long photoId;
	/**
	 * userId is write-only; no getter returns it.
	 */
	private Long userId;
	private Integer type;
	/**
	 * status, summary and timeAgo can only be set.
	 */
	private int status;
	private String content;
	private String summary;
	/**
	 * replaceText, replyText and mentionName can only be read, while commentText has both
	 * accessors.
	 */
	private String replaceText;
	private String replyText;
	private String commentText;
	private String mentionName;
	/**
	 * time and publishTime are Strings with both accessors. createTime is a long with a getter
	 * only, so it reads 0 unless filled outside these accessors.
	 */
	private String time;
	private String timeAgo;
	private String publishTime;
	private long createTime;
	private String nickname;
	/**
	 * avatarUrl, gender and every place field from country to sign are write-only, so none of them
	 * can be read back through this class.
	 */
	private String avatarUrl;
	private Integer gender;
	private String country;
	private String province;
	private String city;
	private String address;
	private String poi;
	private String location;
	/**
	 * distance is a String here, whereas AppointmentMessage stores a long and DateThemeDetail
	 * stores a double.
	 */
	private String distance;
	private String sign;
	/**
	 * Two coordinate pairs are kept, latitude/longitude and lat/lng. All four are write-only and
	 * independent, so setLat leaves latitude unchanged.
	 */
	private double latitude;
	private double longitude;
	private double lat;
	private double lng;
	/**
	 * imageUrl, thumbUrl, coverUrl and videoUrl have both accessors, while mediaUrl, mediaSource,
	 * picture and thumbnail can only be read.
	 */
	private String imageUrl;
	private String thumbUrl;
	private String coverUrl;
	private String videoUrl;
	private String mediaUrl;
	private String mediaSource;
	private String picture;
	private String thumbnail;
	/**
	 * The image sizes are doubles and the thumbnail sizes are ints; all four have getters only and
	 * default to 0. If the image sizes were never filled, imageWidth / imageHeight gives NaN (0.0
	 * / 0.0), while dividing the int thumbnail sizes by zero throws ArithmeticException.
	 */
	private double imageWidth;
	private double imageHeight;
	private int thumbWidth;
	private int thumbHeight;
	/**
	 * pictureCount has both accessors and picCount is write-only. Nothing keeps either of them
	 * equal to the size of pictures.
	 */
	private int pictureCount;
	private int picCount;
	/**
	 * pictures has both accessors and multiPictures is write-only; the two lists are separate
	 * references.
	 */
	private ArrayList<MultiPictureBean> pictures;
	private ArrayList<MultiPictureBean> multiPictures;
	/**
	 * The list fields are typed as ArrayList, so their setters accept only ArrayList instances.
	 */
	private ArrayList<LongContentSection> longContents;
	private ArrayList<Topics> topics;
	/**
	 * topicPush has only a getter, so it stays null unless filled outside these accessors.
	 */
	private DynamicTopicPush topicPush;
	private User user;
	/**
	 * The getters for likeUsers and comments return the stored lists themselves, so a caller that
	 * adds to them changes this object.
	 */
	private ArrayList<User> likeUsers;
	private ArrayList<DynamicComment> comments;
	/**
	 * The counters are stored separately from each other and from the lists; for example,
	 * setCommentCount changes neither commentNum nor comments.
	 */
	private int commentCount;
	private int commentNum;
	private int likeCount;
	private int praiseNum;
	private int viewCount;
	/**
	 * reportCount is write-only, while viewCount has both accessors.
	 */
	private int reportCount;
	/**
	 * liked is read through isLiked. collected, a boxed Boolean, and collectId can only be set.
	 */
	private boolean liked;
	private Boolean collected;
	private Long collectId;
	/**
	 * newFlag is write-only, while markFlag, vipFlag, tuhao and privacy have getters only, so they
	 * read 0 unless filled outside these accessors.
	 */
	private int newFlag;
	private int markFlag;
	private int vipFlag;
	private int tuhao;
	private int privacy;
	/**
	 * position is write-only. lastId has both accessors, and hasMore is read through hasMore()
	 * rather than an is- or get- method.
	 */
	private long position;
	private long lastId;
	private boolean hasMore;
	/**
	 * from and fromType are boxed and have getters only, so they stay null unless filled, and
	 * unboxing that null throws.
	 */
	private Long from;
	private Integer fromType;
	/**
	 * pendingPlay is a public field with no accessor methods, so it is read and set directly; it
	 * defaults to false.
	 */
	public boolean pendingPlay;
	/**
	 * targetName has a getter but no setter.
	 */
	private String targetName;
	public Long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public Long getDynamicId() {
		return dynamicId;
	}
	public void setDynamicId(Long dynamicId) {
		this.dynamicId = dynamicId;
	}
	public Long getOriginalId() {
		return originalId;
	}
	public String getSourceId() {
		return sourceId;
	}
	public Long getPhotoId() {
		return photoId;
	}
	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getReplaceText() {
		return replaceText;
	}
	public String getReplyText() {
		return replyText;
	}
	public String getCommentText() {
		return commentText;
	}
	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}
	public String getMentionName() {
		return mentionName;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTimeAgo(String timeAgo) {
		this.timeAgo = timeAgo;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public long getCreateTime() {
		return createTime;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public void setGender(Integer gender) {
		this.gender = gender;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setPoi(String poi) {
		this.poi = poi;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getMediaUrl() {
		return mediaUrl;
	}
	public String getMediaSource() {
		return mediaSource;
	}
	public String getPicture() {
		return picture;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public double getImageWidth() {
		return imageWidth;
	}
	public double getImageHeight() {
		return imageHeight;
	}
	public int getThumbWidth() {
		return thumbWidth;
	}
	public int getThumbHeight() {
		return thumbHeight;
	}
	public int getPictureCount() {
		return pictureCount;
	}
	public void setPictureCount(int pictureCount) {
		this.pictureCount = pictureCount;
	}
	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}
	public ArrayList<MultiPictureBean> getPictures() {
		return pictures;
	}
	public void setPictures(ArrayList<MultiPictureBean> pictures) {
		this.pictures = pictures;
	}
	public void setMultiPictures(ArrayList<MultiPictureBean> multiPictures) {
		this.multiPictures = multiPictures;
	}
	public void setLongContents(ArrayList<LongContentSection> longContents) {
		this.longContents = longContents;
	}
	public ArrayList<LongContentSection> getLongContents() {
		return longContents;
	}
	public ArrayList<Topics> getTopics() {
		return topics;
	}
	public void setTopics(ArrayList<Topics> topics) {
		this.topics = topics;
	}
	public DynamicTopicPush getTopicPush() {
		return topicPush;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public ArrayList<User> getLikeUsers() {
		return likeUsers;
	}
	public void setLikeUsers(ArrayList<User> likeUsers) {
		this.likeUsers = likeUsers;
	}
	public ArrayList<DynamicComment> getComments() {
		return comments;
	}
	public void setComments(ArrayList<DynamicComment> comments) {
		this.comments = comments;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public int getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public int getPraiseNum() {
		return praiseNum;
	}
	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}
	public int getViewCount() {
		return viewCount;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	public void setReportCount(int reportCount) {
		this.reportCount = reportCount;
	}
	public boolean isLiked() {
		return liked;
	}
	public void setLiked(boolean liked) {
		this.liked = liked;
	}
	public void setCollected(Boolean collected) {
		this.collected = collected;
	}
	public void setCollectId(Long collectId) {
		this.collectId = collectId;
	}
	public void setNewFlag(int newFlag) {
		this.newFlag = newFlag;
	}
	public int getMarkFlag() {
		return markFlag;
	}
	public int getVipFlag() {
		return vipFlag;
	}
	public int getTuhao() {
		return tuhao;
	}
	public int getPrivacy() {
		return privacy;
	}
	public void setPosition(long position) {
		this.position = position;
	}
	public long getLastId() {
		return lastId;
	}
	public void setLastId(long lastId) {
		this.lastId = lastId;
	}
	public boolean hasMore() {
		return hasMore;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public Long getFrom() {
		return from;
	}
	public Integer getFromType() {
		return fromType;
	}
	public String getTargetName() {
		return targetName;
	}
}
