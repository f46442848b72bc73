/*
 * A cursor-paged list of Interest entries: items holds the current page, nextCursor marks where
 * the next request continues, and hasMore reports whether more entries follow.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class InterestList implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Stored through setTotalCount but has no getter here.
	 */
	private long totalCount;
	private List<Interest> items;
	private long nextCursor;
	private boolean hasMore;
	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
	public void setItems(List<Interest> items) {
		this.items = items;
	}
	public List<Interest> getItems() {
		return items;
	}
	public long getNextCursor() {
		return nextCursor;
	}
	public void setNextCursor(long nextCursor) {
		this.nextCursor = nextCursor;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public boolean hasMore() {
		return hasMore;
	}
}
