/*
 * Read-only holder for a pushed topic item. It has getters but no setters or constructor, so its
 * private fields are filled only by deserialization or reflection, and id reads 0 when absent.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicTopicPush implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String title;
	private String content;
	private String imageUrl;
	private String buttonType;
	public long getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getButtonType() {
		return buttonType;
	}
}
