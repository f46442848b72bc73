/*
 * Pairs a phone number with an amount, both kept as strings, so whatever text is given is stored
 * without parsing or validation.
 */
package cn.pelderix.meetoftuhao.bean;

public class RechangeCard {
	private String phoneNumber;
	private String amount;
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
}
