/*
 * Serializable comment entry: the author's nickname and User, the text and a time string, a
 * status, like and dislike counts, and links to a target and a parent. Every field except targetId
 * has both accessors; targetId can only be set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Comments implements Serializable {
	private static final long serialVersionUID = 1L;
	private long targetId;
	/**
	 * parentId is a boxed Long, so a comment without a parent can hold null. getParentId may then
	 * return null, and unboxing that null to long throws.
	 */
	private Long parentId;
	private int status;
	private String nickname;
	private String content;
	/**
	 * time is kept as a String, so any formatting or parsing happens outside this class.
	 */
	private String time;
	private int likes;
	private int dislikes;
	private User user;
	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}
	public Long getParentId() {
		return parentId;
	}
	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getLikes() {
		return likes;
	}
	public void setLikes(int likes) {
		this.likes = likes;
	}
	public int getDislikes() {
		return dislikes;
	}
	public void setDislikes(int dislikes) {
		this.dislikes = dislikes;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
