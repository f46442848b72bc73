/*
 * Serializable theme with title, subtitle, summary text and a paged list of HotPlace items;
 * getters and setters pass references through unchanged.
 */
package cn.pelderix.meetoftuhao.bean;

import frame.base.bean.PageList;
import java.io.Serializable;

public class SingleTheme implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String subtitle;
	private String summary;
	/**
	 * Stored by reference, so changes made to the object returned by getPlaces show up in this
	 * theme as well.
	 */
	private PageList<HotPlace> places;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getSummary() {
		return summary;
	}
	public PageList<HotPlace> getPlaces() {
		return places;
	}
	public void setPlaces(PageList<HotPlace> places) {
		this.places = places;
	}
}
