/*
 * Serializable push of a theme list under a group id. groupId can only be read, pushTime can only
 * be set, and themes has both accessors.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemePush implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * groupId is boxed and has no setter, so it stays null unless it is filled outside these
	 * accessors.
	 */
	private Long groupId;
	private long pushTime;
	private List<DateTheme> themes;
	public Long getGroupId() {
		return groupId;
	}
	public void setPushTime(long pushTime) {
		this.pushTime = pushTime;
	}
	public void setThemes(List<DateTheme> themes) {
		this.themes = themes;
	}
	public List<DateTheme> getThemes() {
		return themes;
	}
}
