/*
 * Pairs a user with an id and a time value; time is write-only here, and id defaults to 0 until
 * set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Interest implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private long time;
	private User user;
	public void setId(long id) {
		this.id = id;
	}
	public long getId() {
		return id;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
