/*
 * Serializable page of DateTheme items plus paging state: the page number to request next and
 * whether more remain.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeList implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<DateTheme> themes;
	private int nextPage;
	/**
	 * Defaults to false until setHasMore is called, so an unset flag makes hasMore() report no
	 * further pages.
	 */
	private boolean hasMore;
	public List<DateTheme> getThemes() {
		return themes;
	}
	public void setThemes(List<DateTheme> themes) {
		this.themes = themes;
	}
	public int getNextPage() {
		return nextPage;
	}
	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public boolean hasMore() {
		return hasMore;
	}
}
