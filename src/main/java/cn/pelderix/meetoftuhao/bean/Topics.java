/*
 * Serializable topic entry with a long id, name, image URL and a followed flag.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topics implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String name;
	private String imageUrl;
	/**
	 * Boxed Boolean, so followed has three states: true, false, or null when setFollowed was never
	 * called.
	 */
	private Boolean followed;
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
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setFollowed(Boolean followed) {
		this.followed = followed;
	}
}
