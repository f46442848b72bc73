/*
 * Serializable page of Topic items with a page number and a hasMore flag, passed through plain
 * accessors.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Topic> topics;
	private int page;
	/**
	 * Shares its name with the hasMore() getter and defaults to false until setHasMore is called.
	 */
	private boolean hasMore;
	public List<Topic> getTopics() {
		return topics;
	}
	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public boolean hasMore() {
		return hasMore;
	}
}
