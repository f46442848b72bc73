/*
 * Plain holder for one present: numeric id and type, display name, icon URL, integer price, a
 * count and a selection flag; each accessor simply reads or writes its field with no checks.
 */
package cn.pelderix.meetoftuhao.bean;

public class Present {
	private int id;
	private int type;
	private String name;
	private String iconUrl;
	private int price;
	private int count;
	/**
	 * Defaults to false and, being private, changes only through setSelected, so toggling it
	 * leaves the other fields untouched.
	 */
	private boolean selected;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getCount() {
		return count;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
