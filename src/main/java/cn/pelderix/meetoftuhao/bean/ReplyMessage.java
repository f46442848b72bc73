/*
 * Serializable record of one reply message: its id, the sending User, text content, an image, a
 * reply string, a status, numeric date, total, discount, distance and amount values, a send type,
 * flags and attached Goods. Most accessors touch a single field; status has two setters that both
 * end up storing a String.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ReplyMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String messageId;
	private User user;
	private String content;
	private String image;
	private String reply;
	private String status;
	/**
	 * Boxed Integer and Double fields stay null until set, so a missing date, total, discount,
	 * distance or amount is distinguishable from zero.
	 */
	private Integer date;
	private Integer total;
	private Integer discount;
	private Double distance;
	private Double amount;
	private int sendType;
	private int flags;
	private Goods goods;
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getMessageId() {
		return messageId;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getReply() {
		return reply;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Stores the number as its decimal string, e.g. 3 becomes "3", so getStatus returns a String
	 * whichever overload set it.
	 */
	public void setStatus(int status) {
		this.status = "" + status;
	}
	public void setDate(Integer date) {
		this.date = date;
	}
	public void setTotal(Integer total) {
		this.total = total;
	}
	public void setDiscount(Integer discount) {
		this.discount = discount;
	}
	public Double getDistance() {
		return distance;
	}
	public void setDistance(Double distance) {
		this.distance = distance;
	}
	public Double getAmount() {
		return amount;
	}
	public void setSendType(int sendType) {
		this.sendType = sendType;
	}
	public void setFlags(int flags) {
		this.flags = flags;
	}
	public Goods getGoods() {
		return goods;
	}
	public void setGoods(Goods goods) {
		this.goods = goods;
	}
}
