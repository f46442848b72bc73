/*
 * Carries the extra payload attached to a message: type, title, content and status; ids of related
 * items such as a date, topic, question, gift or sender; an attached Goods; question options; a
 * read flag; and several time values. Fields that have both accessors can be changed after
 * parsing. Many ids have only getters, so they get their values when the object is built from
 * incoming data.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class MessageExtra implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private String title;
	private String content;
	private String link;
	private String source;
	private int status;
	/**
	 * giftId, deviceType and deviceCode are boxed, so their getters can return null, whereas the
	 * long and int fields default to 0 instead.
	 */
	private Integer priority;
	private int passType;
	private int interactionType;
	private long dateId;
	private long topicId;
	private long questionId;
	private Integer giftId;
	private long senderId;
	private Integer deviceType;
	private Integer deviceCode;
	private String reply;
	/**
	 * Serializing this object also serializes goods and each QuestionOption in options, so those
	 * types must be Serializable whenever the fields are non-null.
	 */
	private Goods goods;
	private List<QuestionOption> options;
	private boolean read;
	/**
	 * Of the time fields only timestamp has a getter; createTime, updateTime, expireTime and
	 * endTime are set but not read here.
	 */
	private long timestamp;
	private long createTime;
	private long updateTime;
	private long expireTime;
	private long endTime;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setPriority(Integer priority) {
		this.priority = priority;
	}
	public int getPassType() {
		return passType;
	}
	public int getInteractionType() {
		return interactionType;
	}
	public long getDateId() {
		return dateId;
	}
	public long getTopicId() {
		return topicId;
	}
	public long getQuestionId() {
		return questionId;
	}
	public Integer getGiftId() {
		return giftId;
	}
	public long getSenderId() {
		return senderId;
	}
	public Integer getDeviceType() {
		return deviceType;
	}
	public Integer getDeviceCode() {
		return deviceCode;
	}
	public String getReply() {
		return reply;
	}
	public Goods getGoods() {
		return goods;
	}
	public void setGoods(Goods goods) {
		this.goods = goods;
	}
	public List<QuestionOption> getOptions() {
		return options;
	}
	public void setOptions(List<QuestionOption> options) {
		this.options = options;
	}
	public boolean isRead() {
		return read;
	}
	public void setRead(boolean read) {
		this.read = read;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
