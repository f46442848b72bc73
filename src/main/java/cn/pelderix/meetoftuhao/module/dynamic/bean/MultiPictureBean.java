/*
 * Serializable record of one picture or media item in a dynamic. It holds the full and thumbnail
 * URLs, a cover URL, a local path, the width and height, some type and order numbers, and a
 * selected flag. PictureGridAdapter reads and writes that flag to mark the picture shown large.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;

public class MultiPictureBean implements Serializable {
	/**
	 * A fixed version id lets serialized objects still be read after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	private int type;
	private int index;
	private int order;
	private String url;
	private String thumbUrl;
	private String coverUrl;
	private String path;
	/**
	 * Width and height are doubles, unlike the int index and order fields.
	 */
	private double width;
	private double height;
	/**
	 * Selection lives on the bean itself, so every adapter that holds the same bean objects sees
	 * the same choice.
	 */
	private boolean selected;
	/**
	 * Boxed, so it stays null until set, unlike the primitive type field, which starts at 0.
	 */
	private Integer picType;
	private String picture;
	private String thumbnail;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public double getWidth() {
		return width;
	}
	public void setWidth(double width) {
		this.width = width;
	}
	public double getHeight() {
		return height;
	}
	public void setHeight(double height) {
		this.height = height;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setPicType(Integer picType) {
		this.picType = picType;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
