/*
 * Holds one comment on a post, with the commenter's profile fields, optional reply-target fields
 * and an attached LongContentSection. Values go in through setters and come out through getters.
 * Fields that have only a setter here, such as gender, source and type, are written but not read
 * by this class.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicComment implements Serializable {
	/**
	 * Pinned so serialized instances stay readable after compatible field changes; changing it
	 * makes previously serialized comments fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private Long id;
	/**
	 * Separate from id; both are boxed Longs and stay null until set.
	 */
	private Long commentId;
	/**
	 * Unlike the Long ids, user ids in this class are Strings.
	 */
	private String userId;
	private String nickname;
	private String gender;
	private String headUrl;
	private String content;
	private String replyContent;
	private String replyUserId;
	private String replyNickname;
	private String createTime;
	private String source;
	private String type;
	private LongContentSection section;
	private String phone;
	private String province;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getCommentId() {
		return commentId;
	}
	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	/**
	 * Alternate spelling that writes the same nickname field as setNickname, so either name sets
	 * the value.
	 */
	public void setNickName(String nickname) {
		this.nickname = nickname;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public String getReplyUserId() {
		return replyUserId;
	}
	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}
	public void setReplyNickname(String replyNickname) {
		this.replyNickname = replyNickname;
	}
	public String getReplyNickname() {
		return replyNickname;
	}
	/**
	 * Same alias pattern as setNickName: both spellings set replyNickname.
	 */
	public void setReplyNickName(String replyNickname) {
		this.replyNickname = replyNickname;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setSection(LongContentSection section) {
		this.section = section;
	}
	public LongContentSection getSection() {
		return section;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
}
