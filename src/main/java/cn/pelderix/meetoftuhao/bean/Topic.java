/*
 * Serializable topic with a boxed Long id, name, icon, image URL, count and type code; accessors
 * pass values through unchanged.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topic implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Long, so an unset id is null; unboxing it to long without a check throws
	 * NullPointerException.
	 */
	private Long id;
	private String name;
	private String icon;
	private String imageUrl;
	private int count;
	private int type;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getType() {
		return type;
	}
}
