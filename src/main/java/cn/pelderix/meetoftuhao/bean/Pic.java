/*
 * Describes one picture: ids for the picture, its user and an optional post; type fields; full and
 * thumbnail URLs; size; status, privacy and review state; counters; a selection flag; and a
 * creation time.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Pic implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private long userId;
	/**
	 * Boxed, so getDynamicId returns null for a picture without a post id, while id and userId are
	 * primitives that default to 0.
	 */
	private Long dynamicId;
	private int type;
	/**
	 * type is an int that defaults to 0, whereas picType is an Integer that can be null; the two
	 * are separate fields.
	 */
	private Integer picType;
	private String url;
	private String thumbUrl;
	private double width;
	private double height;
	private int status;
	private int privacy;
	private int reviewState;
	/**
	 * likeCount and praiseNum are separate counters, so setLikeCount does not change what
	 * getPraiseNum returns.
	 */
	private int likeCount;
	private int praiseNum;
	private int commentNum;
	/**
	 * Unlike Goods.selected, this flag is private and is accessed only through isSelected and
	 * setSelected.
	 */
	private boolean selected;
	private long createTime;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public Long getDynamicId() {
		return dynamicId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Integer getPicType() {
		return picType;
	}
	public void setPicType(Integer picType) {
		this.picType = picType;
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
	public void setWidth(double width) {
		this.width = width;
	}
	public void setHeight(double height) {
		this.height = height;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setPrivacy(int privacy) {
		this.privacy = privacy;
	}
	public void setReviewState(int reviewState) {
		this.reviewState = reviewState;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public int getPraiseNum() {
		return praiseNum;
	}
	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}
	public int getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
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
}
