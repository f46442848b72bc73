/*
 * One page of posts with paging data: nextPage and total say where to continue, and hasNextPage is
 * the flag callers can read.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDynamicList implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Dynamic> dynamics;
	private int nextPage;
	private int total;
	/**
	 * hasMore is a separate field from hasNextPage; setting one does not change the other, and
	 * only hasNextPage has a getter.
	 */
	private boolean hasMore;
	private boolean hasNextPage;
	public List<Dynamic> getDynamics() {
		return dynamics;
	}
	public void setDynamics(List<Dynamic> dynamics) {
		this.dynamics = dynamics;
	}
	public int getNextPage() {
		return nextPage;
	}
	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public boolean hasNextPage() {
		return hasNextPage;
	}
	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}
}
