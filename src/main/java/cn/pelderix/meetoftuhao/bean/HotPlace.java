/*
 * Describes a popular place with its location, photo, distance, counters, open and joined flags, a
 * single user and a list of users.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HotPlace implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String name;
	private String address;
	private String city;
	private String photo;
	/**
	 * distance, likeCount, commentCount and open have setters only, so they are stored but cannot
	 * be read through this class.
	 */
	private double distance;
	private int count;
	private int likeCount;
	private int commentCount;
	/**
	 * Primitive booleans default to false, so isJoined reports false for a place whose joined
	 * value was never set.
	 */
	private boolean open;
	private boolean joined;
	/**
	 * user and users are independent: setting one does not fill the other, and getUsers returns
	 * the same list reference passed to setUsers.
	 */
	private User user;
	private List<User> users;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getPhoto() {
		return photo;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public void setOpen(boolean open) {
		this.open = open;
	}
	public boolean isJoined() {
		return joined;
	}
	public void setJoined(boolean joined) {
		this.joined = joined;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public List<User> getUsers() {
		return users;
	}
	public void setUsers(List<User> users) {
		this.users = users;
	}
}
