/*
 * Serializable wrapper that pairs an AppointmentMessage with a User and ordering values. message,
 * sequence, position, rank and user have both accessors, while distance and status can only be
 * set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppointmentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private AppointmentMessage message;
	private int sequence;
	private int position;
	/**
	 * rank is a boxed Integer, so it can be null, unlike the primitive sequence and position,
	 * which default to 0.
	 */
	private Integer rank;
	private User user;
	private Double distance;
	private String status;
	public AppointmentMessage getMessage() {
		return message;
	}
	public void setMessage(AppointmentMessage message) {
		this.message = message;
	}
	public int getSequence() {
		return sequence;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public Integer getRank() {
		return rank;
	}
	public void setRank(Integer rank) {
		this.rank = rank;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public void setDistance(Double distance) {
		this.distance = distance;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
