/*
 * Serializable page of AppointmentMessage items for one city code, with paging state. cityCode,
 * list and hasMore can be read back, but nextPage has a setter and no getter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class CityDate implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cityCode;
	private List<AppointmentMessage> list;
	private int nextPage;
	/**
	 * hasMore is read through isHasMore. It defaults to false, so a page where it was never set
	 * reads as having no more items.
	 */
	private boolean hasMore;
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setList(List<AppointmentMessage> list) {
		this.list = list;
	}
	public List<AppointmentMessage> getList() {
		return list;
	}
	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public boolean isHasMore() {
		return hasMore;
	}
}
