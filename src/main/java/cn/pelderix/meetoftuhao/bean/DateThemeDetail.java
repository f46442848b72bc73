/*
 * Serializable detail record for a theme: id and type, name, description and photo, location data,
 * status flags, timestamps, a user count with a user list, and a list of LongContentSection items.
 * city, district, distance, status, the finished, public, free and recommended flags and the three
 * timestamps can only be set. themeId and userCount can only be read.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateThemeDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private long themeId;
	private int type;
	private String name;
	private String description;
	private String photo;
	private String city;
	private String district;
	private String address;
	/**
	 * The coordinates are boxed Doubles, so getLatitude and getLongitude may return null, and
	 * unboxing that null to double throws.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * distance is a primitive double, unlike the boxed coordinates, so an unset distance holds 0.0
	 * rather than null.
	 */
	private double distance;
	private int status;
	private boolean finished;
	/**
	 * The field is named isPublic, but its setter is setPublic, and it has no getter.
	 */
	private boolean isPublic;
	private boolean free;
	private boolean recommended;
	/**
	 * collected is the only boolean flag here with a getter, isCollected.
	 */
	private boolean collected;
	private long createTime;
	private long startTime;
	private long endTime;
	/**
	 * userCount is stored separately from users, so it need not equal users.size(); nothing here
	 * keeps the two in step.
	 */
	private long userCount;
	private List<User> users;
	/**
	 * sections is declared as an ArrayList rather than a List, so setSections accepts only
	 * ArrayList instances.
	 */
	private ArrayList<LongContentSection> sections;
	public long getThemeId() {
		return themeId;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getPhoto() {
		return photo;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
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
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}
	public void setFree(boolean free) {
		this.free = free;
	}
	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}
	public boolean isCollected() {
		return collected;
	}
	public void setCollected(boolean collected) {
		this.collected = collected;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public long getUserCount() {
		return userCount;
	}
	public List<User> getUsers() {
		return users;
	}
	public void setUsers(List<User> users) {
		this.users = users;
	}
	public ArrayList<LongContentSection> getSections() {
		return sections;
	}
	public void setSections(ArrayList<LongContentSection> sections) {
		this.sections = sections;
	}
}
