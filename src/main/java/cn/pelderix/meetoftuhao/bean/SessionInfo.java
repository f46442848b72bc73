/*
 * Session-level state: whether signing is done, flags for new goods and a theme update, and three
 * news counters. Each accessor reads or writes one field; flags default to false and counters to 0
 * until set.
 */
package cn.pelderix.meetoftuhao.bean;

public class SessionInfo {
	private boolean signed;
	private boolean hasNewGoods;
	private boolean themeUpdate;
	private int mineNewsCount;
	private int dateNewsCount;
	private int friendNewsCount;
	public boolean isSigned() {
		return signed;
	}
	public void setSigned(boolean signed) {
		this.signed = signed;
	}
	/**
	 * Field and method share the name hasNewGoods, which Java allows because fields and methods
	 * live in separate namespaces.
	 */
	public boolean hasNewGoods() {
		return hasNewGoods;
	}
	public void setHasNewGoods(boolean hasNewGoods) {
		this.hasNewGoods = hasNewGoods;
	}
	public boolean hasThemeUpdate() {
		return themeUpdate;
	}
	public void setThemeUpdate(boolean themeUpdate) {
		this.themeUpdate = themeUpdate;
	}
	public int getMineNewsCount() {
		return mineNewsCount;
	}
	public void setMineNewsCount(int mineNewsCount) {
		this.mineNewsCount = mineNewsCount;
	}
	public int getDateNewsCount() {
		return dateNewsCount;
	}
	public void setDateNewsCount(int dateNewsCount) {
		this.dateNewsCount = dateNewsCount;
	}
	public int getFriendNewsCount() {
		return friendNewsCount;
	}
	public void setFriendNewsCount(int friendNewsCount) {
		this.friendNewsCount = friendNewsCount;
	}
}
