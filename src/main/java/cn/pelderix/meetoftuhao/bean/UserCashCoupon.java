/*
 * Serializable cash coupon: long id and owner user id, a type code, name, integer amount and
 * minimum spend, a state code and an expiry time kept as text.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserCashCoupon implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private long userId;
	private int type;
	private String name;
	/**
	 * amount and minSpend are ints; this class neither requires amount below minSpend nor either
	 * to be positive.
	 */
	private int amount;
	private int minSpend;
	private int state;
	/**
	 * Kept as a String, so no date parsing or comparison happens here; callers must parse it to
	 * tell whether the coupon has lapsed.
	 */
	private String expireTime;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setMinSpend(int minSpend) {
		this.minSpend = minSpend;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
}
