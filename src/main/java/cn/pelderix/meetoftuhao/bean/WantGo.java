/*
 * Serializable place or plan entry with identity, type, status, location text, photo, description
 * and creation time.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class WantGo implements Serializable {
	/**
	 * A fixed serial version keeps earlier serialized entries readable as long as field changes
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	private int type;
	private int status;
	private String title;
	private String subtitle;
	private String city;
	private String district;
	private String photo;
	private String description;
	/**
	 * Plain long with no unit fixed by this class; it stays 0 until set.
	 */
	private long createTime;
	private String theme;
	private String address;
	private String imageUrl;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	/**
	 * theme, address and imageUrl have getters but no setters, so this class never assigns them
	 * and they read as null unless something outside these accessors fills them.
	 */
	public String getTheme() {
		return theme;
	}
	public String getAddress() {
		return address;
	}
	public String getImageUrl() {
		return imageUrl;
	}
}
