/*
 * Describes one VIP package option: identity, type and level, length in months and days, display
 * texts, colour and icon, and pricing. Fields are private and reached through the accessors below,
 * and most of them expose only a setter.
 */
package cn.pelderix.meetoftuhao.bean;

public class VipTag {
	private long id;
	private int type;
	private int level;
	private int months;
	private int days;
	private String name;
	private String title;
	private String subtitle;
	private String description;
	private String iconUrl;
	private String tagText;
	private String tagColor;
	private String remark;
	/**
	 * Prices are binary doubles, so sums can drift (0.1 + 0.2 gives 0.30000000000000004); format
	 * them before showing or comparing.
	 */
	private double price;
	private double originalPrice;
	private int discount;
	private int renewFlag;
	public void setId(long id) {
		this.id = id;
	}
	public long getId() {
		return id;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setMonths(int months) {
		this.months = months;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setTagText(String tagText) {
		this.tagText = tagText;
	}
	public void setTagColor(String tagColor) {
		this.tagColor = tagColor;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}
	public void setDiscount(int discount) {
		this.discount = discount;
	}
	/**
	 * There is no setter for renewFlag, so nothing in this class changes it from its default 0.
	 */
	public int getRenewFlag() {
		return renewFlag;
	}
}
