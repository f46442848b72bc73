/*
 * Serializable record with an id, a type, text, a status, an amount, a gift count and a linked
 * AppointmentMessage. recordId can only be read, while recordType, title, content and giftCount
 * can only be set; status, amount and message have both accessors.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppointmentRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	private String recordId;
	private int recordType;
	private String title;
	private String content;
	private int status;
	/**
	 * amount is a binary double, so sums of amounts can carry rounding error; for example, 0.1 +
	 * 0.2 gives 0.30000000000000004.
	 */
	private double amount;
	private int giftCount;
	private AppointmentMessage message;
	public String getRecordId() {
		return recordId;
	}
	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}
	public void setMessage(AppointmentMessage message) {
		this.message = message;
	}
	public AppointmentMessage getMessage() {
		return message;
	}
}
