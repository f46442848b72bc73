/*
 * Serializable theme entry: an id, a type, a name, text fields, an image URL, a state, an insert
 * time and several boolean flags. id, type, name, description, imageUrl, hot and isNew have both
 * accessors. title, state, insertTime, article and selected can only be set, and single can only
 * be read.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DateTheme implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private int type;
	private String name;
	private String title;
	private String description;
	private String imageUrl;
	private int state;
	private String insertTime;
	private boolean article;
	/**
	 * hot is read through isHot, so it follows the usual boolean getter naming.
	 */
	private boolean hot;
	/**
	 * The field is named isNew, but its accessors are isNew and setNew.
	 */
	private boolean isNew;
	private boolean selected;
	/**
	 * single has no setter, so isSingle returns false unless the field is filled outside these
	 * accessors.
	 */
	private boolean single;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}
	public void setArticle(boolean article) {
		this.article = article;
	}
	public boolean isHot() {
		return hot;
	}
	public void setHot(boolean hot) {
		this.hot = hot;
	}
	public boolean isNew() {
		return isNew;
	}
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean isSingle() {
		return single;
	}
	/**
	 * isSingleTheme returns the selected flag, not single; isSingle above is the method that
	 * returns single.
	 */
	public boolean isSingleTheme() {
		return selected;
	}
}
