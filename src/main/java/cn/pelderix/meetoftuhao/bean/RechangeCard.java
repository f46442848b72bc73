package cn.pelderix.meetoftuhao.bean;

public class RechangeCard {
	private String phoneNumber;
	private String amount;
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public String getAmount() {
		return amount;
	}
}
