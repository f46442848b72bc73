/*
 * Holds a greeting entry with its type ids, counts, message text and sender label. Unlike most
 * beans in this package it is not Serializable, so it cannot be put into an Intent as a
 * Serializable extra.
 */
package cn.pelderix.meetoftuhao.bean;

public class Greet {
	/**
	 * Most numeric fields are boxed Integers whose getters return null when absent, while count
	 * and state are primitives that default to 0.
	 */
	private Integer type;
	private Integer greetType;
	private Integer greetId;
	private Integer id;
	private String title;
	private String extra;
	private String message;
	private String nickname;
	private int count;
	private Integer unreadCount;
	private Integer replyCount;
	private Integer relation;
	private int state;
	private String from;
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Integer getGreetType() {
		return greetType;
	}
	public Integer getGreetId() {
		return greetId;
	}
	public Integer getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getExtra() {
		return extra;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public Integer getUnreadCount() {
		return unreadCount;
	}
	public Integer getReplyCount() {
		return replyCount;
	}
	public Integer getRelation() {
		return relation;
	}
	public int getState() {
		return state;
	}
	public String getFrom() {
		return from;
	}
}
