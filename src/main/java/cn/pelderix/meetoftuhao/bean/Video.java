/*
 * Serializable video record with plain accessors; several fields can be set but not read back
 * through this class.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Video implements Serializable {
	/**
	 * A fixed serial version keeps serialized copies readable as long as field changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Long, so an unsaved or unknown id can be null, unlike the primitive fields that
	 * default to 0 or false.
	 */
	private Long id;
	private long userId;
	private String url;
	private String coverUrl;
	private String content;
	private int duration;
	private int reviewState;
	private boolean selected;
	private long createTime;
	private int privacy;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getContent() {
		return content;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setReviewState(int reviewState) {
		this.reviewState = reviewState;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setPrivacy(int privacy) {
		this.privacy = privacy;
	}
}
