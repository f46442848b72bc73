/*
 * One section of long content: title, text, image URL, and image width and height stored as
 * doubles.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class LongContentSection implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private String imageUrl;
	/**
	 * width, height and imageUrl have setters but no getters, so they are written but not read
	 * through this class.
	 */
	private double width;
	private double height;
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setWidth(double width) {
		this.width = width;
	}
	public void setHeight(double height) {
		this.height = height;
	}
}
