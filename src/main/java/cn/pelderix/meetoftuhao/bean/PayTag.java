/*
 * Describes one payment or recharge option: ids, pay type, display text, icon, channel, amounts,
 * day count, and prepaid and renewable flags.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayTag implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	/**
	 * payType can be set but not read back through this class.
	 */
	private int payType;
	/**
	 * rechargeId has only a getter, unlike id, which can also be set.
	 */
	private long rechargeId;
	private String title;
	private String name;
	private String content;
	private String description;
	private String icon;
	private String channel;
	/**
	 * price, coin, currentCoin, money and days are Strings, so callers must parse them before
	 * doing arithmetic, and Integer.parseInt or Double.parseDouble throws on null or non-numeric
	 * text.
	 */
	private String price;
	private String coin;
	private String currentCoin;
	private String money;
	private String days;
	/**
	 * Boxed Booleans: getPrepaid returns null when the value is unset, and using that result
	 * directly in an if condition then throws NullPointerException.
	 */
	private Boolean prepaid;
	private Boolean renewable;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public long getRechargeId() {
		return rechargeId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getChannel() {
		return channel;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setCoin(String coin) {
		this.coin = coin;
	}
	public String getCoin() {
		return coin;
	}
	public void setCurrentCoin(String currentCoin) {
		this.currentCoin = currentCoin;
	}
	public String getCurrentCoin() {
		return currentCoin;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getMoney() {
		return money;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public String getDays() {
		return days;
	}
	public Boolean getPrepaid() {
		return prepaid;
	}
	public void setRenewable(Boolean renewable) {
		this.renewable = renewable;
	}
}
