/*
 * One day's sign-in log entry whose reported status and signed state are derived from stored
 * fields and today's date.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.Calendar;

public class SignLog {
	private int year;
	private int month;
	private int day;
	private int status;
	private boolean signed;
	public void setYear(int year) {
		this.year = year;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public void setDay(int day) {
		this.day = day;
	}
	/**
	 * Reports 1 whenever signed is true, otherwise the stored status; e.g. signed=false with
	 * status=0 gives 0.
	 */
	public int getStatus() {
		return signed ? 1 : status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Also true for today's entry even when signed is false.
	 */
	public boolean isSigned() {
		return signed || isCurrent();
	}
	public void setSigned(boolean signed) {
		this.signed = signed;
	}
	/**
	 * Compares only the day of month with the current date, so day 5 of any month or year matches
	 * on the 5th.
	 */
	public boolean isCurrent() {
		return day == Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
}
