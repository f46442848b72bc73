/*
 * Result of a sign-in: type, state, status and signState codes, a message and tip, a double
 * amount, an integer coin count, a run of consecutive days and an image URL. Accessors are plain
 * and apply no checks.
 */
package cn.pelderix.meetoftuhao.bean;

public class Sign {
	private int type;
	private int state;
	private int status;
	private int signState;
	private String message;
	private String tip;
	private double amount;
	private int coins;
	/**
	 * Holds whatever count setContinuousDays receives; nothing here increments or resets it from
	 * day to day.
	 */
	private int continuousDays;
	private String imageUrl;
	public int getType() {
		return type;
	}
	public int getState() {
		return state;
	}
	public int getStatus() {
		return status;
	}
	public int getSignState() {
		return signState;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public int getCoins() {
		return coins;
	}
	public int getContinuousDays() {
		return continuousDays;
	}
	public void setContinuousDays(int continuousDays) {
		this.continuousDays = continuousDays;
	}
	public String getImageUrl() {
		return imageUrl;
	}
}
