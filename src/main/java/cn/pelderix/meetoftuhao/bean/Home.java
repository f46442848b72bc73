/*
 * Aggregates a home page payload: title text, status, an ad targeting group, ad and topic lists, a
 * notice, and a page of posts held in HomeDynamicList.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Home implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String subTitle;
	private int status;
	private int adTargetGroup;
	/**
	 * The list getters return the stored reference itself, so null means the list was never set,
	 * and a caller that edits the returned list changes this object's list.
	 */
	private List<Ad> ads;
	private List<Topic> topics;
	private Notice notice;
	private HomeDynamicList dynamicList;
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getAdTargetGroup() {
		return adTargetGroup;
	}
	public List<Ad> getAds() {
		return ads;
	}
	public void setAds(List<Ad> ads) {
		this.ads = ads;
	}
	public List<Topic> getTopics() {
		return topics;
	}
	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}
	public Notice getNotice() {
		return notice;
	}
	public void setNotice(Notice notice) {
		this.notice = notice;
	}
	public HomeDynamicList getDynamicList() {
		return dynamicList;
	}
	public void setDynamicList(HomeDynamicList dynamicList) {
		this.dynamicList = dynamicList;
	}
}
